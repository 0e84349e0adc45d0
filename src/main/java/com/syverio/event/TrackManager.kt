/*
 * Collects analytics events, stamps each with a server-adjusted time and merged common parameters,
 * and uploads them through the common repository either one at a time or in batches. Events not
 * forced out stay in an in-memory queue and, while below the count threshold, are also written to
 * MMKV under numbered keys so they survive a restart. A batch goes out when track sees the queue
 * reach maxCountN, or when the repeating timer finds the queue non-empty, and each batch send
 * first wipes the MMKV copies. init sets the threshold, interval and common-parameter builder,
 * sends events cached by an earlier run and then starts the timer.
 */
package com.syverio.event

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.syverio.common.util.Logger
import com.syverio.common.util.toFormattedYMDHMSTime
import com.syverio.data.di.RepoModuleEntrypoint
import com.syverio.data.repo.CommonRepository
import com.syverio.model.commontypes.CountType
import com.syverio.model.request.UploadEventReq
import com.tencent.mmkv.MMKV
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 埋点管理类
 */
class TrackManager private constructor() {

    private val commonRepo: CommonRepository

    /**
     * SupervisorJob keeps one failed upload coroutine from cancelling the timer loop or other
     * uploads launched in this scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var timerJob: Job? = null
    private var intervalM: Long = 10 * 1000 // 默认定时器间隔时间10秒
    private var maxCountN: Int = 10 // 默认批量上报数量阈值
    /**
     * Both start equal, so fetchRealTime returns raw device time until updateServerTime supplies a
     * differing pair.
     */
    private var serverTime: Long = System.currentTimeMillis() // 服务器时间戳
    private var localTime: Long = serverTime // 本地时间戳

    private val appEventStorage = AppEventStorage()
    private val kv: MMKV
        get() = appEventStorage.getKv()

    companion object {
        private const val KEY_TRACK_IDS = "track_ids"
        private const val KEY_TRACK_PREFIX = "track_"

        @Volatile
        private var instance: TrackManager? = null

        // The volatile field plus the second null check inside synchronized let only one instance
        // be built when threads race on first access.
        fun getInstance(): TrackManager {
            return instance ?: synchronized(this) {
                instance ?: TrackManager().also { instance = it }
            }
        }
    }

    /**
     * The repository comes from the application-level Hilt entry point, because this object is
     * built by getInstance rather than injected.
     */
    init {
        // 初始化Repository
        commonRepo =
            EntryPointAccessors.fromApplication(Utils.getApp(), RepoModuleEntrypoint::class.java)
                .provideCommonRepo()
    }

    /**
     * 公共参数构建器
     */
    private var commonParamBuilder: (() -> Map<String, Any>)? = null

    /**
     * 初始化
     * @param intervalM 批量上报间隔时间（毫秒）
     * @param maxCountN 批量上报数量阈值
     * @param builder 公共参数构建器
     */
    fun init(
        intervalM: Long = this.intervalM,
        maxCountN: Int = this.maxCountN,
        builder: () -> Map<String, Any>
    ) {
        this.intervalM = intervalM
        this.maxCountN = maxCountN
        this.commonParamBuilder = builder
        // Cached events from an earlier run are sent before the timer starts; startTimer cancels
        // any earlier timer job, so calling init again leaves one timer running.
        loadLocalCacheAndReport()
        startTimer()
    }

    /**
     * 校准服务器时间
     * @param serverTime 服务器时间戳
     * @param localTime 本地时间戳
     */
    fun updateServerTime(serverTime: Long, localTime: Long) {
        // The pair is kept rather than an offset; fetchRealTime adds the device time elapsed since
        // localTime to serverTime.
        this.serverTime = serverTime
        this.localTime = localTime
    }

    /**
     *  @param force  true表示 强制每条数据调1次接口，false表示 满足条件批量上报
     *  param  埋点接口上报参数
     */
    fun track(
        countType: CountType, pageCode: String, code: String,
        param: Map<String, Any> = emptyMap(),
        force: Boolean = false
    ) {
        val currentRealTime = fetchRealTime() // 获取当前埋点上报时间
        val eventReq = buildTrackJson(countType, pageCode, code, param, currentRealTime)
        // 添加到队列
        trackQueue.add(eventReq)

        // In force mode the event is uploaded on its own coroutine at once and is not written to
        // the MMKV cache.
        if (force) {
            // 强制每条数据调1次接口
            reportSingle(eventReq)
            Logger.e("埋点上报-单个上报触发")
        } else {
            // 满足条件批量上报
            val queueSize = trackQueue.size
            Logger.e("埋点上报-批量上报-个数检查 当前个数=$queueSize")
            // With maxCountN 10 and nine events queued, the tenth call makes the size 10,
            // snapshots all ten, clears the queue and sends them, while the ninth call had only
            // cached its event.
            if (queueSize >= maxCountN) {
                // 触发批量上报条件：达到数量阈值
                Logger.e("埋点上报-批量上报触发 上报个数=$queueSize")
                // 复制队列中的数据
                val tempList = ArrayList(trackQueue)
                // 清空队列
                trackQueue.clear()
                reportBatch(tempList)
            } else {
                // 本地缓存数据
                saveLocalCache(eventReq)
            }
        }
    }

