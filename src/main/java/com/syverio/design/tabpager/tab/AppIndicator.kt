/*
 * Draws a tab indicator on a full-size Canvas, positioned from a list of TabPosition values. It
 * can draw a rounded filled "pill", a thin bar along one edge, or both. AppIndicator works out a
 * target left and width between the tabs at fromIndex and toIndex using fraction, and smooths both
 * with animateDpAsState. It then draws the pill first and the bar second, so the bar sits on top.
 * The three wrapper functions only build an IndicatorConfig with one or both parts and pass their
 * other arguments through unchanged. A color equal to Color.Unspecified falls back to the theme's
 * primary color at draw time.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * 统一的指示器组件，支持多种配置组合
 *
 * @param tabPositions Tab 位置信息列表
 * @param fromIndex 起始标签索引
 * @param config 指示器配置，可组合使用不同类型的指示器
 * @param fraction 过渡动画的插值比例
 * @param toIndex 目标标签索引
 */
@Composable
fun AppIndicator(
    tabPositions: List<TabPosition>,
    fromIndex: Int,
    config: IndicatorConfig = IndicatorConfig(
        pillConfig = PillIndicatorConfig(color = AppThemeUtils.colorScheme.primary),
        underlineConfig = null
    ),
    fraction: Float = 1f,
    toIndex: Int = fromIndex
) {
    // An empty list, or an index at or past the end of the list, makes the composable draw nothing
    // instead of throwing.
    if (tabPositions.isEmpty() || fromIndex >= tabPositions.size || toIndex >= tabPositions.size) return

    val fromPosition = tabPositions[fromIndex]
    val toPosition = tabPositions[toIndex]

    // 计算插值后的位置和宽度
    val targetLeft = if (fraction >= 1f) toPosition.left
    else TabAnimationSpec.getInterpolatedIndicatorPosition(fromPosition.left, toPosition.left, fraction)
    
    // At fraction >= 1 the target is the tab at toIndex. Below 1 it is blended
    // between the two tabs, and animateDpAsState then eases toward whatever target this produces.
    val targetWidth = if (fraction >= 1f) toPosition.width
    else TabAnimationSpec.getInterpolatedIndicatorPosition(fromPosition.width, toPosition.width, fraction)

    // Height comes from the source tab only and is not animated. It sizes the pill and the
    // vertical bars.
    val targetHeight = fromPosition.height

    // 动画化的位置和尺寸
    val animatedLeft by animateDpAsState(
        targetValue = targetLeft,
        animationSpec = TabAnimationSpec.indicatorSpec,
        label = "IndicatorOffset"
    )

    // Left and width share one animation spec so the indicator slides and resizes together. Both
    // animate in Dp and are converted to pixels only inside the Canvas.
    val animatedWidth by animateDpAsState(
        targetValue = targetWidth,
        animationSpec = TabAnimationSpec.indicatorSpec,
        label = "IndicatorWidth"
    )

    // 获取layout direction
    val layoutDirection = LocalLayoutDirection.current

    // 直接在 Canvas 中绘制各种指示器
    Canvas(modifier = Modifier.fillMaxSize()) {
        // 绘制 Pill 指示器
        config.pillConfig?.let { pillConfig ->
            val pillColor = if (pillConfig.color != Color.Unspecified) pillConfig.color else AppThemeUtils.colorScheme.primary
            
            // Calculate pill bounds
            val startPadding = pillConfig.padding.calculateStartPadding(layoutDirection)
            // Start and end padding are resolved against the current layout direction, so under
            // right-to-left layout the two sides swap.
            val endPadding = pillConfig.padding.calculateEndPadding(layoutDirection)
            val topPadding = pillConfig.padding.calculateTopPadding()
            val bottomPadding = pillConfig.padding.calculateBottomPadding()
            
            val pillLeft = animatedLeft.toPx() + startPadding.toPx()
            val pillTop = topPadding.toPx()
            // Despite their names, pillRight and pillBottom hold the rectangle's width and height,
            // and they are passed to Size below. For example, a 100dp tab with 4dp start and end
            // padding gives a pill 92dp wide that begins 4dp in from the tab's left edge.
            val pillRight = animatedWidth.toPx() - (startPadding + endPadding).toPx()
            val pillBottom = targetHeight.toPx() - (topPadding + bottomPadding).toPx()

            // Draw pill background
            drawRoundRect(
                color = pillColor,
                topLeft = Offset(pillLeft, pillTop),
                size = Size(pillRight, pillBottom),
                cornerRadius = CornerRadius(pillConfig.cornerRadius.toPx())
            )

            // Draw border if specified
            if (pillConfig.borderStroke != null) {
                // The border uses the same bounds and corner radius as the fill and is drawn after
                // it. A stroke straddles its path, so half of the border width falls outside the
                // pill.
                drawRoundRect(
                    brush = pillConfig.borderStroke.brush,
                    topLeft = Offset(pillLeft, pillTop),
                    size = Size(pillRight, pillBottom),
                    cornerRadius = CornerRadius(pillConfig.cornerRadius.toPx()),
                    style = Stroke(width = pillConfig.borderStroke.width.toPx())
                )
            }
        }

        // 绘制 Underline 指示器
        config.underlineConfig?.let { underlineConfig ->
            val underlineColor = if (underlineConfig.color != Color.Unspecified) underlineConfig.color else AppThemeUtils.colorScheme.primary
            
            // Calculate baseline with padding
            val startPadding = underlineConfig.padding.calculateStartPadding(layoutDirection)
            val endPadding = underlineConfig.padding.calculateEndPadding(layoutDirection)
            val topPadding = underlineConfig.padding.calculateTopPadding()
            val bottomPadding = underlineConfig.padding.calculateBottomPadding()

            // A fixedWidth overrides widthRatio. Without it, a 100dp tab with the 0.8 ratio gives
            // an 80dp bar, and the bar keeps following the animated width.
            val underlineWidth = underlineConfig.fixedWidth?.toPx() ?: (animatedWidth.toPx() * underlineConfig.widthRatio)

            // For Start and End bars this value is only a base x. The final x is adjusted further
            // below using the padding and thickness.
            val underlineLeft = when {
                underlineConfig.direction == IndicatorDirection.Start || underlineConfig.direction == IndicatorDirection.End -> {
                    // 垂直方向，保持原始位置
                    animatedLeft.toPx()
                }
                underlineConfig.center -> {
                    // This centers the bar within the animated tab. With a 100dp tab and an 80dp
                    // bar the bar begins 10dp in, and start padding is ignored in this case.
                    animatedLeft.toPx() + (animatedWidth.toPx() - underlineWidth) / 2
                }
                else -> {
                    // When the bar is not centered it is aligned to the tab's start plus the start
                    // padding, so the end padding has no effect on horizontal bars.
                    animatedLeft.toPx() + startPadding.toPx()
                }
            }

            val underlineVerticalOffset = when (underlineConfig.direction) {
                IndicatorDirection.Bottom -> {
                    // This is measured from the Canvas height, not the tab height. In a 48dp
                    // canvas with a 2dp bar and no bottom padding, the bar's top sits at 46dp.
                    size.height - underlineConfig.thickness.toPx() - bottomPadding.toPx()
                }

                IndicatorDirection.Top -> {
                    topPadding.toPx()
                }

                // For vertical bars, centering uses the tab height times widthRatio. With a 48dp
                // canvas and tab and a 0.8 ratio, the bar is 38.4dp tall and starts at 4.8dp. Top
                // padding applies only when the bar is not centered.
                IndicatorDirection.Start, IndicatorDirection.End -> {
                    // 竖向指示器：center 时按 Tab 高度居中
                    if (underlineConfig.center) {
                        (size.height - targetHeight.toPx() * underlineConfig.widthRatio) / 2
                    } else {
                        topPadding.toPx()
                    }
                }
            }

            // Top and Bottom bars lie along the tab's width, while Start and End bars swap the
            // axes so that thickness becomes the width.
            when (underlineConfig.direction) {
                IndicatorDirection.Top,
                IndicatorDirection.Bottom -> {
                    // Horizontal underline
                    drawRoundRect(
                        color = underlineColor,
                        topLeft = Offset(underlineLeft, underlineVerticalOffset),
                        size = Size(underlineWidth, underlineConfig.thickness.toPx()),
                        cornerRadius = CornerRadius(underlineConfig.cornerRadius.toPx())
                    )
                }

                IndicatorDirection.Start,
                IndicatorDirection.End -> {
                    // Vertical underline - 应该根据widthRatio调整高度
                    val underlineHeight = targetHeight.toPx() * underlineConfig.widthRatio

                    val finalLeft = when (underlineConfig.direction) {
                        // A Start bar sits just inside the tab's left edge after the start
                        // padding. An End bar is placed so that its right edge meets the tab's
                        // right edge minus the end padding. For example, a tab at x 0 with a width
                        // of 100 and a 2dp bar puts the bar at x 98.
                        IndicatorDirection.Start -> underlineLeft + startPadding.toPx()
                        else -> underlineLeft + animatedWidth.toPx() - underlineConfig.thickness.toPx() - endPadding.toPx()
                    }

                    drawRoundRect(
                        color = underlineColor,
                        topLeft = Offset(finalLeft, underlineVerticalOffset),
                        size = Size(underlineConfig.thickness.toPx(), underlineHeight),
                        cornerRadius = CornerRadius(underlineConfig.cornerRadius.toPx())
                    )
                }
            }
        }
        
    }
}

