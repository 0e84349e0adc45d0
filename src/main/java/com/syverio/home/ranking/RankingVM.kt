/*
 * Keeps the ranking screen's state. On creation it requests the site's tag classifications in the
 * background and stores at most the first 16 as tagList. Incoming intents then update the tab
 * selection and refresh flag in the same state flow.
 */
package com.syverio.home.ranking

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.CommonRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RankingVM @Inject constructor(
    private val commonRepository: CommonRepository
) :
    BaseRequestVM(),
    IMVIVMDelegate<RankingContract.UiState, RankingContract.UiIntent, RankingContract.Effect> by MVIVMDelegateImpl(
        RankingContract.UiState()
    ) {
    init {
        fetchData()
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is RankingContract.UiIntent.UpdateTabIndex -> {
                    // Skips the state update when the index is unchanged; choosing tab 3 while tab
                    // 3 is selected leaves the state as it is.
                    if (uiStateFlow.value.selectedTabIndex != it.index) {
                        setUiState { copy(selectedTabIndex = it.index) }
                    }
                }

                is RankingContract.UiIntent.ChangeRefresh -> {
                    setUiState { copy(isRefresh = it.refresh) }
                }
            }
        }
    }

    /**
     * 获取分类数据
     */
    private fun fetchData() {
        // Runs on Dispatchers.IO inside viewModelScope, so the request is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(false, request = {
                commonRepository.getSiteIdByChannel()
            }, onSuccess = {
                val tagList = it?.tagClassification?.take(16)
                setUiState {
                    // A null response or null tagClassification gives an empty list; take(16)
                    // keeps 16 of 20 tags, or all of 10.
                    copy(tagList = tagList ?: emptyList())
                }
            }, onError = {
            })
        }
    }
}
