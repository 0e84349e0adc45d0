/*
 * Renders the tab at a given position inside VisibilityAwareBox. It marks the tab selected by
 * comparing positions with the UI state.
 */
package com.syverio.home.ui.short_story

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syverio.design.box.VisibilityAwareBox

internal class HomeShortStoryTabPage(
    private val uiState: HomeShortStoryContract.UiState,
    private val tabs: List<String>,
    private val handleIntent: (HomeShortStoryContract.UiIntent) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // For example, with currentTabIndex 2, only index 2 is selected.
        val isSelected = uiState.currentTabIndex == index
        VisibilityAwareBox(
            onVisible = { }
        ) {
            // Builds the tab content and calls it at once, passing the intent handler through
            // unchanged.
            HomeShortStoryTabContent(
                tabs = tabs,
                index = index,
                isSelected = isSelected,
                handleIntent = handleIntent
            )()
        }
    }
}