// =============================================================================
// 便捷方法 - 根据常见使用场景提供
// =============================================================================

/**
 * 仅 Pill 类型指示器的便捷方法
 */
@Composable
fun PillIndicator(
    tabPositions: List<TabPosition>,
    fromIndex: Int,
    color: Color = AppThemeUtils.colorScheme.primary,
    cornerRadius: Dp = 16.dp,
    padding: PaddingValues = PaddingValues(horizontal = 4.dp, vertical = 2.dp),
    borderStroke: BorderStroke? = null,
    fraction: Float = 1f,
    toIndex: Int = fromIndex
) {
    // The underline is set to null so that AppIndicator skips the bar entirely and draws only the
    // pill.
    val config = IndicatorConfig(
        pillConfig = PillIndicatorConfig(
            color = color,
            cornerRadius = cornerRadius,
            borderStroke = borderStroke,
            padding = padding
        ),
        underlineConfig = null
    )

    AppIndicator(tabPositions, fromIndex, config, fraction, toIndex)
}

/**
 * 仅 Underline 类型指示器的便捷方法
 */
@Composable
fun UnderlineIndicator(
    tabPositions: List<TabPosition>,
    fromIndex: Int,
    color: Color = AppThemeUtils.colorScheme.primary,
    thickness: Dp = 2.dp,
    direction: IndicatorDirection = IndicatorDirection.Bottom,
    padding: PaddingValues = PaddingValues(0.dp),
    widthRatio: Float = 0.8f,
    fixedWidth: Dp? = null,
    cornerRadius: Dp = 1.dp,
    center: Boolean = true,
    fraction: Float = 1f,
    toIndex: Int = fromIndex
) {
    // The pill is set to null so that only the bar is drawn. With the defaults, the bar is a
    // centered 2dp line along the bottom at 80% of the tab width.
    val config = IndicatorConfig(
        pillConfig = null,
        underlineConfig = UnderlineIndicatorConfig(
            color = color,
            thickness = thickness,
            direction = direction,
            padding = padding,
            widthRatio = widthRatio,
            fixedWidth = fixedWidth,
            cornerRadius = cornerRadius,
            center = center
        )
    )

    AppIndicator(tabPositions, fromIndex, config, fraction, toIndex)
}

