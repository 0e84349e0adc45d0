/*
 * Draws, in Jetpack Compose, the header shown while pulling to refresh and the footer shown while
 * pulling to load more. Each public entry point sizes a full-width box from IndicatorState.height
 * and hands the state to one private renderer, picked by a style enum. Every renderer reads only
 * currentState and progress. DRAGGING draws a drag-driven visual with a prompt, REFRESHING draws a
 * looping or indeterminate animation, and any other state leaves the slot blank. Only the SIMPLE
 * styles use primaryColor; every other style receives secondaryColor.
 */
package com.syverio.design.pullrefresh

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.theme.AppThemeUtils

/**
 * 下拉刷新指示器组件
 * 
 * @param state 刷新状态
 * @param style 指示器样式
 * @param modifier 修饰符
 * @param primaryColor 主要颜色
 * @param secondaryColor 次要颜色
 */
@Composable
fun RefreshIndicator(
    state: IndicatorState,
    style: RefreshIndicatorStyle = RefreshIndicatorStyle.CIRCULAR,
    modifier: Modifier = Modifier,
    primaryColor: Color = AppThemeUtils.colorScheme.primary,
    secondaryColor: Color = AppThemeUtils.colorScheme.secondary
) {
    // The box height comes straight from state.height, so the slot is exactly as tall as the state
    // reports and the chosen indicator is centered inside it; a height of zero leaves no visible
    // room.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(state.height),
        contentAlignment = Alignment.Center
    ) {
        // SIMPLE is the only refresh style drawn with primaryColor, while CIRCULAR, MATERIAL and
        // WATER_DROP all receive secondaryColor.
        when (style) {
            RefreshIndicatorStyle.SIMPLE -> {
                SimpleRefreshIndicator(state, primaryColor)
            }
            RefreshIndicatorStyle.CIRCULAR -> {
                CircularRefreshIndicator(state, secondaryColor)
            }
            RefreshIndicatorStyle.MATERIAL -> {
                MaterialRefreshIndicator(state, secondaryColor)
            }
            RefreshIndicatorStyle.WATER_DROP -> {
                WaterDropRefreshIndicator(state, secondaryColor)
            }
        }
    }
}

/**
 * 加载更多指示器组件
 * 
 * @param state 加载更多状态
 * @param style 指示器样式
 * @param modifier 修饰符
 * @param primaryColor 主要颜色
 * @param secondaryColor 次要颜色
 */
@Composable
fun LoadMoreIndicator(
    state: IndicatorState,
    style: LoadMoreIndicatorStyle = LoadMoreIndicatorStyle.CIRCULAR,
    modifier: Modifier = Modifier,
    primaryColor: Color = AppThemeUtils.colorScheme.primary,
    secondaryColor: Color = AppThemeUtils.colorScheme.secondary
) {
    // Sized and centered the same way as the refresh header, so the footer also takes its height
    // from the state it is given.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(state.height),
        contentAlignment = Alignment.Center
    ) {
        // The footer mirrors the header dispatch with three load-more styles, and again only
        // SIMPLE receives primaryColor.
        when (style) {
            LoadMoreIndicatorStyle.SIMPLE -> {
                SimpleLoadMoreIndicator(state, primaryColor)
            }
            LoadMoreIndicatorStyle.CIRCULAR -> {
                CircularLoadMoreIndicator(state, secondaryColor)
            }
            LoadMoreIndicatorStyle.DOTS -> {
                DotsLoadMoreIndicator(state, secondaryColor)
            }
        }
    }
}

/**
 * 简单刷新指示器
 */
