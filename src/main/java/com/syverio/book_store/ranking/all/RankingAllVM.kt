/*
 * Loads a ranking list when the view model is created and publishes it as UiState through the MVI
 * delegate, which starts from a default UiState. fetchData sets Loading inside the request block
 * and asks the repository for the ranking with argument 10. A non-null items list becomes Success,
 * while a null result or an error becomes Failed.
 */
package com.syverio.book_store.ranking.all

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.book_store.ranking.all.RankingAllContract.Effect
import com.syverio.book_store.ranking.all.RankingAllContract.UiIntent
import com.syverio.book_store.ranking.all.RankingAllContract.UiState
import com.syverio.data.repo.BookRepository
import com.syverio.model.commontypes.PageLoadState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RankingAllVM @AssistedInject constructor(
    @Assisted private val pageCode: String,
    internal val bookRepository: BookRepository
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, Effect> by MVIVMDelegateImpl(UiState()){
    init {
        subscribeIntents()
        fetchData()
    }
    private fun subscribeIntents() {
        subscribeVMUiIntent { it ->
            when (it) {
                is UiIntent.Refresh -> {}
            }
        }
    }

    fun fetchData() {
        // Adding Dispatchers.IO to the scope's own context moves the work off the main thread but
        // keeps the job tied to viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(false, onSuccess = {
                it?.items?.let { data ->
                    setUiState {
                        copy(
                            rankingData = data,
                            pageLoadState = PageLoadState.Success
                        )
                    }
                } ?: setUiState { copy(pageLoadState = PageLoadState.Failed) }
            }, onError = {setUiState { copy(pageLoadState = PageLoadState.Failed) }}, request = {
                setUiState { copy(pageLoadState = PageLoadState.Loading) }
                bookRepository.getRanking(10)
            })
        }
    }

    /**
     * Dagger generates this factory: callers supply pageCode at runtime, and bookRepository is
     * injected.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, RankingAllVM> {
        override fun create(pageCode: String): RankingAllVM
    }
}
