/*
 * Renders a list of options as a selectable group in which each option is a clickable row made of
 * an image indicator followed by caller-supplied content. The group holds no selection state of
 * its own: the caller passes the current selection in and receives taps through a callback.
 * ImageRadioGroup walks the items, marks each one as selected or not, and hands it to
 * ImageRadioButton. ImageRadioButton then picks the drawable to show from the selected and enabled
 * flags and forwards clicks back up.
 */
package com.syverio.design.switch_

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Radio group that shows an image indicator next to each item's content,
 * laid out vertically or horizontally. The whole group fades when disabled.
 */
@Composable
fun <T> ImageRadioGroup(
    items: List<T>,
    selected: T,
    onItemSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    config: RadioConfig,
    enabled: Boolean = true,
    itemContent: @Composable (T) -> Unit,
    orientation: Orientation = Orientation.Vertical,
    spacing: Dp = 8.dp
) {
    // The alpha eases toward 1 when enabled and toward 0.6 when disabled, so toggling enabled
    // fades the group rather than jumping. It is applied to the container, so the indicators and
    // the content fade together.
    val alpha by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.6f,
        label = "RadioGroupAlpha"
    )

    // Both branches build each item the same way, so any change to how items are wired must be
    // made in both.
    when (orientation) {
        Orientation.Vertical -> {
            Column(
                modifier = modifier.alpha(alpha),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalAlignment = Alignment.Start
            ) {
                // An item counts as selected when it equals selected. Duplicate equal items all
                // show as selected, and if selected is not in the list, none do. The indicator
                // moves only after the caller updates selected.
                items.forEach { item ->
                    ImageRadioButton(
                        selected = item == selected,
                        onClick = { onItemSelected(item) },
                        config = config,
                        enabled = enabled,
                        content = { itemContent(item) }
                    )
                }
            }
        }
        // Top alignment lines up items of different heights along their top edges.
        Orientation.Horizontal -> {
            Row(
                modifier = modifier.alpha(alpha),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.Top
            ) {
                items.forEach { item ->
                    ImageRadioButton(
                        selected = item == selected,
                        onClick = { onItemSelected(item) },
                        config = config,
                        enabled = enabled,
                        content = { itemContent(item) }
                    )
                }
            }
        }
    }
}

/**
 * Individual radio button component with horizontal layout:
 * Radio Image followed by content in a row.
 */
@Composable
private fun ImageRadioButton(
    selected: Boolean,
    onClick: () -> Unit,
    config: RadioConfig,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // The interaction source is remembered so it survives recomposition. Because indication is
    // null, taps on the row show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Create horizontal layout for radio image and content
    Row(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Radio button image - first element
        val painter = painterResource(
            when {
                // When disabled with no disabledImage, the button falls through to the normal
                // images. For example, enabled=false, selected=true and disabledImage=null shows
                // selectedImage, faded only by the group alpha.
                enabled.not() && config.disabledImage != null -> config.disabledImage
                selected -> config.selectedImage
                else -> config.unselectedImage
            }
        )

        // FillBounds stretches the drawable to fill a square of config.size.size dp. The content
        // description reflects only the selection state.
        Image(
            painter = painter,
            contentDescription = if (selected) "Selected" else "Unselected",
            modifier = Modifier.size(config.size.size.dp),
            contentScale = ContentScale.FillBounds
        )

        // Content - second element
        content()
    }
}
