/*
 * Holds the classification screen's state. View intents are reduced into copies of
 * ClassificationContract.UiState through the MVI delegate. Category records are loaded when the VM
 * is created and again on Retry. Loaded records are grouped by first-level code into CategoryGroup
 * entries, and each outcome is written to loadState as Success or Failed.
 */
package com.syverio.home.classification

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.home.classification.ClassificationContract.UiIntent.Retry
import com.syverio.home.classification.ClassificationContract.UiIntent.ToggleContentTypeDropdown
import com.syverio.home.classification.ClassificationContract.UiIntent.UpdateContentTypeSelection
import com.syverio.home.classification.ClassificationContract.UiIntent.UpdateSelectedCategoryGroupIndex
import com.syverio.home.classification.ClassificationContract.UiIntent.UpdateTabSelection
import com.syverio.model.commontypes.PageLoadState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClassificationVM @Inject constructor(
    private val bookRepository: BookRepository
) : BaseRequestVM(),
    IMVIVMDelegate<ClassificationContract.UiState, ClassificationContract.UiIntent, ClassificationContract.Effect> by MVIVMDelegateImpl(
        ClassificationContract.UiState()
    ) {

    init {
        // Both calls run during construction, so intents are handled and the first load starts as
        // soon as the VM exists.
        subscribeIntents()

        fetchClassificationData()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is UpdateTabSelection -> setUiState {
                    copy(selectedTabIndex = it.index)
                }
                is UpdateContentTypeSelection -> setUiState {
                    // Picking a content type also closes the dropdown
                    copy(selectedContentType = it.contentType, isContentTypeDropdownVisible = false)
                }
                is ToggleContentTypeDropdown -> setUiState {
                    // The flip reads the state passed into the copy lambda, so each toggle inverts
                    // the value current at that moment.
                    copy(isContentTypeDropdownVisible = !isContentTypeDropdownVisible)
                }
                is UpdateSelectedCategoryGroupIndex -> setUiState {
                    copy(selectedCategoryGroupIndex = it.index)
                }
                is Retry -> {
                    // Retry repeats the whole request and regrouping; a success replaces
                    // categoryGroups entirely.
                    fetchClassificationData()
                }
            }
        }
    }

    private fun fetchClassificationData() {
        // The request and the state updates that follow run on the IO dispatcher inside
        // viewModelScope, so they end with the VM.
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                false,
                request = {
                    bookRepository.getTagClassification(1, 999, 2)
                },
                onSuccess = { data ->
                    data?.records
                        ?.filter {
                            // Records missing either first-level field are dropped here, which
                            // keeps the !! assertions below from failing.
                            it.lvl1Code != null && it.lvl1Name != null
                        }
                        ?.groupBy {
                            // groupBy keeps the order in which codes first appear. For example,
                            // records A(code 1), B(code 2), C(code 1) become groups 1:[A, C] and
                            // 2:[B].
                            it.lvl1Code
                        }
                        ?.map {
                            // The group name comes from the group's first record, and
                            // secondCategories keeps every record of that group.
                            CategoryGroup(
                                lvl1Name = it.value.first().lvl1Name!!,
                                lvl1Code = it.key!!,
                                secondCategories = it.value
                            )
                        }
                        ?.let { data ->
                            setUiState {
                                // An empty records list still reaches Success, with no groups.
                                copy(
                                    loadState = PageLoadState.Success,
                                    categoryGroups = data
                                )
                            }
                        } ?: setUiState {
                        // Reached only when data or its records are null.
                        copy(loadState = PageLoadState.Failed)
                    }
                },
                onError = {
                    setUiState {
                        copy(loadState = PageLoadState.Failed)
                    }
                }
            )
        }
    }
}
