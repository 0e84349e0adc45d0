/*
 * Runs a bound and startable foreground service that reads a playlist of texts aloud with an
 * on-device NativeNui speech engine. Audio flows from the engine's data callback into audioQueue,
 * where a dedicated playback thread drains it into a streaming AudioTrack. Commands reach the same
 * play, pause, next and prev methods from bound callers, the repository's actionTrigger flow,
 * notification intents and media-session callbacks. Shared state (isPlaying, isPaused,
 * currentIndex, mSyntheticing) is mirrored into TtsPlaybackServiceRepository after each change. A
 * caller must hand over texts through setPlaylist before play, which returns at once on an empty
 * list.
 */
package com.syverio.businessui.tts

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui
import com.blankj.utilcode.util.DeviceUtils
import com.syverio.businessui.R
import com.syverio.common.util.AppToaster
import com.syverio.common.util.logD
import com.syverio.common.util.logE

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

@AndroidEntryPoint
class TtsPlaybackService : Hilt_TtsPlaybackService(), AudioManager.OnAudioFocusChangeListener {
    @Inject
    lateinit var serviceRepo: TtsPlaybackServiceRepository

    /**
     * Null until initTts creates it and again after releaseTts, so the safe calls below do nothing
     * when the engine is absent.
     */
    private var nuiTts: NativeNui? = null
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationManager: NotificationManager
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * True from the engine's start event until its end or error event; pause and play use it to
     * decide whether the engine itself must be paused or resumed, not just the AudioTrack.
     */
    private var mSyntheticing = false
    /**
     * Rebuilt for each item by startTts and cleared by releaseAudio, together with playbackThread.
     */
    private var audioTrack: AudioTrack? = null
    private var playbackThread: Thread? = null

    // State
    var isPlaying = false
        private set

    var isPaused = false
        private set

    /**
     * textList and titles are read with the same index, so titles is expected to be at least as
     * long as textList when updateNotification runs.
     */
    private var textList: List<String> = emptyList()
    private var titles: List<String> = emptyList()
    /**
     * -1 means no item is chosen yet; play turns it into 0 before starting synthesis.
     */
    var currentIndex: Int = -1

    companion object {
        private const val TAG = "TtsPlaybackService"
        private const val CHANNEL_ID = "TtsPlaybackChannel"
        private const val NOTIFICATION_ID = 1001
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_NEXT = "ACTION_NEXT"
        const val ACTION_PREV = "ACTION_PREV"
        const val ACTION_STOP = "ACTION_STOP"
    }


    /**
     * Bound clients get the service instance itself, so they can call setPlaylist, play and the
     * other public methods directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): TtsPlaybackService = this@TtsPlaybackService
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * With a SupervisorJob, a failing child such as the polling job does not cancel the
     * actionTrigger collector; onDestroy cancels the whole scope.
     */
    private val serviceJob = SupervisorJob()

    //服务的协程作用域
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    override fun onCreate() {
        // super.onCreate() has to come first because the Hilt base class injects serviceRepo
        // there, and initTts reads the repository's token through genInitParams.
        super.onCreate()
        // The media session is created before anything can call updateNotification, which needs
        // its session token.
        initMediaSession()
        createNotificationChannel()
        acquireWakeLock()
        if (!initTts()) {
            logE(TAG, "TTS初始化失败,不启动服务")
            serviceRepo.updateIsServiceInitialized(false)
        } else {
            serviceRepo.updateIsServiceInitialized(true)
        }

        // Repository commands are collected on the main dispatcher; unknown strings are ignored by
        // the when.
        serviceScope.launch {
            serviceRepo.actionTrigger.collect {
                when (it) {
                    "play" -> play()
                    "pause" -> pause()
                    "next" -> next()
                    "prev" -> prev()

                }
            }
        }
    }

