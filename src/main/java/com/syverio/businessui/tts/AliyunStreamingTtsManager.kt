/*
 * Streams text into an Alibaba NUI stream-input TTS session and plays the returned 16 kHz mono
 * 16-bit PCM through one shared AudioTrack. The SDK data callback appends each chunk to a
 * byte-capped queue, evicting the oldest chunks when a new one would exceed the cap. A
 * single-thread executor loop drains that queue into the AudioTrack. Pausing halts the track and
 * the loop's consumption while the callback keeps buffering, and resuming restarts both.
 * initialize must succeed before sendText is accepted, and the SYNTHESIS_STARTED event creates and
 * starts the track.
 */
package com.syverio.businessui.tts

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.util.Log
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeStreamInputTtsCallback
import com.alibaba.idst.nui.NativeNui
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONObject

/**
 * AliyunStreamingTtsManager
 *
 * - 暂停时：不阻塞阿里回调，继续缓存音频数据，并暂停 AudioTrack。
 * - 播放时：从缓存依次写入 AudioTrack。
 */
class AliyunStreamingTtsManager private constructor() {

    companion object {
        private const val TAG = "AliyunStreamingTtsManager"
        @Volatile private var instance: AliyunStreamingTtsManager? = null
        private val lock = ReentrantLock()

        /**
         * Double-checked locking: the volatile instance lets the unlocked first read skip the lock
         * once built, and the second check under the lock stops two threads from both
         * constructing.
         */
        fun getInstance(): AliyunStreamingTtsManager {
            if (instance == null) {
                lock.withLock {
                    if (instance == null) instance = AliyunStreamingTtsManager()
                }
            }
            return instance!!
        }
    }

    // ====== 状态标志 ======

    private var nuiStreamTts: NativeNui? = null

    /**
     * Set true only after startStreamInputTts returns 0, and cleared by the complete or failed
     * events and by release; sendText, initialize and isAudioPlaying read it.
     */
    private var isSynthesizing = false

    /** 暂停标志：true=不播放，但仍缓存数据 */
    private val isPaused = AtomicBoolean(false)

    /** 是否播放线程运行中 */
    private val isPlaybackActive = AtomicBoolean(false)

    /** 缓存的音频队列（阿里实时返回的数据） */
    private val audioBufferQueue = ConcurrentLinkedQueue<ByteArray>()

    /** 已缓存总字节数 */
    @Volatile private var currentBufferBytes = 0

    /**
     * Cap on queued bytes; at 32000 bytes per second (16000 samples times 2 bytes) the
     * 3145728-byte default holds about 98 seconds of audio.
     */
    private var maxBufferBytes = 3 * 1024 * 1024  // 默认 3MB

    /**
     * One worker thread, so submitted loops can never run side by side; isPlaybackActive also
     * keeps a second loop from being queued.
     */
    private val playbackExecutor = Executors.newSingleThreadExecutor()
    private var audioTrack: AudioTrack? = null

    /**
     * These values must match the "sample_rate" and "pcm" format requested in initialize, and
     * getBufferedDurationMs derives its result from them.
     */
    private val sampleRate = 16000
    private val bytesPerSample = 2
    private val channelsOut = AudioFormat.CHANNEL_OUT_MONO
    private val encoding = AudioFormat.ENCODING_PCM_16BIT