/**
 * Pill + Underline 组合的便捷方法（最常见的组合）
 */
@Composable
fun PillWithUnderlineIndicator(
    tabPositions: List<TabPosition>,
    fromIndex: Int,
    // Pill config
    pillColor: Color = AppThemeUtils.colorScheme.primary.copy(alpha = 0.2f),
    pillCornerRadius: Dp = 16.dp,
    pillPadding: PaddingValues = PaddingValues(horizontal = 4.dp, vertical = 2.dp),
    pillBorderStroke: BorderStroke? = null,
    // Underline config
    underlineColor: Color = AppThemeUtils.colorScheme.primary,
    underlineThickness: Dp = 2.dp,
    direction: IndicatorDirection = IndicatorDirection.Bottom,
    underlinePadding: PaddingValues = PaddingValues(bottom = 0.dp),
    underlineWidthRatio: Float = 0.8f,
    underlineFixedWidth: Dp? = null,
    underlineCornerRadius: Dp = 1.dp,
    underlineCenter: Boolean = true,
    // Animation
    fraction: Float = 1f,
    toIndex: Int = fromIndex
) {
    // Both parts are set, so the pill is painted first and the bar is drawn over it. By default
    // the pill uses the primary color at 20% alpha, which keeps the full-strength bar visible on
    // top of it.
    val config = IndicatorConfig(
        pillConfig = PillIndicatorConfig(
            color = pillColor,
            cornerRadius = pillCornerRadius,
            borderStroke = pillBorderStroke,
            padding = pillPadding
        ),
        underlineConfig = UnderlineIndicatorConfig(
            color = underlineColor,
            thickness = underlineThickness,
            direction = direction,
            padding = underlinePadding,
            widthRatio = underlineWidthRatio,
            fixedWidth = underlineFixedWidth,
            cornerRadius = underlineCornerRadius,
            center = underlineCenter
        )
    )

    AppIndicator(tabPositions, fromIndex, config, fraction, toIndex)
}

/**
 * This is linear interpolation between two Dp values: a fraction of 0 gives start, 1 gives stop,
 * and 0.25 between 0dp and 100dp gives 25dp. The fraction is not clamped, so values outside 0 to 1
 * extend past either end.
 */
private fun lerp(start: Dp, stop: Dp, fraction: Float): Dp {
    return start + (stop - start) * fraction
}
