/*
 * Loads level-2 tag classifications once when created and groups them by level-1 code into
 * CategoryGroup items. It also turns each UI intent into a copy of the single UiState held by the
 * delegate. Both load outcomes write loadState, and Retry repeats the same load.
 */
package com.syverio.book_store.classification

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.model.commontypes.PageLoadState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Intent handling, state storage and effects come from MVIVMDelegateImpl, which starts from a
 * default UiState.
 */
class ClassificationVM @Inject constructor(private val bookRepository: BookRepository) :
    BaseRequestVM(),
    IMVIVMDelegate<ClassificationContract.UiState, ClassificationContract.UiIntent, ClassificationContract.Effect> by MVIVMDelegateImpl(
        ClassificationContract.UiState()
    ) {

    /**
     * The subscription and first load run once per instance; later loads come only from Retry.
     */
    init {
        subscribeIntents()
        fetchClassificationData()
    }

    private fun subscribeIntents() = subscribeVMUiIntent { intent ->
        when (intent) {
            is ClassificationContract.UiIntent.UpdateTabSelection -> setUiState { copy(selectedTabIndex = intent.index) }
            is ClassificationContract.UiIntent.UpdateContentTypeSelection -> setUiState {
                // Choosing a content type also closes the dropdown.
                copy(
                    selectedContentType = intent.contentType,
                    isContentTypeDropdownVisible = false
                )
            }

            is ClassificationContract.UiIntent.ToggleContentTypeDropdown -> setUiState {
                copy(
                    isContentTypeDropdownVisible = !isContentTypeDropdownVisible
                )
            }

            is ClassificationContract.UiIntent.UpdateSelectedCategoryGroupIndex -> setUiState {
                copy(
                    selectedCategoryGroupIndex = intent.index
                )
            }

            is ClassificationContract.UiIntent.Retry -> fetchClassificationData()
        }
    }

    private fun fetchClassificationData() {
        // Adds the IO dispatcher to viewModelScope's context, so the request ends when the view
        // model is cleared.
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            // Records lacking lvl1Code or lvl1Name are filtered out first, so the !! below cannot
            // throw. groupBy keeps first-seen order: codes 1, 1, 2 give two groups, and the name
            // comes from each group's first record.
            flowRequestAndCollect(false, onSuccess = {
                // Group the records by their level-1 code
                val groups = it?.records?.filter { t -> t.lvl1Code != null && t.lvl1Name != null }
                    ?.groupBy { group -> group.lvl1Code }?.map { entry ->
                        CategoryGroup(
                            lvl1Name = entry.value.first().lvl1Name!!,
                            lvl1Code = entry.key!!,
                            secondCategories = entry.value,
                        )
                    }
                if (groups != null) {
                    // Only a null response or null records lead to Failed; an empty record list
                    // still gives Success with no groups.
                    setUiState {
                        copy(
                            categoryGroups = groups, loadState = PageLoadState.Success
                        )
                    }
                } else setUiState {
                    copy(
                        loadState = PageLoadState.Failed
                    )
                }
            }, onError = {
                setUiState {
                    copy(
                        loadState = PageLoadState.Failed
                    )
                }
            }, request = {
                //不可能超过999吧
                bookRepository.getTagClassification(
                    pageNo = 1, pageSize = 999, lvl = 2
                )
            })
        }
    }
}
