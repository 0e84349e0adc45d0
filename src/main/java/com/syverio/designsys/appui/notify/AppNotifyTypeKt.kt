/*
 * Draws a full-width notification banner colored by its type, with white text centered inside.
 */
package com.syverio.designsys.appui.notify

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syverio.designsys.theme.AppShape
import com.syverio.designsys.theme.AppTextStyle

@Composable
fun AppNotify(
    type: AppNotifyType = AppNotifyType.Primary,
    text: String
) {
    // Modifier order matters: the outer padding and status bar inset come before background, so
    // the rounded colored shape sits below the status bar with margins around it, and the second
    // padding spaces the text inside the shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .statusBarsPadding()
            .background(
                type.color,
                shape = AppShape.RC.v8
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Long text stops at three lines and ends in an ellipsis.
        Text(
            text = text,
            style = AppTextStyle.normal.white.default,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}
