/*
 * Loads the user's liked books one page at a time and exposes them as MVI UI state. Each
 * OnLoadData intent fetches the next page on the IO dispatcher. A retry first empties the list,
 * resets the page counter and bumps the generation so that late responses are dropped. On success
 * the page is merged into the list and the end of the list is detected. On failure the page number
 * is stepped back so the same page is requested again.
 */
package com.syverio.profile.ui.liked.book

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.UserLikedReq
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class LikedBookVm @Inject constructor(
    private val userRepository: UserRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<LikedBookContract.UiState, LikedBookContract.UiIntent, LikedBookContract.UiEffect> by MVIVMDelegateImpl(
        LikedBookContract.UiState(),
    ) {

    /**
     * Last page number requested; 0 means none yet. It advances on every load and steps back when
     * that request fails.
     */
    private val page = AtomicInteger(0)

    /**
     * Bumped on every retry so responses from loads started before it are ignored.
     */
    private val generation = AtomicInteger(0)

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is LikedBookContract.UiIntent.OnLoadData -> {
                    // After the reset to 0, the incrementAndGet in getLikedBookList yields 1, so a
                    // retry always restarts from the first page.
                    if (it.isRetry) {
                        generation.incrementAndGet()
                        page.set(0)
                        setUiState {
                            copy(books = emptyList(), isLoadEnded = false)
                        }
                    }
                    getLikedBookList()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun getLikedBookList() {
        viewModelScope.launch(Dispatchers.IO) {
            // 设置为加载中
            setUiState {
                copy(pageLoadState = PageLoadState.Loading)
            }
            // The generation is read before the page is claimed. For example, with the counter at
            // 2 this load requests page 3 of size 10.
            val loadGeneration = generation.get()
            val pageNum = page.incrementAndGet()
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = {
                    val records = it?.records ?: emptyList()
                    setUiState {
                        // Returning the unchanged state discards a response from a load started
                        // before the latest retry.
                        if (generation.get() != loadGeneration) return@setUiState this
                        // Page 1 replaces the list rather than appending to it, so entries loaded
                        // before a retry are not kept.
                        val list = if (pageNum == 1) records else books + records
                        // The end check counts the raw records before filtering. For example, 7
                        // records with one null book still ends paging, while 10 records with one
                        // null book does not.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            books = list.filter { (it.book) != null },
                            isLoadEnded = records.size < PAGE_SIZE,
                        )
                    }
                },
                onError = {
                    page.compareAndSet(pageNum, pageNum - 1)
                    setUiState {
                        // The preceding compareAndSet steps back only if no later load has already
                        // advanced the counter.
                        copy(pageLoadState = PageLoadState.Failed)
                    }
                },
            ) {
                userRepository.getUserLikedList(
                    UserLikedReq(current = pageNum,
                        size = PAGE_SIZE,
                        itemType = SubmoduleContentType.BOOK),
                )
            }
        }
    }

    companion object {
        /**
         * Serves both as the request size and as the threshold for detecting the last page.
         */
        private const val PAGE_SIZE = 10
    }
}
