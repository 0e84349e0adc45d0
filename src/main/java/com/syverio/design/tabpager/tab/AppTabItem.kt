/*
 * Builds tab items whose content colour, optional background and icon alpha are driven in one of
 * two ways: by a caller-supplied progress fraction, or by their own selection animation when
 * progress is NaN. AppTabItem resolves the colours, falling back to theme colours when they are
 * unspecified. It then wraps the content in a debounced clickable, padded box and passes the
 * colour down through LocalContentColor to TabItemTextContent. TextTabItem, IconTabItem and
 * IconWithTextTabItem all delegate to AppTabItem; the last one also lays out icon and text by
 * IconPosition and fades the icon. lerpTextStyle blends two TextStyles at a clamped fraction.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils

/**
 * Leaving progress as the NaN default means the item animates itself whenever selected flips.
 * Passing any real number instead makes the colours follow that value frame by frame, for example
 * while a pager is mid-swipe.
 */
@Composable
fun AppTabItem(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: Float = Float.NaN,
    config: TabItemConfig = TabItemConfig(),
    content: @Composable () -> Unit
) {
    // The transition is created on every composition, but its animated values are read only in the
    // branches where progress is NaN.
    val transition = updateTransition(selected, label = "TabTransition")

    // 颜色动画
    val selectedColor = config.colorConfig.selectedContentColor.let {
        // An Unspecified selected colour falls back to the theme primary, so the default
        // TabItemConfig still gives a visible selected state.
        if (it == Color.Unspecified) AppThemeUtils.colorScheme.primary else it
    }
    val unselectedColor = config.colorConfig.unselectedContentColor.let {
        // The unselected fallback is onSurface at 60% alpha, which dims unselected tabs relative
        // to the selected one.
        if (it == Color.Unspecified) AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.6f) else it
    }

    // 计算动画颜色值
    val targetColor = if (!progress.isNaN()) {
        // Progress goes through getInterpolatedFraction before blending, so the colour follows the
        // mapped fraction rather than the raw progress. A result of 0 gives the unselected colour
        // and 1 gives the selected colour.
        val interpolated = TabAnimationSpec.getInterpolatedFraction(progress)
        lerp(unselectedColor, selectedColor, interpolated)
    } else {
        // With no external progress, the colour animates between the two resolved colours under
        // ContentColorAnimationSpec whenever selected changes.
        transition.animateColor(
            transitionSpec = { ContentColorAnimationSpec(this) },
            label = "TabColorAnimation"
        ) { isSelected ->
            if (isSelected) selectedColor else unselectedColor
        }.value
    }

    // 背景颜色动画
    val backgroundColor = if (config.withBackground) {
        // Background colours get no theme fallback, so whatever the config holds, Unspecified
        // included, is blended or animated as given.
        if (!progress.isNaN()) {
            val interpolated = TabAnimationSpec.getInterpolatedFraction(progress)
            lerp(
                config.colorConfig.unselectedBackgroundColor,
                config.colorConfig.selectedBackgroundColor,
                interpolated
            )
        } else {
            transition.animateColor(
                transitionSpec = { BackgroundColorAnimationSpec(this) },
                label = "TabBackgroundAnimation"
            ) { isSelected ->
                if (isSelected) config.colorConfig.selectedBackgroundColor else config.colorConfig.unselectedBackgroundColor
            }.value
        }
    } else {
        // With withBackground off, no background animation is set up and the inner box is painted
        // transparent.
        Color.Transparent
    }

    // Click handling and padding sit on the outer box, so the padded area is still clickable. The
    // background sits on the inner box, so that padding is not tinted.
    Box(
        modifier = modifier
            .debounceClick(
                enabled = enabled,
                onClick = onClick
            )
            .padding(config.contentPadding),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.background(backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            // Children that read LocalContentColor, such as Text or Material icons, pick up the
            // resolved colour without being passed it.
            CompositionLocalProvider(
                LocalContentColor provides targetColor
            ) {
                // selected and progress are forwarded so the inner content can follow the same
                // selection state and fraction as the colours.
                TabItemTextContent(
                    config = config,
                    progress = progress,
                    selected = selected,
                    content = content
                )
            }
        }
    }
}

