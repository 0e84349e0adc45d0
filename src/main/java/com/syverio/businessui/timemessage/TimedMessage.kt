package com.syverio.businessui.timemessage

import java.util.UUID

/**
 * 時間型訊息資料模型
 */
data class TimedMessage(
    val id: String = UUID.randomUUID().toString(),
    val content: Any, // 支持任何數據類型而非僅字串
    val durationMillis: Long,
    val animationType: MessageAnimationType = MessageAnimationType.DEFAULT,
    val createdAt: Long = System.currentTimeMillis(),
    val expirationTimestamp: Long = System.currentTimeMillis() + durationMillis, // 消息過期時間戳
    var exitAnimationInProgress: Boolean = false // 標記是否正在進行退場動畫
)
