/*
 * Loads the user's liked collection images page by page for an MVI screen and keeps them in UI
 * state. Intents arrive through the delegate's subscription, which is registered at construction.
 * A load intent can first reset paging, then starts a request on the IO dispatcher. On success the
 * request replaces or extends the image list; on failure it moves the page counter back. The page
 * and generation counters are shared between intent handling and the request callbacks.
 */
package com.syverio.profile.ui.liked.image

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.UserLikedReq
import com.syverio.profile.ui.liked.image.LikedImageContract.UiEffect
import com.syverio.profile.ui.liked.image.LikedImageContract.UiIntent
import com.syverio.profile.ui.liked.image.LikedImageContract.UiState
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LikedImageVm @Inject constructor(
    private val userRepository: UserRepository
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(
    UiState()
) {

    companion object {
        /**
         * A page that returns fewer records than this marks the end of the list; for example, 7
         * records sets isLoadEnded.
         */
        private const val PAGE_SIZE = 10
    }

    /**
     * Holds the last page requested; it is incremented before each request, so the first load asks
     * for page 1.
     */
    private val page = AtomicInteger(0)

    /**
     * Bumped on every retry so responses from loads started before it are ignored.
     */
    private val generation = AtomicInteger(0)

    init {
        subscribeIntents()
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UiIntent.OnLoadData -> {
                    // A retry clears the list and resets paging before loading, so the next
                    // request is page 1 again.
                    if (intent.isRetry) {
                        generation.incrementAndGet()
                        page.set(0)
                        setUiState {
                            copy(images = emptyList(), isLoadEnded = false)
                        }
                    }
                    getLikedImageList()
                }

                is UiIntent.OnShowAlbumDialog -> setUiState {
                    copy(isShowAlbumDialog = intent.isShow, showAlbumId = intent.albumId)
                }
            }
        }
    }

    private fun getLikedImageList() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            setUiState { copy(pageLoadState = PageLoadState.Loading) }
            // The generation is captured here so the success callback can tell whether a retry
            // happened while this request was in flight.
            val loadGeneration = generation.get()
            val loadPage = page.incrementAndGet()

            flowRequestAndCollect(request = {
                userRepository.getUserLikedList(
                    UserLikedReq(loadPage, PAGE_SIZE, SubmoduleContentType.COLLECTION_IMAGE)
                )
            }, onSuccess = {
                val resultData = it?.records.orEmpty()
                setUiState {
                    // A response that started before a retry leaves the state unchanged.
                    if (generation.get() != loadGeneration) return@setUiState this
                    // Page 1 replaces the list and later pages append to it. Images whose
                    // collections is null are filtered out after merging. The end-of-list check
                    // uses the unfiltered page size.
                    val list = if (loadPage == 1) {
                        resultData
                    } else {
                        images + resultData
                    }
                    copy(pageLoadState = PageLoadState.Success,
                        images = list.filter { it.collections != null },
                        isLoadEnded = resultData.size < PAGE_SIZE)
                }
            }, onError = {
                page.compareAndSet(loadPage, loadPage - 1)
                setUiState { copy(pageLoadState = PageLoadState.Failed) }
            }, showDialogLoading = false)
        }
    }
}