@Composable
private fun SimpleRefreshIndicator(
    state: IndicatorState,
    color: Color
) {
    Text(
        text = when (state.currentState) {
            // Progress is scaled to a percentage and truncated by toInt, so 0.376 shows as 37% and
            // anything short of 1.0 never reads 100%.
            RefreshState.DRAGGING -> "下拉刷新 (${(state.progress * 100).toInt()}%)"
            RefreshState.REFRESHING -> "刷新中..."
            else -> ""
        },
        color = color,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * 圆形刷新指示器
 */
@Composable
private fun CircularRefreshIndicator(
    state: IndicatorState,
    color: Color
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // During DRAGGING the spinner is determinate and fills in proportion to progress, so 0.25
        // draws a quarter ring. Once REFRESHING, it switches to the indeterminate overload, which
        // spins on its own.
        when (state.currentState) {
            RefreshState.DRAGGING -> {
                CircularProgressIndicator(
                    progress = state.progress,
                    modifier = Modifier.size(24.dp),
                    color = color,
                    strokeWidth = 2.dp
                )
            }
            RefreshState.REFRESHING -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = color,
                    strokeWidth = 2.dp
                )
            }
            else -> {}
        }
        
        // The spacer and the text are emitted in every state, so in idle states the row still
        // holds an 8dp gap beside an empty label.
        Spacer(modifier = Modifier.width(8.dp))
        
        Text(
            text = when (state.currentState) {
                RefreshState.DRAGGING -> "下拉刷新"
                RefreshState.REFRESHING -> "刷新中..."
                else -> ""
            },
            color = color,
            fontSize = 14.sp
        )
    }
}

/**
 * Material Design刷新指示器
 */
@Composable
private fun MaterialRefreshIndicator(
    state: IndicatorState,
    color: Color
) {
    // The icon turns with the drag at 180 degrees per unit of progress, so 0.5 tilts it 90 degrees
    // and 1.0 turns it upside down. The value is computed in every state, but only the DRAGGING
    // branch uses it.
    val rotation = state.progress * 180f
    
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        when (state.currentState) {
            RefreshState.DRAGGING -> {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = "Refresh",
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(rotation),
                    tint = color
                )
            }
            RefreshState.REFRESHING -> {
                // The transition is remembered inside the REFRESHING branch, so it exists only
                // while refreshing. It leaves composition on any other state, and the next refresh
                // starts the spin again from 0 degrees, at one full linear turn per second.
                val infiniteTransition = rememberInfiniteTransition()
                val rotationAnim by infiniteTransition.animateFloat(
                    initialValue = 0f,
                    targetValue = 360f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(1000, easing = LinearEasing),
                        repeatMode = RepeatMode.Restart
                    )
                )
                
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = "Refreshing",
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(rotationAnim),
                    tint = color
                )
            }
            else -> {}
        }
        
        Spacer(modifier = Modifier.width(8.dp))
        
        Text(
            text = when (state.currentState) {
                RefreshState.DRAGGING -> "下拉刷新"
                RefreshState.REFRESHING -> "刷新中..."
                else -> ""
            },
            color = color,
            fontSize = 14.sp
        )
    }
}

/**
 * 水滴下拉刷新指示器
 */
@Composable
private fun WaterDropRefreshIndicator(
    state: IndicatorState,
    color: Color
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        when (state.currentState) {
            RefreshState.DRAGGING -> {
                // Subtracting 0.5 and clamping at 0 keeps the arrow still for the first half of
                // the drag and then turns it. Progress 0.3 gives -36, clamped to 0; 0.75 gives 45
                // degrees; 1.0 gives 90 degrees.
                val rotation = (state.progress - 0.5f) * 180f
                
                Icon(
                    imageVector = Icons.Default.ArrowDownward,
                    contentDescription = "Pull to refresh",
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(rotation.coerceAtLeast(0f)),
                    tint = color
                )
            }
            RefreshState.REFRESHING -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = color,
                    strokeWidth = 2.dp
                )
            }
            else -> {}
        }
        
        Spacer(modifier = Modifier.height(4.dp))
        
        Text(
            text = when (state.currentState) {
                // The prompt switches to the release wording once progress reaches 1 or more, the
                // same threshold the load-more footers use.
                RefreshState.DRAGGING -> if (state.progress >= 1f) "释放刷新" else "下拉刷新"
                RefreshState.REFRESHING -> "刷新中..."
                else -> ""
            },
            color = color,
            fontSize = 12.sp
        )
    }
}

