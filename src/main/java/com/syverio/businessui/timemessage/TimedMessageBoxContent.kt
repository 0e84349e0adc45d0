/*
 * Shows a centered gray placeholder that fills the available space. The wording depends on the
 * shared selectedTab state: tab 0 prompts the user to add a message, and tab 1 prompts them to
 * trigger a match event.
 */
package com.syverio.businessui.timemessage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

/**
 * 定时消息列表为空时的占位内容
 */
@Composable
fun TimedMessageBoxContent(
    selectedTab: MutableIntState
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Only the value 0 selects the message prompt, and 1 or any other value shows the match
        // text. Reading intValue during composition makes the text recompose when the tab changes.
        Text(
            text = if (selectedTab.intValue == 0) "还没有消息...\n点击下方按钮添加消息" 
                   else "比赛还未开始...\n点击下方按钮触发比赛事件",
            color = Color.Gray,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )

    }
}
