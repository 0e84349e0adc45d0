/*
 * Estimates the server clock and runs a 120-second retain countdown whose start time, in
 * server-clock millis, lives in LocalStorageRepository. Remaining time is recomputed from that
 * start on every read, so pause and resume work by moving the stored start forward by the paused
 * span. fetchSeverTime publishes a fetched server time to severTime and lets only one request run
 * at a time.
 */
package com.syverio.main.count

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseVM
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.CommonRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CountVm @Inject constructor(
    private val storageRepository: LocalStorageRepository,
    private val commonRepository: CommonRepository
) : BaseVM() {

    @Volatile
    private var isFetching = false

    private val _severTime = MutableStateFlow(-1L)

    var localServerTime: Long
        get() = if (useLocalTime) storageRepository.getLocalTime() else storageRepository.getServerTime()
        set(value) {
            storageRepository.saveServerTime(value)
        }

    var localServerRecordTime: Long
        get() {
            return storageRepository.getLocalTime()
        }
        set(value) {
            storageRepository.saveLocalTime(value)
        }

    private var pauseTime = -1L

    var useLocalTime: Boolean = false
        private set
    val currentServerTime: Long
        get() = (System.currentTimeMillis() - localServerRecordTime + localServerTime)

    var activityCount = 0

    /**
     * 获取服务器时间
     */
    fun fetchSeverTime() {
        // Check and set under one lock so overlapping calls start a single request; the others
        // return at once.
        synchronized(this) {
            if (isFetching) return
            isFetching = true
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                commonRepository.getSeverTime()
                    .getOrNull()?.data?.let {
                        _severTime.value = it.toLong()
                    }
            }  finally {
                // In finally so a failed request still lets the next call fetch.
                isFetching = false
            }
        }
    }

    val severTime: StateFlow<Long>
        get() = _severTime.asStateFlow()

    /**
     * 保留页面剩余时间
     */
    val retainRemainTime: Int
        get() {
            val lastTime = storageRepository.getRetainTime()
            // A stored 0 or -1 means not started and gives 120. A start of 10_000 read at 40_500
            // gives 30 seconds passed, so 90 are left.
            val passSecond = if (lastTime > 0) ((currentServerTime - lastTime) / 1000).toInt() else 0
            val result = (120 - passSecond).coerceAtLeast(0)
            return result
        }

    /**
     * 保留页面计时开始
     */
    fun startRetainCountDown() {
        storageRepository.saveRetainTime(currentServerTime)
    }

    /**
     * 暂停计时
     */
    fun pauseRetainCountDown() {
        Logger.e("倒计时暂停")
        pauseTime = currentServerTime
    }

    /**
     * 恢复计时
     */
    fun resumeRetainCountDown() {
        val saveTime = storageRepository.getRetainTime()
        Logger.e("倒计时恢复 暂停=$pauseTime")
        if (pauseTime > 0 && saveTime > 0) {
            // Start 10_000, paused at 20_000 and resumed at 50_000 stores 40_000, so 10 seconds
            // still count as passed.
            storageRepository.saveRetainTime(currentServerTime - pauseTime + saveTime)
            pauseTime = -1
            Logger.e("倒计时恢复 剩余=$retainRemainTime")
        }
    }

    /**
     * 重置计时
     */
    fun disposeRetainCountDown() {
        storageRepository.saveRetainTime(0)
    }

    /**
     * 仅仅修改开始时间，时间状态（暂停恢复）等先不影响
     */
    fun resetRetainCountDown() {
        storageRepository.saveRetainTime(-1)
    }
}
