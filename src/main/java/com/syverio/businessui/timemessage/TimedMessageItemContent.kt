/*
 * Picks a row layout from the runtime type of a timed message's content. MessageData goes to
 * StandardMessageItem with the shared time formatter, and any other content is shown through its
 * toString() text.
 */
package com.syverio.businessui.timemessage

import androidx.compose.runtime.Composable
import java.text.SimpleDateFormat

/**
 * 定时消息项内容（根据消息内容类型显示不同布局）
 * 
 * 支持的消息类型：
 * - MessageData: 普通消息数据 → StandardMessageItem
 * - 其他内容: 以文本形式 → FootballMessageItem
 */
@Composable
fun TimedMessageItemContent(
    message: TimedMessage,
    timeFormat: SimpleDateFormat
) {
    // Binding content in the when subject lets the is-check smart-cast it for the MessageData
    // branch.
    when (val content = message.content) {
        is MessageData -> {
            // 普通消息数据
            StandardMessageItem(message, timeFormat)
        }
        else -> {
            // 其他类型内容（如String）统一显示为比赛事件
            FootballMessageItem(content.toString())
        }
    }
}
