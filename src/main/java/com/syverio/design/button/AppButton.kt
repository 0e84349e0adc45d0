/*
 * Renders a configurable Material 3 button that picks its style from config.type and adds a press
 * scale animation, a click debounce and a loading state. AppButton works out the scale, the
 * debounced click handler with its interaction source, the minimum size and the colors. It then
 * passes them to a private wrapper chosen by the type. Every branch wraps the caller's content in
 * an AnimatedContent keyed on loading. That content delegates to ButtonContent, which shows either
 * a small progress indicator or the content in a row. Loading forces the button disabled, and the
 * same combined flag gates the debounced handler.
 */
package com.syverio.design.button

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * 按钮的默认配置
 */
val AppDefaultButtonDefaultConfig = AppDefaultButtonConfig()

/**
 * 记住按钮状态
 */
@Composable
fun rememberButtonState(): ButtonState {
    // Remembered with no keys, so each call site keeps one ButtonState for as long as it stays in
    // the composition. As the default of AppButton's state parameter, it gives every button its
    // own instance.
    return remember { ButtonState() }
}

/**
 * 防抖点击处理函数
 */
@Composable
private fun rememberDebounceClick(
    onClick: () -> Unit,
    enabled: Boolean = true,
    debounceInterval: Long = 300L
): Pair<() -> Unit, MutableInteractionSource> {
    // The debounce gate. It starts open and an accepted click closes it. Because it is remembered,
    // it survives recompositions.
    val clickEnabled = remember { mutableStateOf(true) }
    val interactionSource = remember { MutableInteractionSource() }

    // The effect is keyed on the gate value, so closing the gate relaunches it; it then sleeps
    // debounceInterval and reopens the gate. Reopening relaunches the effect again, but that run
    // does nothing because the value is true. With the default 300 ms, taps at 0 ms and 120 ms
    // fire onClick once, and a tap at about 400 ms fires again. The window starts when the effect
    // relaunches after the state write, not exactly at the tap.
    LaunchedEffect(clickEnabled.value) {
        if (!clickEnabled.value) {
            delay(debounceInterval)
            clickEnabled.value = true
        }
    }

    // The handler is rebuilt only when enabled or onClick changes. The gate is read when the
    // lambda runs, so a stored handler never sees a stale value. onClick runs before the gate
    // closes, so the first tap in a window always reaches the caller.
    val debouncedClick = remember(enabled, onClick) {
        {
            if (clickEnabled.value && enabled) {
                onClick()
                clickEnabled.value = false
            }
            // The explicit Unit keeps the lambda's inferred type as () -> Unit, matching the
            // declared return type.
            Unit
        }
    }

    // The interaction source is returned with the handler so the wrapped Material button reports
    // presses through one remembered instance across recompositions.
    return Pair(debouncedClick, interactionSource)
}

/**
 * 根据 [ButtonType] 展示不同样式的按钮
 */
