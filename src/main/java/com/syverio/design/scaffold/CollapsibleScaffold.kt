/*
 * Builds a header that shrinks or grows as the user scrolls, with scrollable content below it. A
 * nested scroll connection passes each vertical scroll delta and any leftover fling velocity to a
 * CollapsibleState. The state's height offset is animated with a spring and added to the
 * configured maximum height. The scaffold lays out background, top bar and expanded content inside
 * that header, with tabs and the main content underneath.
 */
package com.syverio.design.scaffold

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

/**
 * The state is keyed only on config. A density change alone keeps the old state and the density it
 * was created with.
 */
@Composable
fun rememberCollapsibleState(
    config: CollapsibleConfig = CollapsibleConfig()
): CollapsibleState {
    val density = LocalDensity.current
    return remember(config) {
        CollapsibleState(
            config = config,
            density = density
        )
    }
}

/**
 * 可折叠高度的容器，只关注高度动画，不关注具体内容。
 * 调用方可以通过 collapsedFraction 自行处理内容的透明度、缩放等动画。
 */
@Composable
fun CollapsibleContainer(
    modifier: Modifier = Modifier,
    config: CollapsibleConfig = CollapsibleConfig(),
    state: CollapsibleState = rememberCollapsibleState(config),
    content: @Composable (collapsedFraction: Float, height: Dp) -> Unit
) {
    // Used to convert the animated pixel offset into Dp for the final height.
    val density = LocalDensity.current
    
    // 动画高度偏移
    val animatedHeightOffset by animateFloatAsState(
        targetValue = state.heightOffset,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessMediumLow
        ),
        label = "height"
    )

    // 处理滚动手势
    val nestedScrollConnection = remember(state) {
        // Remembered per state, so passing a different state instance rebuilds the connection.
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Runs before the child scrolls. Whatever updateOffset returns is reported as
                // consumed, and the child only receives the rest of the vertical delta.
                val delta = state.updateOffset(available.y)
                // A zero result consumes nothing, so the child scrolls by the full amount.
                return if (delta == 0f) Offset.Zero else Offset(0f, delta)
            }

            /**
             * The leftover vertical velocity is scaled by 0.8 and handed to updateOffset as a
             * single offset. For example, 1000 becomes 800. The result is reported as consumed y
             * velocity, and x is always 0.
             */
            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity
            ): Velocity {
                // 惯性滚动时传递给高度偏移
                return Velocity(0f, state.updateOffset(available.y * 0.8f))
            }
        }
    }

    // With maxHeight 300dp, an animated offset of -150px at density 2 gives -75dp, so the height
    // is 225dp.
    val animatedHeight = config.maxHeight + with(density) { animatedHeightOffset.toDp() }

    // Nested scroll events from any scrollable descendant pass through the connection first.
    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)
    ) {
        // The fraction is the state's current value, not an animated one. During the spring it can
        // therefore run ahead of the height.
        content(state.collapsedFraction, animatedHeight)
    }
}

/**
 * 折叠形态的脚手架，整合了顶栏、背景、内容展开区、Tab 和主内容。
 *
 * topBar：顶栏内容，可以是搜索框、按钮、图标等任意内容，collapsedFraction 表示折叠程度，外部负责处理动画和交互
 * background：背景内容，collapsedFraction 为折叠程度的动画值，外部负责处理动画和交互
 * expandedContent：展开区内容，collapsedFraction 为折叠程度的动画值，外部负责处理动画和交互
 * tabContent：Tab 内容，外部负责处理动画和交互
 * content：主内容，外部负责处理动画和交互
 */
@Composable
fun CollapsibleScaffold(
    modifier: Modifier = Modifier,
    config: CollapsibleScaffoldConfig = CollapsibleScaffoldConfig(),
    topBar: @Composable (collapsedFraction: Float) -> Unit,
    background: @Composable (collapsedFraction: Float) -> Unit,
    expandedContent: @Composable (collapsedFraction: Float) -> Unit,
    tabContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // Only the two heights reach the container. The background color is applied here instead.
    CollapsibleContainer(
        modifier = modifier,
        config = CollapsibleConfig(
            maxHeight = config.maxHeight,
            minHeight = config.minHeight
        )
    ) { collapsedFraction, height ->
        Column(modifier = Modifier.fillMaxSize()) {
            // 背景区域
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height),
                color = config.backgroundColor,
                shadowElevation = if (collapsedFraction > 0f) 4.dp else 0.dp
            ) {
                // Box children stack in order, so the background is drawn beneath the top bar and
                // the expanded content.
                Box(Modifier.fillMaxSize()) {
                    // 背景内容，使用collapsedFraction动画背景内容
                    background(collapsedFraction)
                    
                    // The top bar sits above the expanded content, and both are limited to the
                    // animated header height.
                    Column(modifier = Modifier.fillMaxSize()) {
                        // 顶部工具栏区域
                        topBar(collapsedFraction)

                        // 展开区内容
                        expandedContent(collapsedFraction)
                    }
                }
            }

            // 固定 tab 区域
            tabContent()

            // 主内容区
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                // The weight gives the main content whatever height remains after the header and
                // the tabs.
                content()
            }
        }
    }
}
