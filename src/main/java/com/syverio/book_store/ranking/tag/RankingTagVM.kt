/*
 * Loads books for a single tag code and publishes them as MVI state. The assisted factory supplies
 * the page code. Construction subscribes to intents and then starts one fetch. The fetch sets
 * state to Loading and queries the repository. It then sets Success with the returned records, or
 * Failed when the records are absent or the request reports an error.
 */
package com.syverio.book_store.ranking.tag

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
    private val bookRepository: BookRepository
) : BaseRequestVM(),
    IMVIVMDelegate<RankingTagContract.UiState, RankingTagContract.UiIntent, RankingTagContract.Effect> by MVIVMDelegateImpl(
        RankingTagContract.UiState()
    ) {

    init {
        subscribeIntents()
        fetchData()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is RankingTagContract.UiIntent.Refresh -> {
                }
            }
        }
    }

    fun fetchData() {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(false,
                onSuccess = { data ->
                    data?.records?.let {
                        setUiState {
                            copy(rankingData = it, pageLoadState = PageLoadState.Success)
                        }
                    } ?: kotlin.run {
                        setUiState {
                            copy(pageLoadState = PageLoadState.Failed)
                        }
                    }
                }, onError = {
                    setUiState {
                        copy(pageLoadState = PageLoadState.Failed)
                    }
                }) {
                    setUiState {
                        copy(pageLoadState = PageLoadState.Loading)
                    }
                    // Builds the request from the fixed values 1 and 10, an empty string, a
                    // one-element list holding pageCode, and the site id from AppBuildConfig.
                    bookRepository.getTagSearch(
                        TagSearchReq(1, 10, "", listOf(pageCode), AppBuildConfig.siteId)
                    )
                }
        }
    }

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, RankingTagVM> {
        override fun create(param: String): RankingTagVM
    }
}