@Composable
fun AppButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    config: AppDefaultButtonConfig = AppDefaultButtonConfig(),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(),
    enabled: Boolean = true,
    loading: Boolean = false,
    state: ButtonState = rememberButtonState(),
    content: @Composable () -> Unit
) {
    // 动画缩放
    val scale by animateFloatAsState(
        targetValue = if (state.isPressed() && config.animation.scaleEnabled)
            config.animation.scaleAmount else 1f,
        animationSpec = config.animation.scaleAnimationSpec,
        label = "scale"
    )

    // 防抖点击处理
    val (debouncedClick, interactionSource) = rememberDebounceClick(
        onClick = onClick,
        enabled = enabled && !loading
    )

    // 处理缩放
    val processedModifier = modifier
        .scale(scale)

    // 根据size设置最小尺寸
    val minSize = when (config.size) {
        // Each size maps to a width-to-height pair used as default minimums. SMALL is 64 by 32 dp,
        // MEDIUM is 96 by 40 and LARGE is 128 by 48. Content or the caller's modifier can still
        // make the button larger.
        ButtonSize.SMALL -> {
             64.dp to 32.dp
        }

        ButtonSize.MEDIUM -> {
            96.dp to 40.dp
        }

        ButtonSize.LARGE -> {
            128.dp to 48.dp
        }
    }

    // 设置最小宽度和高度
    val modifierWithSize = processedModifier
        .defaultMinSize(minWidth = minSize.first, minHeight = minSize.second)

    // 处理按钮状态
    val actualEnabled = enabled && !loading
    // When ripple is enabled, the given colors pass through unchanged.
    val actualColors = if (!config.rippleEnabled) {
        colors.copy(
            containerColor = colors.containerColor,
            contentColor = colors.contentColor,
            disabledContainerColor = colors.disabledContainerColor,
            disabledContentColor = colors.disabledContentColor
        )
    } else {
        colors
    }

    // 根据配置选择合适的颜色
    val actualIconColors = if (!config.rippleEnabled) {
        // Icon buttons take IconButtonColors. With ripple disabled, the four container and content
        // colors of the passed ButtonColors are carried over. With ripple enabled, Material's icon
        // button defaults are used and the passed colors do not reach the Icon type.
        IconButtonDefaults.iconButtonColors(
            containerColor = colors.containerColor,
            contentColor = colors.contentColor,
            disabledContainerColor = colors.disabledContainerColor,
            disabledContentColor = colors.disabledContentColor
        )
    } else {
        IconButtonDefaults.iconButtonColors()
    }

    // All branches share the debounced handler, the scaled and sized modifier, and the
    // loading-aware enabled flag. They differ in which wrapper is called and which config values
    // it forwards. Scale only changes drawing, not measured size, so a pressed button shrinks
    // visually without moving its neighbours.
    when (config.type) {
        is ButtonType.Filled -> {
            FilledButton(
                onClick = debouncedClick,
                modifier = modifierWithSize,
                enabled = actualEnabled,
                config = config,
                colors = actualColors,
                elevation = elevation,
                interactionSource = interactionSource
            ) {
                // The config transition runs whenever loading flips, swapping the content for the
                // indicator and back. The caller's plain composable is adapted into
                // ButtonContent's RowScope slot.
                AnimatedContent(
                    targetState = loading,
                    transitionSpec = { config.animation.contentAnimation },
                    label = "button content",
                    content = { isLoading -> ButtonContent(isLoading, config) { content() } }
                )
            }
        }

        is ButtonType.Tonal -> {
            FilledTonalButton(
                onClick = debouncedClick,
                modifier = modifierWithSize,
                enabled = actualEnabled,
                config = config,
                colors = actualColors,
                elevation = elevation,
                interactionSource = interactionSource
            ) {
                AnimatedContent(
                    targetState = loading,
                    transitionSpec = { config.animation.contentAnimation },
                    label = "button content",
                    content = { isLoading -> ButtonContent(isLoading, config) { content() } }
                )
            }
        }

        is ButtonType.Outlined -> {
            OutlinedButton(
                onClick = debouncedClick,
                modifier = modifierWithSize,
                enabled = actualEnabled,
                config = config,
                colors = actualColors,
                elevation = elevation,
                interactionSource = interactionSource
            ) {
                AnimatedContent(
                    targetState = loading,
                    transitionSpec = { config.animation.contentAnimation },
                    label = "button content",
                    content = { isLoading -> ButtonContent(isLoading, config) { content() } }
                )
            }
        }

        is ButtonType.Text -> {
            TextButton(
                onClick = debouncedClick,
                modifier = modifierWithSize,
                enabled = actualEnabled,
                config = config,
                colors = actualColors,
                elevation = elevation,
                interactionSource = interactionSource
            ) {
                AnimatedContent(
                    targetState = loading,
                    transitionSpec = { config.animation.contentAnimation },
                    label = "button content",
                    content = { isLoading -> ButtonContent(isLoading, config) { content() } }
                )
            }
        }

        is ButtonType.Icon -> {
            // The Icon type calls Material's IconButton directly. Config shape, border, padding
            // and elevation play no part here, and colors come from actualIconColors.
            androidx.compose.material3.IconButton(
                onClick = debouncedClick,
                modifier = modifierWithSize,
                enabled = actualEnabled,
                colors = actualIconColors,
                interactionSource = interactionSource
            ) {
                AnimatedContent(
                    targetState = loading,
                    transitionSpec = { config.animation.contentAnimation },
                    label = "button content",
                    content = { isLoading -> ButtonContent(isLoading, config) { content() } }
                )
            }
        }

        is ButtonType.IconText -> {
            IconTextButton(
                onClick = debouncedClick,
                modifier = modifierWithSize,
                enabled = actualEnabled,
                config = config,
                colors = actualColors,
                elevation = elevation,
                interactionSource = interactionSource
            ) {
                AnimatedContent(
                    targetState = loading,
                    transitionSpec = { config.animation.contentAnimation },
                    label = "button content",
                    content = { isLoading -> ButtonContent(isLoading, config) { content() } }
                )
            }
        }
    }
}

