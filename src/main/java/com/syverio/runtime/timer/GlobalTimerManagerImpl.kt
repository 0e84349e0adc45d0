/*
 * Publishes wall-clock milliseconds through one StateFlow, refreshed by a single coroutine on
 * Dispatchers.IO that is launched at construction and later relaunched or cancelled as a
 * subscriber count crosses between zero and one. start, stop and configure are synchronized on the
 * instance.
 */
package com.syverio.runtime.timer

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 全局计时器管理器实现
 *
 * 使用引用计数机制，多处持有时只执行一个定时任务
 * 当所有订阅者都取消后，自动停止定时任务
 */
@Singleton
class GlobalTimerManagerImpl @Inject constructor() : GlobalTimerManager {
    
    companion object {
        private const val DEFAULT_UPDATE_INTERVAL_MS = 2000L // 默认2000毫秒更新时间
    }
    
    private val _currentTimeFlow = MutableStateFlow(System.currentTimeMillis())
    override val currentTimeFlow: StateFlow<Long> = _currentTimeFlow
    
    private var timerJob: Job? = null
    private var updateIntervalMs = DEFAULT_UPDATE_INTERVAL_MS
    
    // 引用计数：跟踪有多少个订阅者在使用计时器
    private val activeSubscribers = AtomicInteger(0)
    
    /**
     * Ticks from construction without counting a subscriber; the first start() relaunches the job,
     * and the stop() that returns the count to zero cancels it.
     */
    init {
        // 创建时即启动定时任务
        startTimer()
    }
    
    /**
     * 开始计时
     * 使用引用计数机制，只有在第一个订阅者时才真正启动定时任务
     */
    @Synchronized
    override fun start() {
        // Example: 0→1 launches a fresh job, while 1→2 leaves the running one alone.
        val count = activeSubscribers.incrementAndGet()
        if (count == 1) {
            // 第一个订阅者，启动定时任务
            startTimer()
        }
    }
    
    /**
     * 停止计时
     * 使用引用计数机制，只有在最后一个订阅者时才真正停止定时任务
     */
    @Synchronized
    override fun stop() {
        val count = activeSubscribers.decrementAndGet()
        if (count == 0) {
            // 最后一个订阅者，停止定时任务
            stopTimer()
        }
    }
    
    @Synchronized
    override fun configure(intervalMs: Long) {
        // A running job is relaunched so the new interval applies now instead of after the pending
        // delay.
        if (updateIntervalMs != intervalMs) {
            updateIntervalMs = intervalMs
            // 如果正在计时，重新启动
            if (timerJob?.isActive == true) {
                stopTimer()
                startTimer()
            }
        }
    }
    
    /**
     * 内部方法：启动定时任务
     */
    private fun startTimer() {
        timerJob?.cancel()
        timerJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // Writing before delaying makes each launch emit the current time at once.
                _currentTimeFlow.value = System.currentTimeMillis()
                delay(updateIntervalMs)
            }
        }
    }
    
    /**
     * 内部方法：停止定时任务
     */
    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }
}