/**
 * 简单加载更多指示器
 */
@Composable
private fun SimpleLoadMoreIndicator(
    state: IndicatorState,
    color: Color
) {
    Text(
        text = when (state.currentState) {
            // The same truncated percentage as the simple header, so progress 0.999 reads 99%.
            RefreshState.DRAGGING -> "上拉加载更多 (${(state.progress * 100).toInt()}%)"
            RefreshState.REFRESHING -> "加载中..."
            else -> ""
        },
        color = color,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * 圆形加载更多指示器
 */
@Composable
private fun CircularLoadMoreIndicator(
    state: IndicatorState,
    color: Color
) {
    // The 8dp vertical padding is added inside the slot whose height comes from state.height.
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        when (state.currentState) {
            RefreshState.DRAGGING -> {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowUp,
                    contentDescription = "Load more",
                    modifier = Modifier.size(24.dp),
                    tint = color
                )
            }
            RefreshState.REFRESHING -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = color,
                    strokeWidth = 2.dp
                )
            }
            else -> {}
        }
        
        Spacer(modifier = Modifier.width(8.dp))
        
        Text(
            text = when (state.currentState) {
                // The up-arrow icon does not react to progress; only this label changes, at
                // progress >= 1.
                RefreshState.DRAGGING -> if (state.progress >= 1f) "释放加载更多" else "上拉加载更多"
                RefreshState.REFRESHING -> "加载中..."
                else -> ""
            },
            color = color,
            fontSize = 14.sp
        )
    }
}

/**
 * 点点加载更多指示器
 */
@Composable
private fun DotsLoadMoreIndicator(
    state: IndicatorState,
    color: Color
) {
    // Unlike the other renderers, the whole layout sits inside the when, so idle states emit
    // nothing at all rather than an empty row and spacer.
    when (state.currentState) {
        RefreshState.DRAGGING -> {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = if (state.progress >= 1f) "释放加载更多" else "上拉加载更多",
                    color = color,
                    fontSize = 14.sp
                )
            }
        }
        RefreshState.REFRESHING -> {
            // As in the Material header, this transition lives only while loading, so each load
            // starts the dot animation from its initial values.
            val infiniteTransition = rememberInfiniteTransition()
            // Each dot's alpha runs linearly from 0.2 to 1 over 400ms and then back, so a dot
            // never fully disappears.
            val alpha1 by infiniteTransition.animateFloat(
                initialValue = 0.2f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(400, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                )
            )
            // The delayMillis values of 150 and 300 hold the second and third tweens before they
            // move, so the dots brighten in order from left to right rather than all together.
            val alpha2 by infiniteTransition.animateFloat(
                initialValue = 0.2f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(400, delayMillis = 150, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                )
            )
            val alpha3 by infiniteTransition.animateFloat(
                initialValue = 0.2f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(400, delayMillis = 300, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                )
            )
            
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The label is fixed while loading; the three dots beside it carry the motion.
                Text(
                    text = "加载中",
                    color = color,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                Row(
                    modifier = Modifier.padding(start = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Each dot is a 4dp canvas filled by a circle whose radius is half the smaller
                    // side, 2dp, centered in the canvas. Only the alpha differs between the three
                    // dots.
                    Canvas(modifier = Modifier.size(4.dp)) {
                        drawCircle(
                            color = color.copy(alpha = alpha1),
                            radius = size.minDimension / 2,
                            center = this.center
                        )
                    }
                    // The 4dp spacers between the 4dp dots make the gaps as wide as the dots
                    // themselves.
                    Spacer(modifier = Modifier.width(4.dp))
                    Canvas(modifier = Modifier.size(4.dp)) {
                        drawCircle(
                            color = color.copy(alpha = alpha2),
                            radius = size.minDimension / 2,
                            center = this.center
                        )
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    Canvas(modifier = Modifier.size(4.dp)) {
                        drawCircle(
                            color = color.copy(alpha = alpha3),
                            radius = size.minDimension / 2,
                            center = this.center
                        )
                    }
                }
            }
        }
        else -> {}
    }
}
