/*
 * Loads the user's favorite images page by page and holds the album dialog state for the screen.
 * Intents arrive through subscribeVMUiIntent, which is started in init. A load intent fetches the
 * next page, after resetting first when it is a retry, and a dialog intent sets the album dialog
 * fields. The shared AtomicInteger page counter is advanced before each request and rolled back on
 * failure, and each response is merged into UiState.
 */
package com.syverio.profile.ui.collect.image

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class FavoriteImageVm @Inject constructor(val userRepository: UserRepository) : BaseRequestVM(),
    IMVIVMDelegate<FavoriteImageContract.UiState, FavoriteImageContract.UiIntent, FavoriteImageContract.UiEffect> by MVIVMDelegateImpl(FavoriteImageContract.UiState()) {

    /**
     * Holds the last page number requested. 0 means nothing has been loaded yet, so the next
     * request asks for page 1.
     */
    private val page = AtomicInteger(0)

    override fun onCleared() {
        super.onCleared()
    }

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        this.subscribeVMUiIntent {
            when (it) {
                is FavoriteImageContract.UiIntent.OnLoadData -> {
                    // A retry restarts from the first page. It keeps the current pageLoadState,
                    // empties the list and sets the third state field to false before fetching.
                    if (it.isRetry) {
                        page.set(0)
                        setUiState { copy(pageLoadState, emptyList(), false) }
                    }
                    getFavoriteImageList()
                }

                is FavoriteImageContract.UiIntent.OnShowAlbumDialog -> {
                    setUiState { copy(isShowAlbumDialog = it.isShow, showAlbumId = it.albumId) }
                }
            }
        }
    }

    private fun getFavoriteImageList() {
        viewModelScope.launch(Dispatchers.IO) {
            setUiState { copy(pageLoadState = PageLoadState.Loading) }
            // The page number is taken before the request, so the callbacks compare against the
            // page this request asked for. The first load gets 1. A failed request hands its
            // number back, so the next load asks for that page again.
            val currentPage = page.incrementAndGet()
            // On error, compareAndSet rolls the counter back only if no later request has moved
            // it. If page 2 fails while page 3 is in flight, the counter stays at 3.
            flowRequestAndCollect(showDialogLoading = false, onSuccess = {
                val newList = it?.records?.toMutableList() ?: mutableListOf()
                setUiState {
                    // The first page replaces the list, later pages are appended
                    val merged = if (currentPage == 1) {
                        newList
                    } else {
                        images.plus(newList)
                    }
                    // With PAGE_SIZE 10, a page of 7 records sets the third field to true. Items
                    // with null collections are dropped after merging, so the list can be shorter
                    // than the records received.
                    copy(
                        PageLoadState.Success, merged.filter { item -> item.collections != null },
                        newList.size < PAGE_SIZE
                    )
                }
            }, onError = {
                page.compareAndSet(currentPage, currentPage - 1)
                setUiState { copy(pageLoadState = PageLoadState.Failed) }
            }, request = {
                userRepository.getUserCollectionsV1(
                    SubmoduleContentType.COLLECTION_IMAGE, currentPage, PAGE_SIZE
                )
            })
        }
    }

    companion object {
        /**
         * Sent as the request size and compared against each page's record count.
         */
        private const val PAGE_SIZE = 10
    }
}
