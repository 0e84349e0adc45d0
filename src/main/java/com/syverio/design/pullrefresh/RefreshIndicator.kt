/*
 * Draws the pull-to-refresh header for an IndicatorState. While dragging, it shows a downward
 * arrow that turns with pull progress, plus a hint that switches to "release" text once progress
 * reaches 1. While refreshing, it shows a spinner with a status line, and it shows nothing in any
 * other state. The arrow colour and spinner colour default to the theme's primary colour.
 */
package com.syverio.design.pullrefresh

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.AppThemeUtils

@Composable
fun RefreshIndicator(
    state: IndicatorState,
    modifier: Modifier = Modifier,
    color: Color = AppThemeUtils.colorScheme.primary, // 下拉刷新箭头颜色
    refreshingColor: Color = AppThemeUtils.colorScheme.primary // 刷新中颜色
) {
    // Progress is treated as a fraction where 1 marks the release threshold; both the arrow angle
    // and the hint text switch on that same threshold.
    val progress = state.progress
    // Progress maps linearly to 0–180 degrees and is capped at 180, so 0.5 gives 90 and 1.4 gives
    // 180. Changes animate over 300 ms rather than jumping with each drag event.
    val angle by animateFloatAsState(
        targetValue = if (progress >= 1f) 180f else state.progress * 180f,
        animationSpec = tween(300)
    )

    // 指示器容器
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // 内容布局
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // IDLE and LOADING fall to the empty branch, but the Box's 16 dp padding still gives
            // the indicator some height.
            when (state.currentState) {
                // 下拉中的指示器
                RefreshState.DRAGGING -> {
                    // 下拉箭头（指向下方）
                    Icon(
                        imageVector = Icons.Default.ArrowDownward,
                        contentDescription = "Pull to refresh",
                        modifier = Modifier
                            .size(24.dp)
                            .rotate(angle),
                        tint = color
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // 状态文本
                    Text(
                        text = if (state.progress >= 1f) "释放刷新" else "下拉刷新",
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // 刷新中的指示器
                RefreshState.REFRESHING -> {
                    // No progress value is passed, so the spinner is indeterminate and keeps
                    // turning until the state leaves REFRESHING.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = refreshingColor,
                        strokeWidth = 2.dp,
                        strokeCap = StrokeCap.Round
                    )

                    // This uses the same 8 dp gap as the dragging layout, so the text stays in
                    // place when the state switches.
                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        text = "正在刷新...",
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // 其他状态不显示
                else -> {}
            }
        }
    }
}
