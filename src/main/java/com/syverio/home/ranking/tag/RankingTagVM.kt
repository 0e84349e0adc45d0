/*
 * Loads one ranking list of books for the tag code given at creation and exposes it as UI state.
 * Construction first subscribes to intents and then starts the first fetch, and a Refresh intent
 * repeats that same fetch. Each fetch sets the state to Loading, asks the repository for a tag
 * search, then moves to Success with the returned records, or to Failed when the call errors or
 * returns no records.
 */
package com.syverio.home.ranking.tag

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.data.repo.BookRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.TagSearchReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RankingTagVM @AssistedInject constructor(
    @Assisted private val pageCode: String,
    private val bookRepository: BookRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<RankingTagContract.UiState, RankingTagContract.UiIntent, RankingTagContract.Effect> by MVIVMDelegateImpl(
        RankingTagContract.UiState()
    ) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, RankingTagVM> {
        /**
         * Dagger supplies the repository, so a caller passes only the tag code, which becomes
         * pageCode.
         */
        override fun create(@Assisted param: String): RankingTagVM
    }


    init {
        subscribeIntents()
        fetchData()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { it ->
            when (it) {
                is RankingTagContract.UiIntent.Refresh -> {
                    fetchData()
                }
            }
        }
    }

    fun fetchData() {
        // The fetch runs on the IO dispatcher, so the state updates below are issued off the main
        // thread; nothing here cancels an earlier fetch, so overlapping refreshes can each write
        // the state.
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                false,
                onSuccess = {
                    if (it?.records != null) {
                        setUiState {
                            copy(
                                rankingData = it.records,
                                pageLoadState = PageLoadState.Success
                            )
                        }
                    } else {
                        // A null response or null records also counts as Failed, and rankingData
                        // keeps whatever list it held before.
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Failed
                            )
                        }
                    }
                },
                onError = {
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                },
                request = {
                    setUiState { copy(pageLoadState = PageLoadState.Loading) }
                    bookRepository.getTagSearch(
                        tagSearchReq = TagSearchReq(
                            1,
                            10,
                            "",
                            listOf(pageCode),
                            AppBuildConfig.siteId,
                        )
                    )
                }
            )
        }
    }
}
