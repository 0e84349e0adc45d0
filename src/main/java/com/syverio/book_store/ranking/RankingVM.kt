/*
 * Holds the ranking screen's state. Construction starts a background request for tag data and
 * subscribes to intents, and both update the one UiState held by the delegate. A successful
 * request keeps at most 16 tags, and a null response leaves tagList empty. Errors are ignored.
 * Intents change only the selected tab or the refresh flag.
 */
package com.syverio.book_store.ranking

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.book_store.ranking.RankingContract.Effect
import com.syverio.book_store.ranking.RankingContract.UiIntent
import com.syverio.book_store.ranking.RankingContract.UiState
import com.syverio.data.repo.CommonRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RankingVM @Inject constructor(
    val commonRepository: CommonRepository
) : BaseRequestVM(),
    IMVIVMDelegate<UiState, UiIntent, Effect> by MVIVMDelegateImpl<UiState, UiIntent, Effect>(UiState()) {

    /**
     * fetchData only launches the request, so intent subscription is not held up by the network
     * call.
     */
    init {
        fetchData()
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UiIntent.UpdateTabIndex -> {
                    // A repeated tap, such as index 3 while 3 is already selected, skips the state
                    // update.
                    if (uiStateFlow.value.selectedTabIndex != intent.index) {
                        setUiState {
                            copy(selectedTabIndex = intent.index)
                        }
                    }
                }
                is UiIntent.ChangeRefresh -> {
                    setUiState {
                        copy(isRefresh = intent.refresh)
                    }
                }
            }
        }
    }

    private fun fetchData() {
        // The request runs on the IO dispatcher inside viewModelScope, so it is cancelled when
        // that scope ends.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = { resp ->
                    // Only the first 16 tags are shown as ranking tabs
                    val tagList = resp?.tagClassification?.take(16)
                    setUiState {
                        copy(tagList = tagList.orEmpty())
                    }
                },
                onError = { },
                request = { commonRepository.getSiteIdByChannel() }
            )
        }
    }
}
