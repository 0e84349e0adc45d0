/*
 * Plays a fixed sequence of five match events into the manager, suspending before each one. The
 * whole script takes about 14000 ms (2000+3000+3000+2500+3500). Cancelling the calling coroutine
 * stops it at the next delay.
 */
package com.syverio.businessui.timemessage

import kotlinx.coroutines.delay

/**
 * 剧本执行
 */
suspend fun playTimedMessageScript(
    messageManager: TimedMessageListManager,
    team1: String, players: List<String>, team2: String
) {
    delay(2000)
    messageManager.addMessage(
        content = "👟 精彩的传球配合！${team1}正在组织进攻",
        durationMillis = 4000L
    )
    
    delay(3000)
    messageManager.addSlideMessage(
        content = "🚩 12' ${team1}获得角球机会",
        durationMillis = 5000L
    )

    delay(3000)
    // players must be non-empty, because random() throws NoSuchElementException on an empty list.
    messageManager.addGoalMessage(
        content = "⚽ 15' ${players.random()} 头球破门！${team1} 1-0 ${team2}"
    )
    
    delay(2500)
    messageManager.addHighlightMessage(
        content = "🔍 VAR正在检查可能的越位...",
        durationMillis = 6000L
    )
    
    delay(3500)
    messageManager.addSlideMessage(
        content = "✅ 进球有效！比分保持1-0",
        durationMillis = 5000L
    )
}
