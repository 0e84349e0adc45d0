package com.syverio.runtime.timer

import kotlinx.coroutines.flow.StateFlow

/**
 * 全局计时器管理器接口
 * 
 * 提供统一的时间更新服务，避免多个地方各自维护计时器
 * 支持动态开启/关闭，没有监听时自动停止以节省资源
 */
interface GlobalTimerManager {
    
    /**
     * 当前时间的StateFlow
     * 每次时间更新都会发射新值
     */
    val currentTimeFlow: StateFlow<Long>
    
    /**
     * 开始计时（通常在有人开始观察时间变化时调用）
     */
    fun start()
    
    /**
     * 停止计时（通常在无人观察时间变化时调用）
     */
    fun stop()
    
    /**
     * 配置时间更新间隔（默认2000毫秒）
     * @param intervalMs 更新间隔（毫秒）
     */
    fun configure(intervalMs: Long)
}
