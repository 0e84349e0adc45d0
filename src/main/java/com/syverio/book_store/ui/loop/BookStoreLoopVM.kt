/*
 * Runs a looping, paginated book feed and tracks which books the user has toggled as liked.
 * Intents subscribed at construction go to `loadNextPage` and `likeBook`, and both launch IO
 * coroutines that call `BookRepository` and write results back through `setUiState`. The `page`
 * counter, `loadNextPageJob`, `mutex` and the `Loading` flag in `uiStateFlow` together keep page
 * loads one at a time. When a page comes back short, the counter is reset so that the feed
 * restarts from page 1 and appends the same books again. The only exception is when page 1 itself
 * is short.
 */
package com.syverio.book_store.ui.loop

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.book_store.ui.loop.BookStoreLoopContract.Effect
import com.syverio.book_store.ui.loop.BookStoreLoopContract.UiIntent
import com.syverio.book_store.ui.loop.BookStoreLoopContract.UiState
import com.syverio.common.util.Logger
import com.syverio.data.repo.BookRepository
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.FeedReq
import com.syverio.model.request.LikeBookReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger

const val PAGE_SIZE = 10

class BookStoreLoopVM @AssistedInject constructor(
    @Assisted private val pageCode: String,
    private val bookRepository: BookRepository
) :
    BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, Effect> by MVIVMDelegateImpl(
        initialState = UiState()
    ) {

    init {
        // 初始化订阅用户意图
        subscribeIntents()
    }

    /**
     * Holds the most recent feed-loading coroutine so that `Refresh` can cancel it before clearing
     * the list.
     */
    private var loadNextPageJob: Job? = null

    /**
     * Serializes the success merges, so that the read-append-write of `data` in one completion
     * cannot interleave with another.
     */
    private val mutex = Mutex()

    /**
     * Number of the last requested page. It is 0 before the first request and after a short page,
     * so the next load asks for page 1.
     */
    private val page = AtomicInteger(0)

    private fun subscribeIntents() {
        // `Refresh` sets `pageLoadState` back to `Success` and clears `onlyOnePage` before calling
        // `loadNextPage`. Without this, that method's guards could still see a `Loading` state
        // left by the cancelled job and return without loading.
        subscribeVMUiIntent { uiIntent ->
            when (uiIntent) {
                is UiIntent.Refresh -> {
                    cancelLoadNextPage()
                    // 终点已到达时从第1页重新开始加载
                    if (uiStateFlow.value.endReached) {
                        page.set(0)
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = listOf(),
                                lastBookId = "",
                                endReached = false,
                                onlyOnePage = false,
                                likeBookChangeList = setOf()
                            )
                        }
                    } else {
                        // When the end was not reached, `page` and `lastBookId` are kept, so the
                        // refreshed list starts at the page after the last one loaded rather than
                        // at page 1. `isFirstLoad` is never reset, so `isNewIn` is not sent again.
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = listOf(),
                                endReached = false,
                                onlyOnePage = false,
                                likeBookChangeList = setOf()
                            )
                        }
                    }
                    loadNextPage()
                }
                is UiIntent.OnLoadNextPage -> {
                    loadNextPage()
                }
                is UiIntent.LikeBook -> {
                    likeBook(uiIntent)
                }
            }
        }
    }

    private fun cancelLoadNextPage() {
        loadNextPageJob?.cancel()
        loadNextPageJob = null
    }

    private fun loadNextPage() {
        // This guard stops a second request while one is in flight, because `Loading` is set
        // synchronously below, before the coroutine starts.
        if (uiStateFlow.value.pageLoadState == PageLoadState.Loading) {
            return
        }
        // 列表只有1页数据，一直展示这1页
        if (uiStateFlow.value.onlyOnePage) {
            return
        }
        // The flag is read before it is cleared, so only the very first request of this ViewModel
        // sends `isNewIn = 1`.
        val isFirstLoad = uiStateFlow.value.isFirstLoad
        setUiState { copy(pageLoadState = PageLoadState.Loading, isFirstLoad = false) }
        loadNextPageJob = viewModelScope.launch(Dispatchers.IO) {
            val newPage = page.incrementAndGet()
            Logger.e("${LOG_PREFIX}加载第${newPage}页")
            // If the request fails, the counter is rolled back only if it still equals `newPage`,
            // so the same page is retried next time. If a reset happened in the meantime, it is
            // left alone.
            flowRequestAndCollect(
                false,
                request = {
                    bookRepository.getFeed(
                        FeedReq(
                            requireNum = 10,
                            current = newPage,
                            isNewIn = if (isFirstLoad) 1 else null,
                            lastBookId = uiStateFlow.value.lastBookId
                        )
                    )
                },
                onError = {
                    page.compareAndSet(newPage, newPage - 1)
                    setUiState { copy(pageLoadState = PageLoadState.Success) }
                    Logger.e("${LOG_PREFIX}加载第${newPage}页失败 接口失败=$it")
                },
                onSuccess = { data ->
                    val list: List<BookResp>? = data?.items
                    this@launch.launch(Dispatchers.IO) {
                        mutex.withLock {
                            // A null item list leaves `data` untouched and only clears the
                            // `Loading` flag.
                            if (list == null) {
                                setUiState { copy(pageLoadState = PageLoadState.Success) }
                                Logger.e("${LOG_PREFIX}加载第${newPage}页失败 数据返回为空")
                            } else {
                                val listSize = list.size

                                val lastBookId = list.lastOrNull()?.bookId ?: ""

                                // New items are appended to the current list. For example, with 20
                                // books shown and a page of 10, the new list holds 30.
                                val newList = uiStateFlow.value.data.toMutableList()
                                newList.addAll(list)

                                // 0-9条都算最后一页
                                val reachEndPage = listSize >= 0 && listSize < 10

                                // 如果列表接口少于10条数据 则终点到了
                                val isEndReached = uiStateFlow.value.endReached || reachEndPage

                                // Any page with fewer than 10 items resets `page` to 0. For
                                // example, if pages 1 and 2 return 10 items and page 3 returns 4,
                                // the next load requests page 1 with an empty `lastBookId` and
                                // appends it again. If page 1 itself is short, `onlyOnePage`
                                // becomes true and later loads return early.
                                val onlyOnePage = if (reachEndPage) {
                                    var newOnlyOnePage = uiStateFlow.value.onlyOnePage
                                    // 第1页就是终点，表示列表只有1页数据，后续只展示这1页循环，不再加载更多
                                    if (newPage == 1) {
                                        newOnlyOnePage = true
                                        Logger.e("${LOG_PREFIX}加载第1页 数据不足 不再循环展示")
                                    } else {
                                        Logger.e("${LOG_PREFIX}加载第${newPage}页 判断下一页需要重复")
                                    }
                                    page.set(0)
                                    newOnlyOnePage
                                } else {
                                    uiStateFlow.value.onlyOnePage
                                }

                                // `lastBookId` is cleared on a short page so that the restart at
                                // page 1 sends no cursor. `endReached` stays true once set, until
                                // `Refresh` clears it.
                                setUiState {
                                    copy(
                                        pageLoadState = PageLoadState.Success,
                                        data = newList,
                                        lastBookId = if (reachEndPage) "" else lastBookId.ifEmpty { uiStateFlow.value.lastBookId },
                                        endReached = isEndReached,
                                        onlyOnePage = onlyOnePage,
                                        isFirstLoad = false
                                    )
                                }

                                Logger.e("${LOG_PREFIX}加载第${newPage}页成功 条数=${list.size}")
                            }
                        }
                    }
                }
            )


        }
    }

    /**
     * `likeBookChangeList` marks books whose liked state has been toggled here. If the id is
     * absent, the request sends the opposite of `like`. If the id is present, it sends `like`. For
     * example, with the id absent and `like = true`, the request sends `likeType = 0`, and on
     * success the id is added. A failure changes nothing.
     */
    private fun likeBook(uiIntent: UiIntent.LikeBook) = viewModelScope.launch(Dispatchers.IO) {
        val likeBookChangeList = uiStateFlow.value.likeBookChangeList.toMutableSet()
        val contained = likeBookChangeList.contains(uiIntent.bookId)
        // 还原状态
        val expectLiked = if (contained) uiIntent.like else !uiIntent.like
        flowRequestAndCollect(
            false,
            request = {
                bookRepository.likeBook(
                    LikeBookReq(
                        bookId = uiIntent.bookId,
                        likeType = if (expectLiked) 1 else 0
                    )
                )
            },
            onError = {

            },
            onSuccess = {
                setUiState {
                    // Membership is flipped from the snapshot taken before the request, so each
                    // successful call toggles the id once.
                    if (contained) {
                        copy(likeBookChangeList = this.likeBookChangeList - uiIntent.bookId)
                    } else {
                        copy(likeBookChangeList = this.likeBookChangeList + uiIntent.bookId)
                    }
                }
            }
        )
    }

    /**
     * Dagger supplies `bookRepository`, while the caller passes `pageCode` through `create`.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, BookStoreLoopVM> {
        override fun create(parameter: String): BookStoreLoopVM
    }

    companion object {
        /**
         * Prefixed to every log line written by this ViewModel.
         */
        const val LOG_PREFIX = "主页信息流推荐-"
    }

}
