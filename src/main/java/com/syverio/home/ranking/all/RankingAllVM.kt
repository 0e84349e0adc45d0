/*
 * Loads a ranking list from BookRepository and exposes it as UiState through the MVI delegate.
 * Construction subscribes to intents and starts the first fetch, and a Refresh intent runs that
 * same fetch again. Each fetch sets Loading, calls getRanking(10), then sets Success with the
 * items, or Failed when the request errors or returns no items.
 */
package com.syverio.home.ranking.all

import androidx.lifecycle.viewModelScope

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.home.ranking.all.RankingAllContract.Effect
import com.syverio.home.ranking.all.RankingAllContract.UiIntent
import com.syverio.home.ranking.all.RankingAllContract.UiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.network.apiresult.ApiListData

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RankingAllVM @AssistedInject constructor(
    @Assisted private val pageCode: String,
    private val bookRepository: BookRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<UiState, UiIntent, Effect> by MVIVMDelegateImpl(
        UiState()
    ) {

    init {
        subscribeIntents()
        // Fetches once at creation, so the screen loads without waiting for a Refresh intent.
        fetchData()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { uiIntent: UiIntent ->
            when (uiIntent) {
                UiIntent.Refresh -> {
                    fetchData()
                }
            }
        }
    }

    fun fetchData() {
        // Runs on the IO dispatcher, and state changes are made through setUiState from there.
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = { rankingResp: ApiListData<BookResp>? ->
                    val rankingData = rankingResp?.items
                    if (rankingData != null) {
                        // Replaces the whole list with the new items; an empty list still counts
                        // as Success.
                        setUiState { copy(rankingData = rankingData, pageLoadState = PageLoadState.Success) }
                    }
                    else {
                        // A null response or null items is handled like a request error.
                        setUiState { copy(pageLoadState = PageLoadState.Failed) }
                    }

                },
                onError = {
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                },
                request = {
                    setUiState { copy(pageLoadState = PageLoadState.Loading) }
                    bookRepository.getRanking(10)
                }
            )
        }
    }

    /**
     * The String passed to create becomes pageCode, while the repository comes from injection.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, RankingAllVM> {
        override fun create(param: String): RankingAllVM
    }
}
