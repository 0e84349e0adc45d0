/*
 * Draws a checkbox as an image taken from config resources, with an optional text label, in one
 * horizontal row. The caller owns the checked state. A tap only reports the inverted value through
 * onCheckedChange, so the image changes only after the caller passes the new checked value back.
 * Disabling fades the row and blocks taps.
 */
package com.syverio.design.switch_

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp

import com.syverio.designsys.text.AppText

@Composable
fun ImageCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    config: CheckboxConfig,
    enabled: Boolean = true,
    label: String? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Animates the fade to 0.6 instead of jumping to it, and applies it to the whole row, so the
    // label dims too.
    val alphaValue by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.6f,
        label = "CheckboxAlpha"
    )

    // The whole row, label included, takes taps, with no ripple because indication is null, and
    // enabled = false drops clicks.
    Row(
        modifier = modifier
            .alpha(alphaValue)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = { onCheckedChange(!checked) }
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val painter = painterResource(
            id = when {
                // A disabled image overrides the checked state, but without one a disabled box
                // still shows its checked or unchecked image, only faded.
                !enabled && config.disabledImage != null -> config.disabledImage
                checked -> config.checkedImage
                else -> config.uncheckedImage
            }
        )

        Image(
            painter = painter,
            contentDescription = if (checked) "Checked" else "Unchecked",
            modifier = Modifier.size(config.size.size.dp),
            contentScale = ContentScale.FillBounds
        )

        if (label != null) {
            AppText(text = label)
        }
    }
}