    /**
     * Notification buttons arrive here as intents whose actions are the ACTION_* constants;
     * ACTION_STOP only ends the service, and onDestroy does the cleanup.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PLAY -> play()
            ACTION_PAUSE -> pause()
            ACTION_NEXT -> next()
            ACTION_PREV -> prev()
            ACTION_STOP -> {
                stopSelf()
            }
        }
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // it is killed.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        // The scope is cancelled before the engine and track are released, so the collector and
        // polling job cannot call into them afterwards.
        serviceJob.cancel()
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(this)
        releaseTts()
        releaseAudio()
        releaseWakeLock()
        mediaSession.release()
        super.onDestroy()
    }

    /**
     * Returns false if the model assets cannot be copied or if engine initialisation returns a
     * non-zero code; onCreate reports the result to the repository either way.
     */
    private fun initTts(): Boolean {
        //阿里sdk本地模型需要提前拷贝到设备上
        val asrDataDir = "asr_my"
        // The target data dir must be set before getModelPath so that the returned path, and the
        // copies below, use it.
        CommonUtils.setTargetDataDir(asrDataDir)
        val filePath = CommonUtils.getModelPath(this)
        if (!CommonUtils.copyTtsAssetsData(this)) {
            logE(TAG, "copy资源到文件夹失败")
            return false
        }
        CommonUtils.copyAsset(this, "assets/tts/voices/xiaoyun", "$filePath/tts/voices/")

        // debug日志目录
        val logPath: String = getExternalCacheDir()?.getAbsolutePath() + "/debug"
        // 创建NativeNui对象
        nuiTts = NativeNui(Constants.ModeType.MODE_TTS)
        // 初始化参数
        val parameters: String = genInitParams(filePath, logPath)

        // tts_initialize returns 0 on success; any other code is logged and shown to the user.
        val ret = nuiTts?.tts_initialize(TtsCallback(), parameters, Constants.LogLevel.LOG_LEVEL_INFO, false)
        if (ret != 0) {
            logE(TAG, "初始化失败")
            AppToaster.showShort("初始化失败: $ret")
            return false
        }

        // 切换语音合成人声
        nuiTts?.setparamTts("extend_font_name", "$filePath/tts/voices/xiaoyun")
        // 设置合成音频语速
        nuiTts?.setparamTts("speed_level", "1.1")
        // The engine's sample rate must match the 16000 Hz mono 16-bit AudioTrack built in
        // initAudioTrack, or playback pitch and speed would be off.
        nuiTts?.setparamTts("sample_rate", "16000")
        return true
    }

    /**
     * Builds the JSON init string from the repository's current STS token, the device id and the
     * local workspace and debug paths.
     */
    private fun genInitParams(workPath: String, debugPath: String): String {
        val params = JSONObject()
        params.put("app_key", "YOUR_APP_KEY")
        params.put("ak_id",  "${serviceRepo.aliStsToken.value?.akId}")
        params.put("ak_secret",  "${serviceRepo.aliStsToken.value?.akSecret}")
        params.put("sts_token",  "${serviceRepo.aliStsToken.value?.stsToken}")
        params.put("device_id", DeviceUtils.getUniqueDeviceId())
        params.put("workspace", workPath)
        //模式类型
        params.put("mode_type", "0")
        params.put("debug_path", debugPath)
        params.put("sdk_code", "software_nls_tts_offline_standard")
        return params.toString()
    }

    inner class TtsCallback : INativeTtsCallback {

        override fun onTtsVolCallback(vol: Int) {
        }

        override fun onTtsLogTrackCallback(level: Constants.LogLevel?, log: String?) {
            //这里是日志回调
        }

        /**
         * Each non-empty PCM chunk is queued for the playback thread; empty or null chunks are
         * dropped.
         */
        override fun onTtsDataCallback(info: String?, infoLen: Int, data: ByteArray?) {
            //这里是音频回调,可以给到自己的播放器播放
            if (null != data && data.isNotEmpty()){
                    audioQueue.offer(data)
            }
        }

        override fun onTtsEventCallback(event: INativeTtsCallback.TtsEvent?, taskId: String?, retCode: Int) {
            //这里是各种事件回调
            when (event) {
                // The track starts playing only once synthesis begins, so chunks written before
                // then sit in its buffer.
                INativeTtsCallback.TtsEvent.TTS_EVENT_START -> {
                    mSyntheticing = true
                    audioTrack?.play()
                }
                // After synthesis ends, a poller checks the queue every 800 ms; while it is empty
                // and another item exists, a child coroutine counts a second later, and once the
                // count passes 5 and the service is not paused, it moves to the next item once and
                // stops looping. A non-empty queue resets the count to 0.
                INativeTtsCallback.TtsEvent.TTS_EVENT_END -> {
                    mSyntheticing = false
                    // Cancelling the earlier poller keeps only one auto-advance loop active.
                    countdownJob?.cancel()
                    //开启协程轮训 避免卡了
                    countdownJob = serviceScope.launch {
                        var isLoop = true
                        var count = 0
                        while (isLoop) {
                            if (audioQueue.isEmpty()) {
                                if (currentIndex + 1 < textList.size) {
                                    serviceScope.launch {
                                        delay(1000)
                                        count++
                                        // 队列持续为空时切到下一集，只切一次
                                        if (isLoop && count > 5 && !isPaused) {
                                            next()
                                            isLoop = false
                                        }
                                    }
                                }
                            } else {
                                count = 0
                            }
                            delay(800)
                        }
                    }


                }

                // Playback state is changed inside serviceScope so the repository, toast,
                // notification and session are updated from the main dispatcher.
                INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR -> {
                    val errorMsg = nuiTts?.getparamTts("error_msg")
                    logE(TAG, "合成失败 retCode=$retCode msg=$errorMsg")
                    mSyntheticing = false
                    serviceScope.launch {
                        isPlaying = false
                        serviceRepo.updateIsAudioPlaying(false)
                        AppToaster.showShort("合成失败: $retCode")
                        updateNotification()
                        updatePlaybackState(PlaybackStateCompat.STATE_ERROR)
                    }
                }
                else -> {}
            }
        }
    }


