/*
 * Draws a full-screen scrim that reports taps outside its content and places the content by the
 * given alignment. The outer box handles clicks on the scrim and calls onClickOutside. An inner
 * box wraps the content with its own empty click handler, so taps on the content are consumed
 * there and never reach the scrim.
 */
package com.syverio.designsys.appui.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * 全屏半透明遮罩层：点击遮罩空白处回调 [onClickOutside]，内容按 [alignment] 放置，
 * 点击内容本身不会触发遮罩点击。
 */
@Composable
fun AppUiOverlay(
    onClickOutside: () -> Unit = {},
    alignment: Alignment = Alignment.Center,
    scrimColor: Color = Color.Black.copy(alpha = 0.5f),
    content: @Composable BoxScope.() -> Unit
) {
    // indication = null removes the ripple, so tapping the scrim gives no visual feedback. The
    // interaction source is remembered across recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(scrimColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClickOutside
            ),
        contentAlignment = alignment
    ) {
        // The empty onClick consumes taps on the content area, so the outer clickable does not
        // fire for them. Clickable children inside content still get their own taps first.
        Box(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
        ) {
            content()
        }
    }
}
