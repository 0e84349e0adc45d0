/*
 * Defines the MVI contract for category classification. UiState is the immutable screen state; by
 * default it shows the NOVEL content type with the dropdown closed, the page in Loading, the first
 * tab and first category group selected, and no category groups. UiIntent lists the user actions
 * that drive state changes, such as opening the content type dropdown, picking a content type, tab
 * or group, and retrying. Effect is the sealed base for one-time effects and declares no subtypes
 * here.
 */
package com.syverio.home.classification

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

/**
 * Contract for MVI pattern.
 */
class ClassificationContract {
    /**
     * Immutable state
     */
    data class UiState(
        val selectedContentType: ContentType = ContentType.NOVEL,
        val isContentTypeDropdownVisible: Boolean = false,
        val loadState: PageLoadState = PageLoadState.Loading,
        val selectedTabIndex: Int = 0,
        val selectedCategoryGroupIndex: Int = 0,
        val categoryGroups: List<CategoryGroup> = emptyList()
    ) : IUiState

    /**
     * User intents/actions
     */
    sealed class UiIntent : IUiIntent {
        data object ToggleContentTypeDropdown : UiIntent()
        data class UpdateContentTypeSelection(val contentType: ContentType) : UiIntent()
        data class UpdateTabSelection(val index: Int) : UiIntent()
        data class UpdateSelectedCategoryGroupIndex(val index: Int) : UiIntent()
        data object Retry : UiIntent()
    }

    /**
     * One-time effects
     */
    sealed class Effect : IUiEffect
}
