/*
 * Loads the user's favorited videos one page at a time and keeps them in the MVI UI state. Load
 * intents are handled in subscribeIntents; a retry first resets the page counter and the list,
 * then getFavoriteVideoList runs on the IO dispatcher. It takes the next page number from the
 * shared counter, requests that page from the repository, and either merges the result into the
 * state or marks the load as failed.
 */
package com.syverio.profile.ui.collect.video

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.profile.ui.collect.video.FavoriteVideoContract.UiEffect
import com.syverio.profile.ui.collect.video.FavoriteVideoContract.UiIntent
import com.syverio.profile.ui.collect.video.FavoriteVideoContract.UiState
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 收藏视频页VM
class FavoriteVideoVm @Inject constructor(
    private val userRepository: UserRepository
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {

    companion object {
        /**
         * This one value is both the requested page size and the end-of-list test: a page with
         * fewer than 10 records marks loading as ended.
         */
        private const val PAGE_SIZE = 10

    }

    /**
     * Holds the last requested page number, so 0 means nothing has been requested yet and the next
     * request asks for page 1.
     */
    private val page = AtomicInteger(0)

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UiIntent.OnLoadData -> {
                    if (intent.isRetry) {
                        // Resetting to 0 makes the next incrementAndGet return 1, which makes
                        // onSuccess replace the list instead of appending to it.
                        page.set(0)
                        setUiState {
                            copy(videos = listOf(), isLoadEnded = false)
                        }
                    }
                    // 获取收藏的视频列表
                    getFavoriteVideoList()
                }
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
    }


    // 获取收藏的视频列表
    private fun getFavoriteVideoList() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            setUiState { copy(pageLoadState = PageLoadState.Loading) }
            // The counter advances before the request; a failure hands the number back, so a
            // later load without retry asks for the failed page again.
            val currentPage = page.incrementAndGet()
            flowRequestAndCollect(
                false,
                request = {
                    userRepository.getUserCollectionsV1(
                        itemType = SubmoduleContentType.COLLECTION_VIDEO,
                        page = currentPage,
                        pageSize = PAGE_SIZE
                    )
                },
                onSuccess = {
                    val records = it?.records ?: emptyList()
                    // 设置数据
                    setUiState {
                        // For example, page 1 replaces the list, while page 3 appends its records
                        // to the ones already held.
                        val originalVideos = if (currentPage == 1) {
                            records
                        } else {
                            videos + records
                        };
                        // Filtering comes after merging, but isLoadEnded counts the raw records:
                        // 10 records with 2 null collections show 8 items and leave loading open.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            videos = originalVideos.filter { item ->
                                item.collections != null
                            },
                            isLoadEnded = records.size < PAGE_SIZE
                        )
                    }
                },
                onError = {
                    page.compareAndSet(currentPage, currentPage - 1)
                    setUiState {
                        // The preceding compareAndSet rolls the counter back only if it still
                        // equals currentPage; the list and end flag stay unchanged.
                        copy(
                            pageLoadState = PageLoadState.Failed
                        )
                    }
                }
            )
        }
    }
}