    // ====== 阿里 TTS 回调 ======
    private val streamTtsCallback = object : INativeStreamInputTtsCallback {

        override fun onStreamInputTtsEventCallback(
            event: INativeStreamInputTtsCallback.StreamInputTtsEvent?,
            taskId: String?,
            sessionId: String?,
            retCode: Int,
            errorMsg: String?,
            timestamp: String?,
            allResponse: String?
        ) {
            when (event) {

                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED -> {
                    Log.d(TAG, "Synthesis started")

                    // 初始化 AudioTrack（只创建一次）
                    if (audioTrack == null) {
                        // Uses the platform minimum buffer for this format, so blocking writes in
                        // the loop wait for free space and pace draining to playback speed.
                        val minBuf = AudioTrack.getMinBufferSize(sampleRate, channelsOut, encoding)
                        audioTrack = AudioTrack(
                            AudioManager.STREAM_MUSIC,
                            sampleRate,
                            channelsOut,
                            encoding,
                            minBuf,
                            AudioTrack.MODE_STREAM
                        )
                    }
                    // play is called on every started event, including when an existing track is
                    // reused.
                    audioTrack?.play()
                    startPlaybackLoop()    // 启动消费线程（只启动一次）
                }

                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE -> {
                    Log.d(TAG, "Synthesis complete")
                    // Only the flag changes; queued audio keeps playing and the loop keeps
                    // running.
                    isSynthesizing = false
                }

                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED -> {
                    Log.e(TAG, "TTS failed: $retCode, $errorMsg")
                    isSynthesizing = false
                }

                else -> {}
            }
        }

        override fun onStreamInputTtsDataCallback(data: ByteArray?) {
            // Null or empty chunks are ignored and never count toward the cap.
            if (data == null || data.isEmpty()) return

            // 防止缓存过大（简单丢弃策略）
            synchronized(this@AliyunStreamingTtsManager) {
                // Evicts oldest chunks until the new one fits: cap 3145728, queued 3140000,
                // incoming 10000 gives 3150000, so one 6400-byte chunk is dropped and 3143600
                // fits. If the queue empties first, poll returns null and the chunk is added
                // anyway, leaving the count above the cap.
                while (currentBufferBytes + data.size > maxBufferBytes) {
                    val dropped = audioBufferQueue.poll() ?: break
                    currentBufferBytes -= dropped.size
                    if (currentBufferBytes < 0) currentBufferBytes = 0
                    Log.w(TAG, "Buffer full: dropped ${dropped.size} bytes")
                }

                audioBufferQueue.add(data)
                currentBufferBytes += data.size
            }

            // 暂停时不播放，但要保证能缓存
            if (!isPaused.get()) {
                // Restarts the loop if it has exited, for example after stopPlayback cleared
                // isPlaybackActive.
                startPlaybackLoop()   // 若 loop 已在运行会忽略
            } else {
                Log.v(TAG, "Buffered while paused: chunks=${audioBufferQueue.size}, bytes=$currentBufferBytes")
            }
        }
    }

    // --------------------------------------------------------------------
    // 初始化
    // --------------------------------------------------------------------

    fun initialize(
        appKey: String,
        token: String,
        deviceId: String = "default_device",
        maxBufferBytes: Int? = null
    ): Boolean {

        // A call while a session is still synthesizing returns true without applying new
        // credentials or a new maxBufferBytes. The cap can still be changed later through
        // setMaxBufferBytes.
        if (nuiStreamTts != null && isSynthesizing) {
            Log.w(TAG, "Already initialized.")
            return true
        }

        // Null keeps the current cap; a smaller value does not trim the queue until the next data
        // callback evicts.
        if (maxBufferBytes != null) {
            this.maxBufferBytes = maxBufferBytes
        }

        val connDict = JSONObject().apply {
            put("app_key", appKey)
            put("token", token)
            put("device_id", deviceId)
            put("url", "wss://nls-gateway-cn-beijing.aliyuncs.com/ws/v1")
        }.toString()

        // Raw PCM at sampleRate is requested so chunks can be written to the AudioTrack unchanged.
        val tts = JSONObject().apply {
            put("voice", "zhixiaoxia")
            put("format", "pcm")
            put("sample_rate", sampleRate)
            put("volume", 50)
            put("speech_rate", 0)
            put("pitch_rate", 0)
            put("enable_subtitle", false)
        }.toString()

        // The NativeNui object is reused across calls until a failed start or release clears it.
        if (nuiStreamTts == null) {
            nuiStreamTts = NativeNui(Constants.ModeType.MODE_STREAM_INPUT_TTS)
        }

        val ret = nuiStreamTts!!.startStreamInputTts(
            streamTtsCallback,
            connDict,
            tts,
            "",
            Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_VERBOSE),
            false
        )

