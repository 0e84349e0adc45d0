package com.syverio.designsys.refreshlayout.indicators

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syverio.designsys.refreshlayout.ComposeRefreshState

/**
 * 辉光/霓虹风指示器：
 *
 * - 顶部根据下拉进度绘制半透明主题色光晕，制造“能量汇聚”的效果
 * - 下拉时使用线性进度条展示百分比、刷新时切换为无限循环
 */
@Composable
fun GlowIndicator(
    state: ComposeRefreshState,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
) {
    // Pull fraction is the offset divided by the trigger distance, clamped to 0..1; an offset of
    // 36 with a trigger of 72 gives 0.5, and any offset past the trigger stays at 1.
    val progress = (state.indicatorOffset / state.refreshTrigger).coerceIn(0f, 1f)
    Box(
        modifier = modifier
            .drawWithCache {
                // Inside drawWithCache the gradient can be reused across draws instead of being
                // rebuilt every frame; it fades from 45% alpha at the top to transparent.
                val glowBrush = Brush.verticalGradient(
                    0f to color.copy(alpha = 0.45f),
                    1f to color.copy(alpha = 0f)
                )
                onDrawBehind {
                    // The glow appears only while a swipe is in progress, so nothing is painted
                    // behind the bar once released or refreshing.
                    if (state.isSwipeInProgress) {
                        // Easing bends the linear fraction so the glow brightens early: 0.5 maps
                        // above 0.5.
                        val easedProgress = FastOutSlowInEasing.transform(progress)
                        drawRect(brush = glowBrush, alpha = easedProgress)
                    }
                }
            }
            .fillMaxWidth()
            .height(72.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Refreshing shows the looping bar and ignores the pull fraction.
        if (state.isRefreshing) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = color,
            )
        } else {
            val trackColor = color.copy(alpha = 0.2f)
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth(),
                color = color,
                trackColor = trackColor,
            )
        }
    }
}
