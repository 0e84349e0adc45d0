package com.syverio.businessui.timemessage

/**
 * 消息資料類
 */
data class MessageData(
    val text: String,
    val type: MessageType = MessageType.SHORT
)