    /**
     * With isChangeCurrentIndex true the index resets to -1, so the next play starts from item 0;
     * otherwise the old index is kept and the neighbour flags are recomputed, e.g. index 2 in a
     * list of 3 gives hasPrevious true and hasNext false.
     */
    fun setPlaylist(list: List<String>, titles: List<String>, isChangeCurrentIndex: Boolean = true) {
        textList = list
        this.titles = titles
        if (isChangeCurrentIndex) {
            currentIndex = -1
        } else {
            serviceRepo.updateHasPrevious(currentIndex > 0)
            serviceRepo.updateHasNext(currentIndex < textList.size - 1)
        }

    }


    /**
     * Requests audio focus, then resumes a paused item or starts synthesis of the current item,
     * and finally publishes playing state, neighbour flags, notification and session state.
     */
    fun play() {
        if (textList.isEmpty()) return
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(
            this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )

        // Resuming only touches the engine if it was still synthesising when paused; otherwise the
        // remaining queued audio just continues.
        if (isPaused) {
            if (mSyntheticing) {
                nuiTts?.resumeTts()
            }
            audioTrack?.play()
            isPaused = false
            serviceRepo.updateIsAudioPause(false)
        } else {
            if (currentIndex < 0) currentIndex = 0
            startTts(textList[currentIndex])
        }

        isPlaying = true
        // getOrNull yields null when the repository's book list is shorter than the current index.
        serviceRepo.updateCurrentPlayItem(serviceRepo.playBookList.value.getOrNull(currentIndex))
        serviceRepo.updateIsAudioPlaying(true)
        serviceRepo.updateHasPrevious(currentIndex > 0)
        serviceRepo.updateHasNext(currentIndex < textList.size - 1)
        updateNotification()
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
    }

    /**
     * Does nothing unless playing; the playback thread stops taking chunks once isPaused is true.
     */
    fun pause() {
        if (!isPlaying) return

        if (mSyntheticing) {
            val ret = nuiTts?.pauseTts()
            logD(TAG, "pauseTts ret=$ret")
        }
        audioTrack?.pause()

        isPaused = true
        isPlaying = false
        serviceRepo.updateIsAudioPause(true)
        serviceRepo.updateIsAudioPlaying(false)
        updateNotification()
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
    }

    /**
     * Clearing the queue and resetting isPaused makes play take its fresh-start branch, e.g. index
     * 1 of 3 moves to 2 and starts synthesis; at the last item only onResult(false) runs.
     */
    fun next(onResult: (Boolean) -> Unit = {}) {
        if (currentIndex + 1 < textList.size) {
            audioQueue.clear()
            isPaused = false
            serviceRepo.updateIsAudioPause(isPaused)
            currentIndex++
            play()
            onResult(true)
        } else {
            onResult(false)
        }
    }

    /**
     * Mirrors next: index 0 reports false, anything above moves back one item and restarts
     * synthesis.
     */
    fun prev(onResult: (Boolean) -> Unit = {}) {
        if (currentIndex > 0) {
            audioQueue.clear()
            isPaused = false
            serviceRepo.updateIsAudioPause(isPaused)
            currentIndex--
            play()
            onResult(true)
        } else {
            onResult(false)
        }
    }

    /**
     * Order matters: the old task is cancelled and its leftover audio dropped, a new track and
     * consumer thread are ready, and only then is synthesis started so its first chunks have a
     * reader.
     */
    private fun startTts(text: String) {
        nuiTts?.cancelTts("")
        this.audioQueue.clear()
        initAudioTrack()
        startPlaybackThread()
        nuiTts?.startTts("1", "", text)
    }

    private fun initAudioTrack() {
        // releaseAudio also interrupts the previous playback thread, so each item has exactly one
        // consumer.
        releaseAudio()

        val sampleRate = 16000
        val channelMask = AudioFormat.CHANNEL_OUT_MONO
        val encoding = AudioFormat.ENCODING_PCM_16BIT
        // The buffer is the minimum size the platform reports for this format; writes block until
        // there is room.
        val bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding)

        audioTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(encoding)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelMask)
                    .build()
            )
            .setBufferSizeInBytes(bufferSize)
            .build()
    }

    /**
     * take() blocks until the engine delivers a chunk; interrupting the thread from releaseAudio
     * makes take throw InterruptedException, which ends the loop.
     */
    private fun startPlaybackThread() {
        playbackThread = Thread {
            while (!Thread.currentThread().isInterrupted) {
                try {
                    if (!isPaused) {
                        val chunk = audioQueue.take()
                        audioTrack?.write(chunk, 0, chunk.size)
                    }
                } catch (e: InterruptedException) {
                    break
                }
            }
        }.apply { start() }
    }

    /**
     * Unbounded queue shared between the engine callback (producer) and the playback thread
     * (consumer); it is cleared on every item change.
     */
    private val audioQueue = LinkedBlockingQueue<ByteArray>()
    /**
     * The thread is interrupted before the track is stopped and released, and both references are
     * nulled so later safe calls skip them.
     */
    private fun releaseAudio() {
        playbackThread?.interrupt()
        playbackThread = null
        audioTrack?.stop()
        audioTrack?.release()
        audioTrack = null
    }

    /**
     * Holds the post-synthesis poller started on the end event so the next end event can cancel
     * it.
     */
    var countdownJob: Job? = null // 倒计时任务

    /**
     * Headset buttons and system transport controls are routed through the session callback into
     * the same methods the notification uses.
     */
    private fun initMediaSession() {
        mediaSession = MediaSessionCompat(this, "TtsPlaybackService").apply {
            setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )

            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    play()
                }

                override fun onPause() {
                    pause()
                }

                override fun onSkipToNext() {
                    next()
                }

                override fun onSkipToPrevious() {
                    prev()
                }

                override fun onStop() {
                    stopSelf()
                }
            })
            isActive = true
        }
    }

    /**
     * Position is reported as 0 with speed 1, so only the state and available actions are
     * meaningful to controllers.
     */
    private fun updatePlaybackState(state: Int) {
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(state, 0L, 1f)
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_STOP
                )
                .build()
        )
    }

    /**
     * Each action gets its own request code and intent action so the system keeps four separate
     * PendingIntents.
     */
    private fun updateNotification() {
        val playIntent = Intent(this, TtsPlaybackService::class.java).setAction(ACTION_PLAY)
        val pauseIntent = Intent(this, TtsPlaybackService::class.java).setAction(ACTION_PAUSE)
        val nextIntent = Intent(this, TtsPlaybackService::class.java).setAction(ACTION_NEXT)
        val prevIntent = Intent(this, TtsPlaybackService::class.java).setAction(ACTION_PREV)
        val stopIntent = Intent(this, TtsPlaybackService::class.java).setAction(ACTION_STOP)

        // Before any item is chosen, the title and text fall back to fixed placeholders; otherwise
        // the text shows the first 30 characters of the item.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(if (currentIndex >= 0) titles[currentIndex] else "薯条故事")
            .setContentText(if (currentIndex >= 0) "${textList[currentIndex].take(30)}..." else "准备中...")
            .setSmallIcon(R.drawable.ic_launcher)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setStyle(
                MediaStyle()
                    .setMediaSession(mediaSession.sessionToken)
                    .setShowActionsInCompactView(0, 1, 2)
            )
            .addAction(
                android.R.drawable.ic_media_previous, "上一集",
                PendingIntent.getService(
                    this, 0, prevIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .addAction(
                if (isPlaying) android.R.drawable.ic_media_pause
                else android.R.drawable.ic_media_play,
                if (isPlaying) "暂停" else "播放",
                PendingIntent.getService(
                    this, 1,
                    if (isPlaying) pauseIntent else playIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .addAction(
                android.R.drawable.ic_media_next, "下一集",
                PendingIntent.getService(
                    this, 2, nextIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .addAction(
                android.R.drawable.ic_menu_close_clear_cancel, "停止",
                PendingIntent.getService(
                    this, 3, stopIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()

        // Calling startForeground again with the same id replaces the existing notification
        // instead of posting a new one.
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Channels exist only from API 26; notificationManager is assigned and used only inside this
     * branch.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "TTS Playback",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager = getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The partial wake lock times out after 10 minutes even if the service is still running.
     */
    private fun acquireWakeLock() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "TtsPlayback::WakeLock"
        ).apply { acquire(TimeUnit.MINUTES.toMillis(10)) }
    }

    private fun releaseWakeLock() {
        // The isHeld check avoids releasing a lock whose timeout has already released it.
        wakeLock?.takeIf { it.isHeld }?.release()
    }

    /**
     * Only transient focus loss pauses playback; other focus changes are ignored and nothing
     * resumes playback automatically.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (isPlaying) pause()
            }
        }
    }

    /**
     * After release nuiTts is nulled so any later engine calls become no-ops.
     */
    private fun releaseTts() {
        nuiTts?.tts_release()
        nuiTts = null
    }

}
