/*
 * Runs one countdown per CountdownType that stays idle until it is triggered, then ticks once a
 * second down to zero. initializeCountdown seeds the type's state flow as already complete.
 * startCountdown replaces any running job with a coroutine on the shared scope, and that coroutine
 * writes each tick into the flow. Flows, jobs, intervals and background flags are kept in maps
 * keyed by type.
 */
package com.syverio.designsys.coutdowns

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 用于管理一次性倒计时（如发送短信后60秒倒计时）
 *
 */
class OneTimeCountdownManager private constructor() : AbstractCountdownManager() {
    companion object {
        @Volatile
        private var INSTANCE: OneTimeCountdownManager? = null

        fun getInstance(): OneTimeCountdownManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: OneTimeCountdownManager().also { INSTANCE = it }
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
                remainingSeconds = 0,
                totalSeconds = intervalSeconds,
                isComplete = true
            )
        )
    }

    /**
     * When no interval is recorded for the type, the running job is still cancelled but no new
     * countdown starts.
     */
    override fun triggerCountdownNow(type: CountdownType) {
        // 取消现有的倒计时
        countdownJobs[type]?.cancel()

        // 获取间隔时间
        val interval = countdownIntervals[type] ?: return

        // 开始新的倒计时
        startCountdown(type)
    }
    
    /**
     * 开始倒计时
     * 
     * 实现单次倒计时功能，根据应用前后台状态决定是否继续倒计时
     */
    override fun startCountdown(type: CountdownType) {
        // 取消现有的倒计时任务
        countdownJobs[type]?.cancel()

        // A missing interval or flow ends the call after the old job has been cancelled. The
        // background flag defaults to false.
        val interval = countdownIntervals[type] ?: return
        val runInBackground = runInBackgroundFlags[type] ?: false
        val stateFlow = countdowns[type] ?: return

        // 启动新的倒计时任务
        countdownJobs[type] = scope.launch {
            // 初始设置
            var currentSeconds = interval
            stateFlow.value = CountdownEvent(
                type = type,
                remainingSeconds = currentSeconds,
                totalSeconds = interval,
                isComplete = false
            )

            // 倒计时循环
            // 在应用前台或设置了后台继续标志时继续倒计时
            while (currentSeconds > 0 && isActive &&
                (appInForeground.value || runInBackground)) {
                // Foreground state is checked only before each tick, so moving to the background
                // during this delay still counts one more second.
                delay(1000)
                currentSeconds--

                stateFlow.value = CountdownEvent(
                    type = type,
                    remainingSeconds = currentSeconds,
                    totalSeconds = interval,
                    isComplete = false
                )
            }

            // 倒计时结束
            if (isActive) {
                // This is also reached when the loop stops early because the app went to the
                // background without the flag, so the countdown ends as complete instead of
                // pausing. For 60 seconds, collectors see 60 down to 0 as not complete, then this
                // event.
                stateFlow.value = CountdownEvent(
                    type = type,
                    remainingSeconds = 0,
                    totalSeconds = interval,
                    isComplete = true
                )
            }
        }
    }

    /**
     * 获取验证码倒计时
     */
    fun getVerifyCodeCountdown(
        intervalSeconds: Long = 60,
        runInBackground: Boolean = true
    ): Flow<CountdownEvent> {
        // Null events from the registered flow are dropped, so collectors receive only
        // CountdownEvent values.
        return registerCountdown(
            type = CountdownType.VERIFY_CODE,
            intervalSeconds = intervalSeconds,
            runInBackground = runInBackground,
            false
        ).filterNotNull()
    }
}
