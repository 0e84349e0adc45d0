/*
 * Renders two tabs bound to a shared MutableIntState, where index 0 is the message list and index
 * 1 is the match events. Clicking a tab writes its index back to the state.
 */
package com.syverio.businessui.timemessage

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

@Composable
fun TimedMessageTabs(selectedTab: MutableIntState) {
    Tab(
        selected = selectedTab.intValue == 0,
        onClick = { selectedTab.intValue = 0 },
        text = { Text("消息列表") }
    )
    
    Tab(
        selected = selectedTab.intValue == 1,
        onClick = { selectedTab.intValue = 1 },
        text = { Text("比赛事件") }
    )
}
