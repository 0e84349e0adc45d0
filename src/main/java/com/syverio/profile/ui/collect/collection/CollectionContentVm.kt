/*
 * Loads the user's collected videos page by page and keeps the accumulated rows in the screen
 * state. Intents arrive through the subscription made in init: OnLoadData cancels any running
 * fetch, resets the page counter and the state, then fetches; OnLoadMore fetches only when no
 * fetch is running. Each fetch takes the next page number from the shared counter, merges the rows
 * into the state and marks the end on a short page. On failure the counter is rolled back so the
 * same page is requested again.
 */
package com.syverio.profile.ui.collect.collection

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.UserCollectionRelationsPageResp
import com.syverio.network.apiresult.ApiPagingListData
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * @Description: Dispatches [CollectionContentContract.UiIntent] to actual work
 * and pushes the resulting [CollectionContentContract.UiState] to the View.
 *
 * Pagination shape:
 *   - Page size is fixed at 20. "records.size < PAGE_SIZE" is used as "end of list" detection.
 *   - `page.incrementAndGet()` → first call 1, then 2, 3, …
 */
class CollectionContentVm @Inject constructor(
    private val userRepository: UserRepository,
) : BaseRequestVM(), IMVIVMDelegate<CollectionContentContract.UiState, CollectionContentContract.UiIntent, CollectionContentContract.UiEffect> by MVIVMDelegateImpl(
    CollectionContentContract.UiState()
) {

    companion object {
        private const val TAG = "CollectionContentVm"
        private const val PAGE_SIZE = 20
    }

    /**
     * Last page number requested; 0 means nothing has been fetched, so the next fetch asks for
     * page 1.
     */
    private val page = AtomicInteger(0)

    /**
     * Most recent fetch: OnLoadMore checks whether it is active to avoid overlapping requests, and
     * OnLoadData cancels it.
     */
    private var loadJob: Job? = null

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                CollectionContentContract.UiIntent.OnLoadData -> {
                    // Cancelling first makes the old job's isActive check discard its late
                    // response instead of merging it into the reset list.
                    loadJob?.cancel()
                    page.set(0)
                    setUiState { copy(pageLoadState = PageLoadState.Loading, collections = emptyList(), isEnded = false) }
                    getCollections()
                }

                // While a fetch is active this intent is dropped, not queued.
                CollectionContentContract.UiIntent.OnLoadMore -> if (loadJob?.isActive != true) getCollections()
            }
        }
    }

    private fun getCollections() {
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            // The number is claimed when the coroutine runs; after pages 1 and 2 have loaded, the
            // counter holds 2 and this call returns 3.
            val currentPage = page.incrementAndGet()

            // On failure, compareAndSet lowers the counter only if no later fetch has moved it; a
            // failed page 3 sets it back to 2, so the next load asks for page 3 again.
            flowRequestAndCollect(
                false,
                onSuccess = { response: ApiPagingListData<UserCollectionRelationsPageResp>? ->
                    if (!isActive) return@flowRequestAndCollect
                    val newData = response?.records ?: emptyList()
                    val currentCollections = uiStateFlow.value.collections.toMutableList()
                    if (currentPage == 1) {
                        // Page 1 replaces any rows already in the state.
                        currentCollections.clear()
                        currentCollections.addAll(newData)
                    } else {
                        // Later pages append: 20 existing rows plus a 7-row page gives 27 rows,
                        // and isEnded is true because 7 < 20.
                        currentCollections.addAll(newData)
                    }

                    val isEnded = newData.size < PAGE_SIZE

                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            collections = currentCollections,
                            isEnded = isEnded
                        )
                    }
                },
                onError = {
                    page.compareAndSet(currentPage, currentPage - 1)
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                },
                request = {
                    userRepository.getUserCollections(SubmoduleContentType.COLLECTION_VIDEO, currentPage, PAGE_SIZE)
                }
            )
        }
    }
}
