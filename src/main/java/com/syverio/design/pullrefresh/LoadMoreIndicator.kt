/*
 * Draws the load-more footer from an IndicatorState. While dragging, it shows an arrow that turns
 * with pull progress, plus a prompt. While loading, it shows a spinner and a loading message, and
 * in other states it shows nothing. The state is only read here, so the caller must update
 * progress and currentState to change what is shown. Height and threshold are not used.
 */
package com.syverio.design.pullrefresh

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.AppThemeUtils

/**
 * Simple loading more indicator
 * Shows an arrow while dragging and a progress indicator while loading
 */
@Composable
fun LoadMoreIndicator(
    state: IndicatorState,
    modifier: Modifier = Modifier,
    color: Color = AppThemeUtils.colorScheme.primary,
    loadingColor: Color = AppThemeUtils.colorScheme.primary
) {
    // Maps progress to an arrow angle capped at 180 degrees. Progress 0.5 targets 90 degrees, and
    // any progress of 1 or more targets 180, so the arrow then points down. The 300 ms tween makes
    // the arrow trail fast drags.
    val angle by animateFloatAsState(
        targetValue = if (state.progress >= 1f) 180f else (state.progress * 180f),
        animationSpec = tween(300)
    )
    
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only DRAGGING and LOADING draw content, but the Box keeps its 16 dp padding in every
            // state, so the footer still takes space when empty.
            when (state.currentState) {
                RefreshState.DRAGGING -> {
                    Icon(
                        imageVector = Icons.Default.ArrowUpward,
                        contentDescription = "Pull to load more",
                        modifier = Modifier
                            .size(24.dp)
                            .rotate(angle),
                        tint = color
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The prompt switches to the release wording at progress 1, the same point at
                    // which the arrow is fully turned.
                    Text(
                        text = if (state.progress >= 1f) "释放加载更多" else "上拉加载更多",
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
                
                RefreshState.LOADING -> {
                    // loadingColor tints only this spinner, while color tints only the arrow.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = loadingColor,
                        strokeWidth = 2.dp,
                        strokeCap = androidx.compose.ui.graphics.StrokeCap.Round
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "正在加载更多...",
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
                
                else -> {
                    // 其他状态不显示任何内容
                }
            }
        }
    }
}
