package com.syverio.businessui.timemessage

/**
 * 消息類型
 */
enum class MessageType {
    /**
     * MessageData uses SHORT when no type is given.
     */
    SHORT,  // 短時停留
    LONG,   // 長時停留
    SYSTEM  // 系統消息
}
