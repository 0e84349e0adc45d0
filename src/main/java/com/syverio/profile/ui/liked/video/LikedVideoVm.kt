/*
 * Loads the signed-in user's liked single videos page by page and exposes them through the MVI
 * state delegate. Each OnLoadData intent starts one load on the IO dispatcher, which reserves the
 * next page number, requests it from the repository and merges the result into the state. The page
 * and generation counters are shared across loads.
 */
package com.syverio.profile.ui.liked.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.UserLikedReq
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LikedVideoVm @Inject constructor(
    private val userRepository: UserRepository
) : BaseRequestVM(), IMVIVMDelegate<LikedVideoContract.UiState, LikedVideoContract.UiIntent, LikedVideoContract.UiEffect> by MVIVMDelegateImpl(
    LikedVideoContract.UiState()
) {
    /**
     * Last page number handed out to a load; 0 means none yet, so the next load asks for page 1.
     */
    private val page = AtomicInteger(0)

    /**
     * Bumped on every retry so responses from loads started before it are ignored.
     */
    private val generation = AtomicInteger(0)

    companion object {
        // Used both as the request size and as the threshold for detecting the last page.
        private const val PAGE_SIZE = 10
    }

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is LikedVideoContract.UiIntent.OnLoadData -> {
                    // The generation is bumped before the reset, so loads already in flight see a
                    // mismatch and drop their results instead of mixing into the cleared list.
                    if (it.isRetry) {
                        generation.incrementAndGet()
                        page.set(0)
                        setUiState { copy(videos = emptyList(), isLoadEnded = false) }
                    }
                    getLikedVideoList()
                }
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
    }

    private fun getLikedVideoList() {
        viewModelScope.launch(Dispatchers.IO) {
            setUiState { copy(pageLoadState = PageLoadState.Loading) }

            // Captured before the request so onSuccess can tell whether a retry happened
            // meanwhile.
            val loadGeneration = generation.get()
            // Reserving the number up front gives overlapping loads distinct pages, for example 2
            // and 3.
            val loadPage = page.incrementAndGet()

            flowRequestAndCollect(
                false,
                onSuccess = { response ->
                    val records = response?.records ?: emptyList()
                    setUiState {
                        // Returning the current state unchanged discards a response from before
                        // the latest retry.
                        if (generation.get() != loadGeneration) return@setUiState this
                        // Page 1 replaces the list and later pages append, so a retry never keeps
                        // old items.
                        val newVideos = if (loadPage == 1) records else videos + records
                        // isLoadEnded counts the raw records, not the filtered list. For example,
                        // 10 records with 3 null collections show 7 videos and still allow the
                        // next page.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            videos = newVideos.filter { it.collections != null },
                            // a short page means there is nothing more to load
                            isLoadEnded = records.size < PAGE_SIZE
                        )
                    }
                },
                onError = {
                    page.compareAndSet(loadPage, loadPage - 1)
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                },
                request = {
                    userRepository.getUserLikedList(
                        UserLikedReq(
                            current = loadPage,
                            size = PAGE_SIZE,
                            itemType = SubmoduleContentType.SINGLE_VIDEO,
                        )
                    )
                }
            )
        }
    }
}
