/*
 * Draws a pill-shaped on/off toggle whose size, colours and animation come from an
 * AppSwitchConfig. One animated progress value from 0 to 1 drives both the thumb's sideways offset
 * and the blend between track colours, so the two move together. A click on the track reports the
 * inverted value through onCheckedChange. The switch holds no checked state of its own, so the
 * caller must pass the new value back in.
 */
package com.syverio.design.switch_

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun AppSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    config: AppSwitchConfig = AppSwitchConfig(),
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val size = config.size
    val colors = config.colors
    // A corner radius of half the height gives fully rounded ends.
    val shape = RoundedCornerShape(size.height / 2)
    // Horizontal distance the thumb moves between the unchecked and checked positions.
    val travel = size.width - size.height
    // This is a progress fraction, not a distance. For example, width 52dp and height 32dp give a
    // travel of 20dp, so progress 0.5 places the thumb 10dp to the right.
    val thumbOffset = animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = config.animationSpec,
        label = "SwitchProgress",
    )
    // The track colour is blended while the animation runs, but the thumb colour below changes at
    // once when checked flips.
    val trackColor = if (!enabled) colors.disabledTrack else colors.uncheckedTrack.lerpTo(colors.checkedTrack, thumbOffset.value)
    val thumbColor = when {
        !enabled -> colors.disabledThumb
        checked -> colors.checkedThumb
        else -> colors.uncheckedThumb
    }
    val baseModifier = modifier
        .width(size.width)
        .height(size.height)
        .clip(shape)
        .background(trackColor)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = remember(checked, onCheckedChange) { { onCheckedChange(!checked) } },
        )
    Box(
        modifier = baseModifier,
        contentAlignment = Alignment.CenterStart,
    ) {
        // The Surface has no content and only draws the thumb. CenterStart keeps it at the leading
        // edge when the offset is zero.
        Surface(
            modifier = Modifier
                .padding(size.thumbPadding)
                .size(size.thumbSize)
                .offset(x = travel * thumbOffset.value)
                .shadow(elevation = 2.dp, shape = CircleShape, clip = false),
            shape = CircleShape,
            color = thumbColor,
        ) {}
    }
}

// Linear interpolation of each colour channel, alpha included.
private fun Color.lerpTo(target: Color, fraction: Float): Color {
    // This lerp captures fraction. For example, red 0.2 blended toward 0.8 at 0.5 gives 0.5.
    fun Float.lerp(stop: Float) = this + (stop - this) * fraction
    return Color(
        red = red.lerp(target.red),
        green = green.lerp(target.green),
        blue = blue.lerp(target.blue),
        alpha = alpha.lerp(target.alpha),
    )
}