/**
 * The label text takes its colour from LocalContentColor provided by AppTabItem and is centred
 * within its bounds.
 */
@Composable
fun TextTabItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: Float = Float.NaN,
    config: TabItemConfig = TabItemConfig()
) {
    AppTabItem(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        progress = progress,
        config = config
    ) {
        Text(text = text, textAlign = TextAlign.Center)
    }
}

/**
 * The icon is passed straight through as content, so unlike IconWithTextTabItem it gets no alpha
 * fade, only the content colour.
 */
@Composable
fun IconTabItem(
    icon: @Composable () -> Unit,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: Float = Float.NaN,
    config: TabItemConfig = TabItemConfig()
) {
    AppTabItem(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        progress = progress,
        config = config,
        content = icon
    )
}

/**
 * The icon's alpha is computed here, outside AppTabItem, and applied only to the icon's box. The
 * text fades only through the content colour.
 */
@Composable
fun IconWithTextTabItem(
    text: String,
    icon: @Composable () -> Unit,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconPosition: IconPosition = IconPosition.Top,
    enabled: Boolean = true,
    progress: Float = Float.NaN,
    config: TabItemConfig = TabItemConfig()
) {
    // 图标透明度动画
    val iconAlphaValue = if (!progress.isNaN()) {
        // 使用外部提供的进度值计算
        val interpolated = TabAnimationSpec.getInterpolatedFraction(progress)
        // This maps the fraction onto 0.6 to 1.0, the same endpoints the internal animation uses;
        // for example, an interpolated value of 0.5 gives 0.6 + 0.2 = 0.8.
        0.6f + 0.4f * interpolated
    } else {
        // 使用内部动画
        val iconAlphaTransition = updateTransition(
            selected,
            label = "IconTransition"
        )
        // A separate transition is used here because AppTabItem's transition is private to it.
        // Both are keyed on the same selected value.
        iconAlphaTransition.animateFloat(
            transitionSpec = { IconAlphaAnimationSpec(this) },
            label = "IconAlphaAnimation"
        ) { isSelected ->
            if (isSelected) 1f else 0.6f
        }.value
    }

    AppTabItem(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        progress = progress,
        config = config,
        content = {
            val space = config.spaceBetweenIconAndText.dp
            when (iconPosition) {
                // In each layout the spacing is padding on the second child. Here the text box is
                // padded at its top, pushing it below the icon.
                IconPosition.Top -> {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier.alpha(iconAlphaValue),
                            contentAlignment = Alignment.Center
                        ) {
                            icon()
                        }
                        Box(
                            modifier = Modifier.padding(top = space),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = text, textAlign = TextAlign.Center)
                        }
                    }
                }

                // Text comes first and the icon second. Padding is applied before alpha, so the
                // gap itself is unaffected by the fade.
                IconPosition.Bottom -> {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Text(text = text, textAlign = TextAlign.Center)
                        }
                        Box(
                            modifier = Modifier
                                .padding(top = space)
                                .alpha(iconAlphaValue),
                            contentAlignment = Alignment.Center
                        ) {
                            icon()
                        }
                    }
                }

                // Horizontal layout with the icon leading; the text box gets start padding equal
                // to the configured spacing.
                IconPosition.Start -> {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.alpha(iconAlphaValue),
                            contentAlignment = Alignment.Center
                        ) {
                            icon()
                        }
                        Box(
                            modifier = Modifier.padding(start = space),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = text, textAlign = TextAlign.Center)
                        }
                    }
                }

                // Mirror of Start: text leads, and the trailing icon box carries both the start
                // padding and the alpha.
                IconPosition.End -> {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Text(text = text, textAlign = TextAlign.Center)
                        }
                        Box(
                            modifier = Modifier
                                .padding(start = space)
                                .alpha(iconAlphaValue),
                            contentAlignment = Alignment.Center
                        ) {
                            icon()
                        }
                    }
                }
            }
        }
    )
}

