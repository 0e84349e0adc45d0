/*
 * Process-wide bus: any module sends a PostEvent through post and collects the read-only events
 * flow.
 */
package com.syverio.businessui.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 跨模块通信
 */
object PostEventBus {
    /**
     * There is no replay, so an event emitted while nothing collects is lost. Ten extra buffer
     * slots let post return without suspending while collectors lag.
     */
    private val _events: MutableSharedFlow<PostEvent> = MutableSharedFlow(extraBufferCapacity = 10)
    // 提供一个公共的、只读的接口供所有模块订阅
    val events: SharedFlow<PostEvent> = _events.asSharedFlow()

    // 提供一个公共的函数供所有模块发送事件
    suspend fun post(event: PostEvent) {
        _events.emit(event)
    }
}