    /**
     * 构造上报事件对象
     * @param countType 统计类型
     * @param pageCode 页面编码
     * @param code 操作编码
     * @param param 参数Map
     * @param createTime 创建时间戳
     *
     * @return 返回构造好的UploadEventReq对象
     */
    private fun buildTrackJson(
        countType: CountType, pageCode: String, code: String, param: Map<String, Any>,
        createTime: Long, deviceId: String = DeviceUtils.getUniqueDeviceId()
    ): UploadEventReq {
        // 生成公共参数
        val combinedData = mutableMapOf<String, Any>()
        // Common parameters go in first, so a key in param with the same name overrides the common
        // value; with no builder set only param is used.
        commonParamBuilder?.invoke()?.let { combinedData.putAll(it) }
        combinedData.putAll(param)

        return UploadEventReq(
            countType = countType.value,
            pageCode = pageCode,
            code = code,
            param = combinedData,
            createTime = createTime.toFormattedYMDHMSTime(),
            deviceId = deviceId
        )
    }

    /**
     * 获取真实时间戳
     */
    private fun fetchRealTime(): Long {
        val deviceTime = System.currentTimeMillis()
        // 这里状态量多线程可能有并发，加简单的块同步即可，或使用 AtomicLong
        return if (serverTime != localTime) {
            // Example: serverTime 1,000,000, localTime 900,000 and device time 905,000 give 5,000
            // ms elapsed, so the result is 1,005,000.
            deviceTime - localTime + serverTime
        } else {
            deviceTime
        }
    }

    /**
     * 队列存储
     */
    private val trackQueue = CopyOnWriteArrayList<UploadEventReq>()

    /**
     * 批量上报逻辑
     */
    private fun reportBatch(batch: ArrayList<UploadEventReq>) {
        // The cache is cleared before the empty check, so even an empty batch wipes the MMKV
        // entries and resets the id counter; the upload is launched without waiting, so this
        // returns at once.
        deleteLocalCache()
        if (batch.isEmpty()) return
        coroutineScope.launch {
            // 调用批量上报接口
            commonRepo.uploadBatchEvent(batch)
        }
    }

    /**
     * 单个上报
     */
    private fun reportSingle(eventReq: UploadEventReq): Job {
        // The Job lets a caller wait for or cancel the upload; track ignores it.
        return coroutineScope.launch {
            commonRepo.uploadEvent(eventReq)
        }
    }

    /**
     * 全局定时器（轮询队列检查上报）
     */
    fun startTimer() {
        timerJob?.cancel()
        // The delay comes before each check, so nothing is sent until a full interval after start;
        // the loop ends when cancelTimer or a new startTimer cancels the job.
        timerJob = coroutineScope.launch {
            while (isActive) {
                delay(intervalM)
                val queueSize = trackQueue.size
                Logger.e("埋点上报-批量上报-计时检查 当前个数=$queueSize")
                if (queueSize > 0) {
                    Logger.e("埋点上报-批量上报触发 上报个数=$queueSize")
                    // 复制队列中的数据
                    val tempList = ArrayList(trackQueue)
                    // 清空队列
                    trackQueue.clear()
                    reportBatch(tempList)
                }
            }
        }
    }

    /**
     * 销毁定时器
     */
    fun cancelTimer() = timerJob?.cancel()

    // --- 双写本地逻辑 ---

    private val currentId = AtomicLong(0)
    private val gson: Gson = Gson()

    /**
     * 保存数据到本地缓存
     */
    private fun saveLocalCache(trackInfo: UploadEventReq) {
        // 同步保存到MMKV
        val set = kv.decodeStringSet(KEY_TRACK_IDS) ?: mutableSetOf<String>()
        // Each cached event gets the key track_ plus a fresh number, and the number is added to
        // the stored id set so loading and deleting can find it.
        val newId = currentId.incrementAndGet()
        val key = KEY_TRACK_PREFIX + newId
        kv.encode(key, gson.toJson(trackInfo))
        set.add(newId.toString())
        kv.encode(KEY_TRACK_IDS, set)
    }

    /**
     * app启动，从本地缓存获取未成功上报的数据，进行批量上报
     */
    private fun loadLocalCacheAndReport() {
        // 从MMKV加载数据
        val set = kv.decodeStringSet(KEY_TRACK_IDS) ?: return
        val reloadList = ArrayList<UploadEventReq>()
        try {
            // Each key is removed whether or not parsing worked; an exception stops the loop, but
            // events parsed before it are still sent below.
            for (id in set) {
                val key = KEY_TRACK_PREFIX + id
                val json = kv.decodeString(key)
                if (!json.isNullOrEmpty()) {
                    val uploadEventReq = gson.fromJson(json, UploadEventReq::class.java)
                    reloadList.add(uploadEventReq)
                }
                // 无论成功和失败都删除本地缓存
                kv.removeValueForKey(key)
            }
        } catch (e: Exception) {
            Logger.e("埋点上报-本地缓存解析异常: ${e.message}")
        }

        if (reloadList.isNotEmpty()) {
            Logger.e("埋点上报-本地缓存获取 批量上报触发 上报个数=${reloadList.size}")
            // 清空队列
            trackQueue.clear()
            // reportBatch also drops the id set and resets the counter through deleteLocalCache.
            reportBatch(reloadList)
        }
    }

    /**
     * 删除本地缓存
     */
    private fun deleteLocalCache() {
        val set = kv.decodeStringSet(KEY_TRACK_IDS) ?: return
        for (id in set) {
            kv.removeValueForKey(KEY_TRACK_PREFIX + id)
        }
        kv.removeValueForKey(KEY_TRACK_IDS)
        // After this reset the next cached event is stored again under track_1.
        currentId.set(0)
    }
}
