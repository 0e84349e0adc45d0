/*
 * Shows each item as a row with a radio image followed by caller-drawn content, and lets several
 * items be picked at once within the config's minSelection and maxSelection bounds. Selection is
 * not held here: the caller passes the current set in and gets a changed copy through
 * onSelectionChanged, so the caller must feed that set back for the rows to update. The same
 * row-building lambda is placed in a Column or a Row, depending on the configured orientation.
 */
package com.syverio.design.components.switches

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syverio.design.switch_.Orientation

@Composable
fun <T> ImageMultiRadioGroup(
    items: List<T>,
    selectedItems: Set<T>,
    onSelectionChanged: (Set<T>) -> Unit,
    modifier: Modifier = Modifier,
    config: MultiRadioGroupConfig,
    enabled: Boolean = true,
    itemContent: @Composable (T) -> Unit
) {
    // Both orientation branches call this one lambda, so the rows are laid out directly inside
    // whichever container the orientation picks.
    val content = @Composable {
        items.forEach { item ->
            val isSelected = selectedItems.contains(item)
            // An unselected item can only be picked while the maximum selection is not reached
            val canSelect = enabled && (isSelected || config.maxSelection == null || selectedItems.size < config.maxSelection)
            // When enabled, a selected item stays clickable so it can be deselected. For example,
            // with maxSelection 2 and two items selected, only the unselected rows lose their
            // click.
            val canClick = enabled && (isSelected || canSelect)

            // With indication set to null there is no ripple, and the interaction source survives
            // recomposition.
            val interactionSource = remember { MutableInteractionSource() }
            // These keys rebuild the click handler whenever the selection or the callback changes,
            // so it never acts on an outdated selectedItems.
            val onClicked = remember(selectedItems, isSelected, config, item, onSelectionChanged) {
                {
                    // Works on a copy, so the caller's set is never changed in place.
                    val newSelection = selectedItems.toMutableSet()
                    if (isSelected) {
                        // Removal is allowed only while the size is above minSelection. For
                        // example, with minSelection 1 and one item selected, a click does nothing
                        // and no callback fires.
                        if (selectedItems.size > config.minSelection) {
                            newSelection.remove(item)
                            onSelectionChanged(newSelection)
                        }
                    } else {
                        // Checks the maximum again inside the handler. For example, with
                        // maxSelection 3 and three items selected, nothing is added.
                        if (config.maxSelection == null || selectedItems.size < config.maxSelection) {
                            newSelection.add(item)
                            onSelectionChanged(newSelection)
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = canClick,
                    onClick = onClicked
                ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(
                        when {
                            // In a disabled group, every item shows disabledImage when one is
                            // configured, whatever its selection.
                            !enabled && config.radioConfig.disabledImage != null -> config.radioConfig.disabledImage
                            // Also reached by unselected items when the group is disabled and there
                            // is no disabledImage; selected items then keep selectedImage.
                            !canSelect && !isSelected -> config.radioConfig.disabledImage ?: config.radioConfig.unselectedImage
                            isSelected -> config.radioConfig.selectedImage
                            else -> config.radioConfig.unselectedImage
                        }
                    ),
                    contentDescription = if (isSelected) "Selected" else "Unselected",
                    modifier = Modifier.size(config.radioConfig.size.size.dp),
                    contentScale = ContentScale.FillBounds
                )
                itemContent(item)
            }
        }
    }

    // config.spacing sets the gap between item rows along the chosen axis.
    when (config.orientation) {
        Orientation.Vertical -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(config.spacing),
                horizontalAlignment = Alignment.Start
            ) { content() }
        }
        Orientation.Horizontal -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(config.spacing),
                verticalAlignment = Alignment.Top
            ) { content() }
        }
    }
}