        // Any non-zero code counts as failure; dropping the reference makes the next initialize
        // build a fresh NativeNui.
        if (ret != 0) {
            Log.e(TAG, "startStreamInputTts failed, code: $ret")
            nuiStreamTts = null
            return false
        }

        isSynthesizing = true
        return true
    }

    fun sendText(text: String): Boolean {
        if (nuiStreamTts == null || !isSynthesizing) {
            Log.e(TAG, "Not initialized or synthesis not started")
            return false
        }
        // True only when the SDK returns 0; the synthesized audio arrives later through
        // onStreamInputTtsDataCallback.
        return nuiStreamTts!!.sendStreamInputTts(text) == 0
    }

    fun stopSynthesis(): Boolean {
        // Returns false when no session exists, since null is not equal to 0; isSynthesizing is
        // left for the complete or failed event to clear.
        return nuiStreamTts?.stopStreamInputTts() == 0
    }

    // --------------------------------------------------------------------
    // 核心：pause / resume 在这里！！！
    // --------------------------------------------------------------------

    /** 暂停：不播放但仍缓存 */
    fun pausePlayback() {
        // compareAndSet makes repeated pause calls no-ops; the loop notices the flag within about
        // 50 ms.
        if (isPaused.compareAndSet(false, true)) {
            try { audioTrack?.pause() } catch (e: Exception) {
                Log.w(TAG, "pause AudioTrack fail: ${e.message}")
            }
            Log.d(TAG, "Playback paused — buffering continues.")
        }
    }

    /** 恢复播放：从缓存继续播放 */
    fun resumePlayback() {
        // Only acts when paused; the loop may have exited meanwhile, so it is restarted here.
        if (isPaused.compareAndSet(true, false)) {
            try { audioTrack?.play() } catch (e: Exception) {
                Log.w(TAG, "resume AudioTrack fail: ${e.message}")
            }
            Log.d(TAG, "Playback resumed — draining buffer.")
            startPlaybackLoop()
        }
    }

    /** 停止播放 + 清空缓存 */
    fun stopPlayback() {
        try {
            // stop followed by flush discards audio already written into the track, not just the
            // queue.
            audioTrack?.stop()
            audioTrack?.flush()  // flush 队列中的 PCM
        } catch (e: Exception) {
            Log.w(TAG, "stop AudioTrack fail: ${e.message}")
        }

        audioBufferQueue.clear()
        currentBufferBytes = 0

        // Makes the running loop exit at its next check; a later startPlaybackLoop calls play
        // again on the stopped track.
        isPlaybackActive.set(false)
        Log.d(TAG, "Playback stopped and buffer cleared.")
    }


    fun release() {
        // Playback and the session stop before the track is released; the executor is not shut
        // down, so a later initialize reuses it.
        stopPlayback()
        try { nuiStreamTts?.stopStreamInputTts() } catch (_: Exception) {}
        nuiStreamTts = null
        try { audioTrack?.release() } catch (_: Exception) {}
        audioTrack = null
        isSynthesizing = false
        Log.d(TAG, "Released all resources.")
    }

    // --------------------------------------------------------------------
    // 状态
    // --------------------------------------------------------------------
    fun getBufferedBytes(): Int = currentBufferBytes

    /**
     * Example: 64000 bytes gives 64000 * 1000 / 32000 = 2000 ms; the Long multiply avoids Int
     * overflow, as 3 MB times 1000 exceeds Int range.
     */
    fun getBufferedDurationMs(): Int {
        val bytesPerSec = sampleRate * bytesPerSample
        return if (bytesPerSec == 0) 0 else (currentBufferBytes * 1000L / bytesPerSec).toInt()
    }

    /**
     * Holds the same monitor that the data callback and loop use for counter updates.
     */
    @Synchronized
    fun clearAudioBuffer() {
        audioBufferQueue.clear()
        currentBufferBytes = 0
        Log.d(TAG, "Audio buffer cleared.")
    }

    // --------------------------------------------------------------------
    // 播放核心：消费 buffer，暂停时不消费
    // --------------------------------------------------------------------
    private fun startPlaybackLoop() {

        // 若 AudioTrack 没初始化，在这里兜底
        if (audioTrack == null) {
            // Covers resume or data arriving before SYNTHESIS_STARTED has created the track.
            val minBuf = AudioTrack.getMinBufferSize(sampleRate, channelsOut, encoding)
            audioTrack = AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                channelsOut,
                encoding,
                minBuf,
                AudioTrack.MODE_STREAM
            )
        }

        // 确保线程只启动一次
        if (!isPlaybackActive.compareAndSet(false, true)) return

        playbackExecutor.submit {
            try {
                // Restarts a track left stopped by stopPlayback.
                audioTrack?.play()

                while (isPlaybackActive.get()) {

                    // 若暂停 → 不消费缓存，保持缓存等待恢复
                    if (isPaused.get()) {
                        // While paused nothing is polled, so the queue keeps its chunks until
                        // resume.
                        Thread.sleep(50)
                        continue
                    }

                    val chunk = audioBufferQueue.poll()

                    if (chunk != null && chunk.isNotEmpty()) {
                        // 扣除缓存字节数
                        synchronized(this@AliyunStreamingTtsManager) {
                            // The counter drops before the write, so getBufferedBytes excludes the
                            // chunk being played.
                            currentBufferBytes -= chunk.size
                            if (currentBufferBytes < 0) currentBufferBytes = 0
                        }

                        try {
                            audioTrack?.write(chunk, 0, chunk.size)
                        } catch (e: Exception) {
                            Log.e(TAG, "audioTrack write error: ${e.message}")
                        }
                    } else {
                        // 当前队列为空 → 休息一下继续
                        Thread.sleep(10)
                    }
                }

            } catch (e: Exception) {
                Log.e(TAG, "Playback loop error: ${e.message}")
            } finally {
                // Cleared on any exit, including exceptions, so the next startPlaybackLoop can
                // submit a new loop.
                isPlaybackActive.set(false)
            }
        }
    }

    // --------------------------------------------------------------------
