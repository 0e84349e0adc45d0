/*
 * Renders one tab label; a click sends UpdateTabSelected with this tab's index, and the selected
 * state comes from the caller.
 */
package com.syverio.home.ui.short_story

import androidx.compose.runtime.Composable

internal class HomeShortStoryTabContent(
    private val tabs: List<String>,
    private val index: Int,
    private val isSelected: Boolean,
    private val handleIntent: (HomeShortStoryContract.UiIntent) -> Unit
) {
    @Composable
    operator fun invoke() {
        LabelItem(
            text = tabs[index],
            selected = isSelected,
            onClick = {
                handleIntent(HomeShortStoryContract.UiIntent.UpdateTabSelected(index))
            }
        )
    }
}
