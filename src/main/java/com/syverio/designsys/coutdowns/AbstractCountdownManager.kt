/*
 * Base class for countdown managers that keeps each countdown's state, job, interval and flags in
 * parallel maps keyed by CountdownType. Registering stores the interval and flags, and asks the
 * subclass to initialize a type only the first time it is seen. When the app moves to the
 * foreground, each registered type whose job is not active is restarted, and then each type
 * flagged for resume is triggered. When the app moves to the background, jobs without the
 * background flag are cancelled but stay in the job map.
 */
package com.syverio.designsys.coutdowns

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * 倒计时事件管理抽象类
 * 
 * 提供了倒计时管理的基本实现，并管理前台后台切换逻辑
 */
abstract class AbstractCountdownManager : CountdownManager {
    /**
     * SupervisorJob lets one countdown job fail without cancelling the scope or the other
     * countdowns.
     */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    protected val appInForeground = MutableStateFlow(true)
    
    // 存储所有倒计时的状态、任务和配置
    protected val countdowns = mutableMapOf<CountdownType, MutableStateFlow<CountdownEvent?>>()
    /**
     * Entries stay here after cancellation, so onStart checks isActive rather than map presence to
     * decide on a restart.
     */
    protected val countdownJobs = mutableMapOf<CountdownType, Job>()
    protected val countdownIntervals = mutableMapOf<CountdownType, Long>()
    protected val runInBackgroundFlags = mutableMapOf<CountdownType, Boolean>()
    protected val triggerOnResumeFlags = mutableMapOf<CountdownType, Boolean>()
    
    init {
        // 监听应用前后台切换
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                appInForeground.value = true
                
                // 恢复所有倒计时
                countdowns.keys.forEach { type ->
                    if (countdownJobs[type]?.isActive == true) {
                        // 倒计时任务还在运行，不需要重新启动
                    } else {
                        // 重新启动倒计时
                        startCountdown(type)
                    }
                }
                
                // 立即触发需要在恢复时触发的倒计时
                triggerOnResumeFlags.forEach { (type, shouldTrigger) ->
                    if (shouldTrigger) {
                        // This runs after the restart loop, so the trigger follows the restart of
                        // a paused job.
                        triggerCountdownNow(type)
                    }
                }
            }
            
            override fun onStop(owner: LifecycleOwner) {
                appInForeground.value = false
                
                // 暂停不需要在后台运行的倒计时
                countdownJobs.forEach { (type, job) ->
                    if (runInBackgroundFlags[type] != true) {
                        // The countdown's state flow is kept, so collectors still see its last
                        // value.
                        job.cancel()
                    }
                }
            }
        })
    }
    
    override fun registerCountdown(
        type: CountdownType,
        intervalSeconds: Long,
        runInBackground: Boolean,
        triggerOnResume: Boolean
    ): Flow<CountdownEvent?> {
        // Re-registering a known type overwrites the interval and flags, but the existing state is
        // not initialized again.
        countdownIntervals[type] = intervalSeconds
        runInBackgroundFlags[type] = runInBackground
        triggerOnResumeFlags[type] = triggerOnResume
        
        // 只对未初始化的倒计时进行初始化
        if (!countdowns.containsKey(type)) {
            initializeCountdown(type, intervalSeconds)
        }
        
        return getCountdownEvents(type)
    }
    
    override fun getCountdownEvents(type: CountdownType): Flow<CountdownEvent?> {
        // A type that is not registered gets a flow that completes without emitting. It will not
        // pick up a later registration.
        return countdowns[type]?.asStateFlow() ?: emptyFlow()
    }
    
    override fun unregisterCountdown(type: CountdownType) {
        // Collectors that already hold the removed StateFlow keep its last value.
        countdownJobs[type]?.cancel()
        countdownJobs.remove(type)
        countdowns.remove(type)
        countdownIntervals.remove(type)
        runInBackgroundFlags.remove(type)
        triggerOnResumeFlags.remove(type)
    }
    
    /**
     * 初始化倒计时
     */
    protected abstract fun initializeCountdown(type: CountdownType, intervalSeconds: Long)
    
    /**
     * 启动倒计时
     */
    protected abstract fun startCountdown(type: CountdownType)
}
