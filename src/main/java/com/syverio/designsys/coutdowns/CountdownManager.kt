package com.syverio.designsys.coutdowns

import kotlinx.coroutines.flow.Flow

/**
 * 倒计时事件管理接口
 * 
 * 同时支持一次性倒计时以及重复性倒计时
 * 提供注册监听特定类型倒计时事件的功能
 */
interface CountdownManager {
    /**
     * 注册一个倒计时
     * 
     * @param type 倒计时类型
     * @param intervalSeconds 倒计时间隔（秒）
     * @param runInBackground 是否在应用后台运行
     * @param triggerOnResume 是否在应用恢复前台时立即触发
     * @return 包含当前倒计时状态的Flow
     */
    fun registerCountdown(
        type: CountdownType,
        intervalSeconds: Long,
        runInBackground: Boolean = false,
        triggerOnResume: Boolean = false
    ): Flow<CountdownEvent?>
    
    /**
     * 获取特定类型的倒计时事件
     * 
     * @param type 倒计时类型
     * @return 包含当前倒计时状态的Flow
     */
    fun getCountdownEvents(type: CountdownType): Flow<CountdownEvent?>
    
    /**
     * 取消并移除特定类型的倒计时
     */
    fun unregisterCountdown(type: CountdownType)
    
    /**
     * 立即触发指定类型的倒计时
     */
    fun triggerCountdownNow(type: CountdownType)
    
    /**
     * Register, query, trigger and unregister a given type through the same accessor.
     */
    companion object {
        fun getOneTimeInstance(): CountdownManager {
            return OneTimeCountdownManager.getInstance()
        }

        fun getRepeatingInstance(): CountdownManager {
            return RepeatingCountdownManager.getInstance()
        }

    }
}