@Composable
private fun FilledButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    config: AppDefaultButtonConfig,
    colors: ButtonColors,
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(),
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit
) {
    // The filled style forwards shape, border and content padding from config to the Material
    // Button, together with the given elevation.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = config.shape,
        colors = colors,
        elevation = elevation,
        border = config.border,
        contentPadding = config.contentPadding,
        interactionSource = interactionSource
    ) {
        content()
    }
}

@Composable
private fun FilledTonalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    config: AppDefaultButtonConfig,
    colors: ButtonColors,
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(),
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit
) {
    // The tonal variant forwards shape, padding and elevation but no border.
    androidx.compose.material3.FilledTonalButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = config.shape,
        colors = colors,
        elevation = elevation,
        contentPadding = config.contentPadding,
        interactionSource = interactionSource
    ) {
        content()
    }
}

@Composable
private fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    config: AppDefaultButtonConfig,
    colors: ButtonColors,
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(),
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit
) {
    // The outlined variant forwards the config border and shape but does not pass elevation on.
    androidx.compose.material3.OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = config.shape,
        colors = colors,
        border = config.border,
        contentPadding = config.contentPadding,
        interactionSource = interactionSource
    ) {
        content()
    }
}

@Composable
private fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    config: AppDefaultButtonConfig,
    colors: ButtonColors,
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(),
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit
) {
    // The text style passes neither border nor elevation; only shape, colors and padding come
    // through.
    androidx.compose.material3.TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = config.shape,
        colors = colors,
        contentPadding = config.contentPadding,
        interactionSource = interactionSource
    ) {
        content()
    }
}

@Composable
private fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors,
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        interactionSource = interactionSource
    ) {
        content()
    }
}

@Composable
private fun IconTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    config: AppDefaultButtonConfig,
    colors: ButtonColors,
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(),
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit
) {
    // Uses the same Material Button as the filled style, but places the content in a Row spaced by
    // config.iconSpacing in dp and centred vertically. This lines up an icon and a label side by
    // side.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = config.shape,
        colors = colors,
        elevation = elevation,
        border = config.border,
        contentPadding = config.contentPadding,
        interactionSource = interactionSource
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(config.iconSpacing.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

@Composable
private fun ButtonContent(
    loading: Boolean,
    config: AppDefaultButtonConfig,
    content: @Composable RowScope.() -> Unit
) {
    // While loading, only a 16 dp indicator with a 2 dp stroke in config.loadingIndicatorColor is
    // drawn, and the caller's content is not composed at all. AppButton also disables the button
    // while loading, so taps in this state do nothing.
    if (loading) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = config.loadingIndicatorColor,
            strokeWidth = 2.dp
        )
    } else {
        // Children get spacing only for the IconText type. Every other type lays its children out
        // from the start with no gap.
        Row(
            horizontalArrangement = if (config.type is ButtonType.IconText)
                Arrangement.spacedBy(config.iconSpacing.dp) else Arrangement.Start
        ) {
            content()
        }
    }
}