/**
 * 线性插值计算两个 TextStyle 之间的中间状态
 */
internal fun lerpTextStyle(start: TextStyle, end: TextStyle, progress: Float): TextStyle {
    // Progress is clamped first, so 1.4 behaves as 1 and -0.2 as 0. Sizes, weight, colour and
    // letter spacing blend when both ends are usable; every other listed property snaps from start
    // to end once progress exceeds 0.5. Exactly 0.5 still yields start. textAlign is always
    // Center, and properties not passed to the constructor take TextStyle defaults.
    val clampedProgress = progress.coerceIn(0f, 1f)

    // 只对数值类型的属性进行插值
    val interpolatedFontSize = if (start.fontSize != TextUnit.Unspecified && end.fontSize != TextUnit.Unspecified) {
        // Font sizes are lerped only when both are sp. An em/sp mix or two em values snap at the
        // 0.5 threshold instead.
        if (start.fontSize.isSp && end.fontSize.isSp) {
            androidx.compose.ui.unit.lerp(start.fontSize, end.fontSize, clampedProgress)
        } else {
            if (clampedProgress > 0.5f) end.fontSize else start.fontSize
        }
    } else {
        if (clampedProgress > 0.5f) end.fontSize else start.fontSize
    }

    val interpolatedFontWeight = if (start.fontWeight != null && end.fontWeight != null) {
        val startWeight = start.fontWeight!!.weight.toFloat()
        val endWeight = end.fontWeight!!.weight.toFloat()
        // Weights blend linearly as floats; for example, 400 to 700 at 0.5 gives 400 + 300 × 0.5 =
        // 550.
        val interpolatedWeight = startWeight + (endWeight - startWeight) * clampedProgress
        // toInt truncates toward zero, and the result is kept within 1 to 1000, the range
        // FontWeight accepts.
        FontWeight(interpolatedWeight.toInt().coerceIn(1, 1000))
    } else {
        if (clampedProgress > 0.5f) end.fontWeight else start.fontWeight
    }

    // Colours blend only when both are specified. Otherwise the Unspecified side can appear
    // outright depending on which side of 0.5 progress falls.
    val interpolatedColor = if (start.color != Color.Unspecified && end.color != Color.Unspecified) {
        androidx.compose.ui.graphics.lerp(start.color, end.color, clampedProgress)
    } else {
        if (clampedProgress > 0.5f) end.color else start.color
    }

    // Letter spacing follows the same rule as font size: it is lerped only when both values are
    // specified sp, and otherwise snaps at 0.5.
    val interpolatedLetterSpacing = if (start.letterSpacing != TextUnit.Unspecified && end.letterSpacing != TextUnit.Unspecified) {
        if (start.letterSpacing.isSp && end.letterSpacing.isSp) {
            androidx.compose.ui.unit.lerp(start.letterSpacing, end.letterSpacing, clampedProgress)
        } else {
            if (clampedProgress > 0.5f) end.letterSpacing else start.letterSpacing
        }
    } else {
        if (clampedProgress > 0.5f) end.letterSpacing else start.letterSpacing
    }

    // 对于非数值属性，按50%阈值切换
    return TextStyle(
        color = interpolatedColor,
        fontSize = interpolatedFontSize,
        fontWeight = interpolatedFontWeight,
        fontFamily = if (clampedProgress > 0.5f) end.fontFamily else start.fontFamily,
        letterSpacing = interpolatedLetterSpacing,
        background = if (clampedProgress > 0.5f) end.background else start.background,
        textDecoration = if (clampedProgress > 0.5f) end.textDecoration else start.textDecoration,
        shadow = if (clampedProgress > 0.5f) end.shadow else start.shadow,
        textAlign = TextAlign.Center,
        lineHeight = if (clampedProgress > 0.5f) end.lineHeight else start.lineHeight,
        platformStyle = if (clampedProgress > 0.5f) end.platformStyle else start.platformStyle
    )
}
