/*
 * Runs one looping countdown per CountdownType that restarts from its full interval each time it
 * reaches zero. initializeCountdown seeds the state flow with the full interval and starts the
 * loop at once. triggerCountdownNow forces an early completion before restarting. While the app is
 * in the background and the type may not run there, the loop pauses by polling.
 */
package com.syverio.designsys.coutdowns

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 用于管理循环倒计时（如直播倒计时、促销倒计时）
 * 
 */
class RepeatingCountdownManager private constructor() : AbstractCountdownManager() {
    companion object {
        @Volatile
        private var INSTANCE: RepeatingCountdownManager? = null

        /**
         * Uses the same double-checked singleton as the one-time manager, with its own separate
         * instance.
         */
        fun getInstance(): RepeatingCountdownManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RepeatingCountdownManager().also { INSTANCE = it }
            }
        }
    }

    override fun initializeCountdown(
        type: CountdownType,
        intervalSeconds: Long
    ) {
        // 创建倒计时状态流
        countdowns[type] = MutableStateFlow(
            CountdownEvent(
                type = type,
                remainingSeconds = intervalSeconds,
                totalSeconds = intervalSeconds,
                isComplete = false
            )
        )

        // 立即开始倒计时
        startCountdown(type)
    }

    /**
     * Writing the complete event before restarting lets collectors see the cycle end, even though
     * it was cut short.
     */
    override fun triggerCountdownNow(type: CountdownType) {
        // 取消现有的倒计时
        countdownJobs[type]?.cancel()

        // 获取间隔时间
        val interval = countdownIntervals[type] ?: return

        // 更新当前状态为已完成
        val stateFlow = countdowns[type] ?: return
        stateFlow.value = CountdownEvent(
            type = type,
            remainingSeconds = 0,
            totalSeconds = interval,
            isComplete = true
        )

        // 重置并开始新的倒计时
        startCountdown(type)
    }
    
    /**
     * 开始倒计时
     * 
     * 实现循环倒计时功能，自动在倒计时结束后重新开始
     */
    override fun startCountdown(type: CountdownType) {
        // 取消现有的倒计时任务
        countdownJobs[type]?.cancel()

        // A missing interval or flow ends the call after the old job has been cancelled. The
        // background flag defaults to false.
        val interval = countdownIntervals[type] ?: return
        val runInBackground = runInBackgroundFlags[type] ?: false
        val stateFlow = countdowns[type] ?: return

        // 启动新的循环倒计时任务
        countdownJobs[type] = scope.launch {
            while (isActive) {
                // Polling once a second keeps the job alive in the background without emitting
                // anything until the app returns to the foreground.
                if (!appInForeground.value && !runInBackground) {
                    // 应用在后台且不允许后台运行，暂停检查
                    delay(1000)
                    continue
                }

                // Every cycle, including one that follows a background pause, starts again from
                // the full interval rather than resuming where it stopped.
                var currentSeconds = interval

                // 在应用前台或设置了后台继续标志时继续倒计时
                while (currentSeconds > 0 && isActive &&
                      (appInForeground.value || runInBackground)) {
                    // Because the event is emitted before the delay, a 3-second interval shows 3,
                    // 2, 1 and then the complete event at 0; 0 is never shown as not complete.
                    stateFlow.value = CountdownEvent(
                        type = type,
                        remainingSeconds = currentSeconds,
                        totalSeconds = interval,
                        isComplete = false
                    )

                    // One cycle lasts at least the interval plus the 100 ms pause after
                    // completion, so a 3-second interval restarts about every 3.1 seconds.
                    delay(1000)
                    currentSeconds--
                }

                // 倒计时结束，但不关闭流，短暂延迟后重新开始
                if (isActive) {
                    // 更新状态为完成
                    stateFlow.value = CountdownEvent(
                        type = type,
                        remainingSeconds = 0,
                        totalSeconds = interval,
                        isComplete = true
                    )
                }

                // 小延迟以确保UI有时间反映完成状态
                delay(100)
            }
        }
    }
}
