/*
 * Holds timed messages newest first in a Compose snapshot list, which the UI reads through
 * messages, and appends their ids to a parallel list. Every add goes through addMessage, which
 * caps the duration and builds the TimedMessage. The goal, highlight and slide helpers only fix
 * the animation type and a default duration. Removal and clearing update both lists together so
 * they stay in step.
 */
package com.syverio.businessui.timemessage

import androidx.compose.runtime.mutableStateListOf

/**
 * 定时消息列表管理器（最新消息在前）
 */
class TimedMessageListManager {
    // 当前消息列表（最新的在前）
    private val _messages = mutableStateListOf<TimedMessage>()
    /**
     * This is a read-only List view of the same state list, so reads during composition still
     * track changes.
     */
    val messages: List<TimedMessage> = _messages
    
    // 消息ID队列
    private val messageQueue = mutableListOf<String>() // 存储消息ID
    
    /**
     * 添加消息（支持不同类型动画）
     * 
     * ID 由 TimedMessage 自动生成，无需手动指定
     */
    fun addMessage(
        content: Any,
        durationMillis: Long = 5000L,
        animationType: MessageAnimationType = MessageAnimationType.DEFAULT
    ): TimedMessage {
        // Only the upper bound is capped, so 90000 becomes 60000 while zero or negative durations
        // pass through unchanged.
        val safeDuration = durationMillis.coerceAtMost(60000L) // 最长1分钟
        
        val message = TimedMessage(
            content = content,
            durationMillis = safeDuration,
            animationType = animationType
        )
        
        // Index 0 keeps the newest first, but ids are appended, so messageQueue holds them oldest
        // first.
        _messages.add(0, message) // 新消息添加到开头
        messageQueue.add(message.id)
        
        return message
    }
    
    /**
     * 添加进球消息（自动使用GOAL动画）
     */
    fun addGoalMessage(
        content: Any,
        durationMillis: Long = 7000L
    ): TimedMessage {
        return addMessage(content, durationMillis, MessageAnimationType.GOAL)
    }
    
    /**
     * 添加重点消息（自动使用HIGHLIGHT动画）
     */
    fun addHighlightMessage(
        content: Any,
        durationMillis: Long = 6000L
    ): TimedMessage {
        return addMessage(content, durationMillis, MessageAnimationType.HIGHLIGHT)
    }
    
    /**
     * 添加滑动消息（自动使用SLIDE动画）
     */
    fun addSlideMessage(
        content: Any,
        durationMillis: Long = 5000L
    ): TimedMessage {
        return addMessage(content, durationMillis, MessageAnimationType.SLIDE)
    }
    
    /**
     * 删除消息
     */
    fun removeMessage(message: TimedMessage) {
        // Matches by id rather than identity and removes every entry with that id, while
        // messageQueue.remove drops only the first occurrence.
        _messages.removeAll { it.id == message.id }
        messageQueue.remove(message.id)
    }
    
    /**
     * 清空所有消息
     */
    fun clearAllMessages() {
        _messages.clear()
        messageQueue.clear()
    }
}
