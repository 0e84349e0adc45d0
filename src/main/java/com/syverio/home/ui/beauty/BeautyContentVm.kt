/*
 * Loads a paged post feed for a channel screen and keeps its UI state through an MVI delegate that
 * turns intents into state changes. Creating the view model subscribes to intents and starts
 * fetching the first page. A refresh resets the page counter, cancels any running fetch and
 * reloads. A load-more request starts a fetch only when none is running. Each fetch advances a
 * shared page number and requests ten items. Page one replaces the list, and later pages are
 * appended to it.
 */
package com.syverio.home.ui.beauty

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.PostRepository
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.PostFeedReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BeautyContentVm @AssistedInject constructor(
    @Assisted private val params: ChannelResp,
    private val postRepository: PostRepository
) : BaseRequestVM(), IMVIVMDelegate<BeautyContentContract.UiState, BeautyContentContract.UiIntent, BeautyContentContract.UiEffect> by MVIVMDelegateImpl(
    BeautyContentContract.UiState()
) {
    /**
     * Holds the last page requested; starting at 0 makes the first incrementAndGet in loadFeedData
     * return page 1.
     */
    private val page: AtomicInteger = AtomicInteger(0)
    /**
     * Kept so a refresh can cancel an in-flight fetch and load-more can skip while one is still
     * active.
     */
    var loadFeedJob: Job? = null
    val imageHeightMap: SnapshotStateMap<String, Int> = mutableStateMapOf()

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ChannelResp, BeautyContentVm> {
        override fun create(param: ChannelResp): BeautyContentVm
    }

    init {
        subscribeIntents()
        // Starts the first-page fetch as soon as the view model is built, after intent handling is
        // set up.
        loadFeedData()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is BeautyContentContract.UiIntent.OnChangeSubItem -> {
                    setUiState {
                        copy(
                            selectedItem = intent.itemName
                        )
                    }
                }

                is BeautyContentContract.UiIntent.OnRefresh -> {
                    setUiState {
                        copy(isRefresh = true)
                    }
                    // Resetting to 0 makes the next fetch request page 1, which replaces the list
                    // instead of appending to it. Cancelling first stops the older fetch from
                    // writing its results afterwards.
                    page.set(0)
                    cancelLoadFeedData()
                    loadFeedData()
                }

                is BeautyContentContract.UiIntent.OnLoadMore -> {
                    // A null job and a finished job both pass this check, so a load-more that
                    // arrives during a fetch is dropped rather than requesting a page twice.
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
        loadFeedJob = viewModelScope.launch(Dispatchers.IO) {
            // Example: after two loads the counter is 2, so this call requests page 3 and its
            // items are appended to the existing data.
            val currentPage = page.incrementAndGet()
            setUiState {
                copy(
                    pageLoadState = PageLoadState.Loading
                )
            }
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = { response ->
                    val rawItems = response?.items ?: emptyList()
                    // Later pages are appended to the items already shown
                    val updatedData = if (currentPage > 1) uiStateFlow.value.data + rawItems else rawItems
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            data = updatedData,
                            isNewIn = false,
                            isRefresh = false
                        )
                    }
                },
                onError = {
                    setUiState {
                        // The refresh flag is cleared on failure as well, so a failed refresh does
                        // not leave the refresh indicator showing.
                        copy(
                            pageLoadState = PageLoadState.Failed,
                            isRefresh = false)
                    }
                },
                request = {
                    postRepository.getFeed(
                        PostFeedReq(
                            requireNum = 10,
                            current = currentPage,
                            isNewIn = if (uiStateFlow.value.isNewIn) 1 else null,
                            lastItemId = uiStateFlow.value.lastItemId)
                    )
                })
        }
    }
}
