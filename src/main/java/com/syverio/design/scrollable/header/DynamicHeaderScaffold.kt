/*
 * Builds a screen whose top header shrinks from a maximum to a minimum height as the list scrolls,
 * and blurs as it shrinks. When elastic is on, pulling the list down past its top adds an eased
 * offset that stretches the header past its maximum and enlarges its background. The scroll value
 * in the shared AppScrollColumnState sets how far the header has collapsed, and the column's
 * scroll callback writes the overscroll offset. A toolbar overlaid on the header reads the same
 * state through DynamicHeaderBar. The scrollable column fills the rest of the screen, and a tall
 * trailing spacer can be added so there is always enough scroll to collapse the header.
 */
package com.syverio.design.scrollable.header

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.pow

import com.syverio.design.scrollable.AppScrollColumn
import com.syverio.design.scrollable.AppScrollColumnScope
import com.syverio.design.scrollable.AppScrollColumnState
import com.syverio.design.scrollable.rememberAppScrollColumnState

/**
 * Dynamic Header Scaffold component that combines dynamic header and toolbar with automatic animations.
 *
 * This component provides:
 * - Expandable/collapsible header
 * - Dynamic toolbar based on the scroll state
 * - Smooth animation transitions
 */
/**
 * 支持“伸缩 + 模糊 + 弹性”的顶栏脚手架。
 * 头部高度跟随下拉位移在 max ↔ min 之间过渡，滚动列表仅填充中间。
 */
@Composable
fun DynamicHeaderScaffold(
    state: AppScrollColumnState = rememberAppScrollColumnState(),
    config: DynamicHeaderBarConfig = DynamicHeaderBarConfig(),
    headerContent: @Composable BoxScope.() -> Unit,
    toolbarContent: @Composable (headerAlpha: Float) -> Unit,
    enableElasticEffect: Boolean = true,
    enableScrollBooster: Boolean = true,
    content: AppScrollColumnScope.() -> Unit
) {
    val density = LocalDensity.current
    val maxHeaderHeightPx = with(density) { config.elastic.maxHeaderHeight.toPx() }
    val minHeaderHeightPx = with(density) { config.elastic.minHeaderHeight.toPx() }
    // This is how much scrolling fully collapses the header; for example, a 300px maximum and a
    // 100px minimum give 200px.
    val headerTransitionRangePx = maxHeaderHeightPx - minHeaderHeightPx

    // Overscroll effect state
    var overscrollOffset by remember { mutableFloatStateOf(0f) }

    // Keep header progress based on scroll value alone (0 at expanded, 1 at collapsed)
    val headerExpansionProgress by remember(state) {
        // The lambda is rebuilt only when state changes, so it keeps the range from the
        // composition in which it was created.
        derivedStateOf {
            // For example, a scroll of 50px over a 200px range gives 0.25, and a scroll past 200px
            // is clamped to 1.
            val progress = state.scrollState.value / headerTransitionRangePx
            progress.coerceIn(0f, 1f)
        }
    }

    // Base header height from scroll value
    val headerScrollHeight = with(density) { lerp(maxHeaderHeightPx, minHeaderHeightPx, headerExpansionProgress).toDp() }
    // The overscroll offset is never negative, so pulling down only grows the header from its
    // scroll-based height; the floor keeps it at or above the minimum.
    val targetHeaderHeight = if (enableElasticEffect) {
        // Only when elastic is enabled, incorporate overscroll into header height
        val elasticAdjustedHeaderPx = (with(density) { headerScrollHeight.toPx() } + overscrollOffset)
            .coerceAtLeast(minHeaderHeightPx)
        with(density) { elasticAdjustedHeaderPx.toDp() }
    } else {
        headerScrollHeight
    }

    // Animating toward the target smooths the jumps in height that come from overscroll resets and
    // from fast scrolling.
    val animatedHeaderHeight by animateDpAsState(
        targetValue = targetHeaderHeight,
        label = "headerHeight"
    )

    // Scale and blur inside header background, based on progress and overscroll
    val overscrollScale = if (enableElasticEffect && overscrollOffset > 0) {
        // The eased term rises toward overScrollScale as the offset grows. For example, an offset
        // of 100 gives 1 - 1/2 = 0.5, and an overScrollScale of 0.2 then gives a scale of 1.1,
        // unless maxScale caps it lower.
        remember(overscrollOffset) {
            (config.elastic.overScrollScale * (1f - (1f / (overscrollOffset * 0.01f + 1f))))
                .coerceAtMost(config.elastic.maxScale - 1f) + 1f
        }
    } else 1f
    // The blur grows linearly with collapse, so at progress 0.5 it is half of maxBlurRadius.
    val blurRadius = if (config.elastic.enableBlurEffect) {
        lerp(0.dp, config.elastic.maxBlurRadius, headerExpansionProgress)
    } else 0.dp

    // Extra scroll space appended after the content
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp
    val extraScrollBoosterHeight = with(density) { (headerTransitionRangePx + 100f).toDp() }

    // The header keeps its animated height, and the list takes whatever height is left through
    // weight(1f).
    Column(modifier = Modifier.fillMaxSize()) {
        // Elastic/blur dynamic header area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(animatedHeaderHeight)
        ) {
            // Scale and blur apply only to the background gradient and headerContent; the toolbar
            // Box below is a sibling, so it stays sharp and unscaled.
            Box(modifier = Modifier
                .fillMaxSize()
                .scale(overscrollScale)
                .then(if (blurRadius > 0.dp) Modifier.blur(blurRadius) else Modifier)
            ) {
                Box(modifier = Modifier.fillMaxSize().background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.6f),
                            Color.Black.copy(alpha = 0.3f),
                            Color.Transparent,
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.3f)
                        )
                    )
                ))
                headerContent()
            }

            // 固定起始间距：与顶部距离保持一致（统一使用状态栏 inset）
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .then(if (config.fixedToolbarHeight) Modifier.height(config.toolbarHeight) else Modifier)
                    .fillMaxWidth()
            ) {
                // The first two values of the bar's content lambda are dropped, so toolbarContent
                // receives only the header alpha.
                DynamicHeaderBar(
                    state,
                    config.startTransitionDistance,
                    config.endTransitionDistance,
                    config.initialBackgroundColor,
                    config.finalBackgroundColor,
                    config.initialElevation,
                    config.finalElevation,
                    config.initialContentColor,
                    config.finalContentColor,
                    config.titleVisibilityThreshold
                ) { _, _, headerAlpha -> toolbarContent(headerAlpha) }
            }
        }

        // Remaining area: scrollable content
        AppScrollColumn(
            modifier = Modifier.weight(1f),
            state = state,
            contentPadding = PaddingValues(0.dp),
            onScrollPositionChanged = { overscroll, _ ->
                if (enableElasticEffect) {
                    // Only a negative overscroll yields an offset, eased by the elasticity
                    // exponent. For example, an exponent of 0.8 turns 100 into about 39.8; any
                    // other value resets it to 0. With elastic off, the offset keeps its starting
                    // value of 0.
                    overscrollOffset = if (overscroll < 0) {
                        (-overscroll).toDouble().pow(config.elastic.elasticity.toDouble()).toFloat()
                    } else 0f
                }
            }
        ) {
            content()

            // Scroll booster - provides extra space for better scrolling experience
            if (enableScrollBooster) {
                // The spacer is a full screen height plus the collapse range plus 100px. Even
                // short content can therefore scroll far enough to reach progress 1.
                item("scroll_booster") {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(screenHeightDp + extraScrollBoosterHeight)
                    )
                }
            }
        }
    }
}
