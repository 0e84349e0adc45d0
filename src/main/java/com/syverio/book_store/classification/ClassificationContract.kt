/*
 * Sets out the state, intents and effects of a classification screen under the MVI interfaces:
 * intents name the changes a user can request, and UiState holds what the screen shows.
 */
package com.syverio.book_store.classification

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

class ClassificationContract {

    /**
     * Starts in Loading with no groups, so both indexes of 0 point at nothing until categoryGroups
     * is filled.
     */
    data class UiState(
        val selectedContentType: ContentType = ContentType.NOVEL,
        val isContentTypeDropdownVisible: Boolean = false,
        val loadState: PageLoadState = PageLoadState.Loading,
        val selectedTabIndex: Int = 0,
        val selectedCategoryGroupIndex: Int = 0,
        val categoryGroups: List<CategoryGroup> = emptyList(),
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class UpdateContentTypeSelection(val contentType: ContentType) : UiIntent()
        data object ToggleContentTypeDropdown : UiIntent()
        data class UpdateTabSelection(val index: Int) : UiIntent()
        data class UpdateSelectedCategoryGroupIndex(val index: Int) : UiIntent()

        data object Retry : UiIntent()
    }

    /**
     * Has no subtypes, so the screen has no one-shot effects to handle.
     */
    sealed class Effect : IUiEffect
}
