/*
 * ViewModel for one channel's paged post feed. UI intents change the selected sub-item, restart
 * paging on refresh, or fetch the next page on load more. Each load bumps a shared page counter,
 * sets the state to Loading and asks the repository for ten items. It then sets Success or Failed.
 * Refresh cancels any running load, while load more only starts when no load is active. Image
 * heights per id are kept in Compose state.
 */
package com.syverio.home.ui.choiceness

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.PostRepository
import com.syverio.home.ui.choiceness.ChoicenessContract.UiEffect
import com.syverio.home.ui.choiceness.ChoicenessContract.UiIntent
import com.syverio.home.ui.choiceness.ChoicenessContract.UiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.common.ChannelResp
import com.syverio.model.request.PostFeedReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChoicenessVm @AssistedInject constructor(
    @Assisted private val params: ChannelResp,
    private val postRepository: PostRepository
    ) :
    BaseRequestVM(),
    IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl<UiState, UiIntent, UiEffect>(UiState()) {
    /**
     * Points at the latest load so refresh can cancel it and load more can check whether it is
     * still running.
     */
    var loadFeedJob: Job? = null

    /**
     * Holds the last page requested. It starts at 0 so the first load asks for page 1.
     */
    private val page = AtomicInteger(0)

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ChannelResp, ChoicenessVm> {
        override fun create(@Assisted params: ChannelResp): ChoicenessVm
    }

    // key 为 id，value 为图片高度
    val imageHeightMap = mutableStateMapOf<String, Int>()

    init {
        subscribeIntents()

        // The first page is requested as soon as the ViewModel is created.
        loadFeedData()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is UiIntent.OnChangeSubItem -> {
                    setUiState { copy(selectedItem = it.itemName) }
                }
                is UiIntent.OnRefresh -> {
                    setUiState { copy(isRefresh = true) }
                    // The counter is reset before relaunching so the new load asks for page 1 and
                    // replaces the list instead of appending.
                    page.set(0)
                    cancelLoadFeedData()
                    loadFeedData()
                }
                is UiIntent.OnLoadMore -> {
                    // Load more is ignored while a load is active, so the same page is not fetched
                    // twice.
                    if (loadFeedJob?.isActive != true) loadFeedData()
                }
            }
        }
    }

    private fun cancelLoadFeedData() {
        loadFeedJob?.cancel()
        loadFeedJob = null
    }

    private fun loadFeedData() {
        loadFeedJob = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // The counter is bumped inside the coroutine. For example, after pages 1 and 2 have
            // loaded it holds 2, so this load asks for page 3.
            val loadPage = page.incrementAndGet()
            setUiState { copy(pageLoadState = PageLoadState.Loading) }
            // On success, page 1 replaces the list and later pages append to it. A null response
            // counts as no items.
            flowRequestAndCollect(false, onSuccess = {
                val list = if (loadPage > 1) uiStateFlow.value.data + (it?.items ?: emptyList()) else (it?.items ?: emptyList())
                setUiState {
                    copy(
                        pageLoadState = PageLoadState.Success,
                        data = list,
                        isRefresh = false
                    )
                }
            }, onError = {
                setUiState { copy(pageLoadState = PageLoadState.Failed, isRefresh = false) }
            }) {
                // isNewIn is sent as 1 when set and otherwise left null. lastItemId is taken from
                // the current state unchanged.
                postRepository.getFeed(
                    PostFeedReq(
                        requireNum = 10,
                        current = loadPage,
                        isNewIn = if (uiStateFlow.value.isNewIn) 1 else null,
                        lastItemId = uiStateFlow.value.lastItemId)
                )
            }
        }
    }

}