// ForegroundService 控制
// --------------------------------------------------------------------
    fun startBackgroundPlayback(context: android.content.Context) {
        // Uses the application context so the intent does not hold the caller's context.
        val intent = android.content.Intent(context.applicationContext, TtsForegroundService::class.java)
        intent.action = "com.syverio.tts.ACTION_START"
        // From API 26 a service started while the app is in the background must go through
        // startForegroundService.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.applicationContext.startForegroundService(intent)
        } else {
            context.applicationContext.startService(intent)
        }
    }

    fun stopBackgroundPlayback(context: android.content.Context) {
        val intent = android.content.Intent(context.applicationContext, TtsForegroundService::class.java)
        // The stop request is sent as a start intent carrying the stop action rather than through
        // stopService.
        intent.action = "com.syverio.tts.ACTION_STOP"
        context.applicationContext.startService(intent)
    }

    fun isAudioPlaying(): Boolean {
        // True only when the track is playing, not paused, and either synthesis is ongoing or
        // bytes remain queued; after completion it turns false once the queue drains.
        return audioTrack?.playState == AudioTrack.PLAYSTATE_PLAYING &&
                !isPaused.get() &&
                (isSynthesizing || currentBufferBytes > 0)
    }

    fun pollSize(): Int {
        // Counts chunks, not bytes; use getBufferedBytes for size.
        return audioBufferQueue.size
    }


    fun isSynthesizing(): Boolean = isSynthesizing

    fun setMaxBufferBytes(bytes: Int) {
        // Takes effect on the next data callback; the current queue is not trimmed.
        maxBufferBytes = bytes
    }
}
