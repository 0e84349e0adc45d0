/*
 * Drives a paged book feed that loops. Each load asks BookRepository.getFeed for the next page
 * number and appends the items. When a page comes back with fewer than ten items, the counter and
 * cursor reset so the feed starts again from page 1. Intents lead to loadNextPage, likeBook or a
 * refresh reset, and post-deleted events prune the list. These coroutines share the UiState flow,
 * the atomic page counter and a mutex that guards changes to the list.
 */
package com.syverio.home.ui.short_story.book.loop

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.businessui.event.PostEvent
import com.syverio.businessui.event.PostEventBus
import com.syverio.common.util.Logger
import com.syverio.data.repo.BookRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.FeedReq
import com.syverio.model.request.LikeBookReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Number of books asked for per request; the merge step separately treats 0 to 9 items, fewer than
 * this, as a short page, so the two must change together.
 */
const val PAGE_SIZE = 10

/**
 * The assisted pageCode is supplied through Factory; UI state is held by MVIVMDelegateImpl,
 * starting from a default UiState.
 */
class HomeBookLoopVM @AssistedInject constructor(
    @Assisted private val pageCode: String,
    val bookRepository: BookRepository
) : BaseRequestVM(),
    IMVIVMDelegate<HomeBookLoopContract.UiState, HomeBookLoopContract.UiIntent, HomeBookLoopContract.Effect> by MVIVMDelegateImpl(
        HomeBookLoopContract.UiState()
    ) {
    /**
     * Lets callers build the view model with a runtime pageCode string while the repository is
     * injected.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, HomeBookLoopVM> {
        override fun create(param: String): HomeBookLoopVM
    }

    companion object {
        const val LOG_PREFIX = "首页-书籍信息流推荐-"
    }

    /**
     * Outer job of the current page load; cancelling it in Refresh also cancels the merge
     * coroutine it launches as a child.
     */
    private var loadNextPageJob: Job? = null
    /**
     * Serialises the read-copy-write of the book list done by page merges and deletions, so
     * neither overwrites the other with a stale list.
     */
    val mutex = Mutex()
    /**
     * Last page number requested; each load increments it first, so 0 means the next load asks for
     * page 1.
     */
    val page = AtomicInteger(0)

    init {
        subscribeIntents()
        observePostEvents()
        loadNextPage()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { uiIntent ->
            when (uiIntent) {
                is HomeBookLoopContract.UiIntent.Refresh -> {
                    // Stop any in-flight load first, or its result could be appended to the list
                    // cleared below.
                    cancelLoadNextPage()
                    // Only a feed that has already looped restarts from page 1 with an empty
                    // cursor; otherwise page and lastBookId are kept, so after pages 1 to 3 a
                    // refresh asks for page 4.
                    if (uiStateFlow.value.endReached) {
                        page.set(0)
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = emptyList(),
                                lastBookId = "",
                                endReached = false,
                                onlyOnePage = false,
                                likeBookChangeList = emptySet()
                            )
                        }
                    } else {
                        // Setting Success here clears a Loading state left by the cancelled job,
                        // which would otherwise make loadNextPage return without requesting.
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = emptyList(),
                                endReached = false,
                                onlyOnePage = false,
                                likeBookChangeList = emptySet()
                            )
                        }
                    }
                    loadNextPage()
                }

                is HomeBookLoopContract.UiIntent.OnLoadNextPage -> {
                    loadNextPage()
                }

                is HomeBookLoopContract.UiIntent.LikeBook -> likeBook(uiIntent)
            }
        }
    }


    private fun cancelLoadNextPage() {
        loadNextPageJob?.cancel()
        loadNextPageJob = null
    }

    private fun loadNextPage() {
        // One load at a time: while a request or its merge is pending, extra OnLoadNextPage
        // intents are dropped.
        if (uiStateFlow.value.pageLoadState == PageLoadState.Loading) {
            return
        }
        // Set when page 1 came back short; such a feed is shown once and not looped, until Refresh
        // clears the flag.
        if (uiStateFlow.value.onlyOnePage) {
            return
        }
        // Captured before the next line clears it, so only the first load of this view model sends
        // isNewIn = 1; Refresh does not restore it.
        val isFirstLoad = uiStateFlow.value.isFirstLoad
        setUiState { copy(pageLoadState = PageLoadState.Loading, isFirstLoad = false) }
        loadNextPageJob = viewModelScope.launch(Dispatchers.IO) {
            val loadPage = page.incrementAndGet()
            Logger.e(
                LOG_PREFIX + "加载第" + loadPage + "页"
            )
            flowRequestAndCollect(
                showDialogLoading = false,
                request = {
                    bookRepository.getFeed(
                        FeedReq(
                            requireNum = PAGE_SIZE,
                            current = loadPage,
                            isNewIn = if (isFirstLoad) {
                                1
                            } else {
                                null
                            },
                            lastBookId = uiStateFlow.value.lastBookId
                        )
                    )
                },
                onSuccess = {
                    val list = it?.items
                    this@launch.launch(Dispatchers.IO) {
                        // Loading stays set until this merge runs, and the mutex keeps it from
                        // interleaving with a deletion that filters the same list.
                        mutex.withLock {
                            // A missing items list only clears Loading; the page counter has
                            // already advanced, so the next load asks for the following page.
                            if (list == null) {
                                setUiState { copy(pageLoadState = PageLoadState.Success) }
                                Logger.e(
                                    LOG_PREFIX + "加载第" + loadPage + "页失败 数据返回为空"
                                )
                            } else {
                                val size = list.size
                                val newLastBookId = list.lastOrNull()?.bookId.orEmpty()
                                val newDataList = uiStateFlow.value.data.toMutableList().also {
                                    it.addAll(list)
                                }
                                // Fewer than a full page means the feed is exhausted and starts over from page 1
                                val loopDq = size in 0..9
                                val newEndReached = uiStateFlow.value.endReached || loopDq
                                var newOnlyOnePage = uiStateFlow.value.onlyOnePage
                                // Example: page 3 returns 4 items, so endReached becomes true and
                                // stays so until Refresh, page resets to 0, lastBookId is cleared,
                                // and the next load requests page 1 again, appending repeats; if
                                // page 1 itself is short, even empty, onlyOnePage stops further
                                // loads.
                                if (loopDq) {
                                    if (loadPage == 1) {
                                        newOnlyOnePage = true
                                        Logger.e(
                                            LOG_PREFIX + "加载第1页 数据不足 不再循环展示"
                                        )
                                    } else {
                                        Logger.e(
                                            LOG_PREFIX + "加载第" + loadPage + "页 判断下一页需要重复"
                                        )
                                    }
                                    page.set(0)
                                }
                                setUiState {
                                    copy(
                                        pageLoadState = PageLoadState.Success,
                                        data = newDataList,
                                        lastBookId = if (loopDq) {
                                            ""
                                        } else {
                                            // A full page whose last item has no id keeps the
                                            // previous cursor.
                                            newLastBookId.ifEmpty {
                                                uiStateFlow.value.lastBookId
                                            }
                                        },
                                        endReached = newEndReached,
                                        onlyOnePage = newOnlyOnePage
                                    )
                                }
                                Logger.e(
                                    LOG_PREFIX + "加载第" + loadPage + "页成功" + " 条数=" + size
                                )
                            }
                        }
                    }
                },
                onError = {
                    setUiState {
                        // Failed also clears the Loading guard, so later loads and retries are not
                        // blocked; with no books loaded it shows the error view with its retry.
                        copy(pageLoadState = PageLoadState.Failed)
                    }
                    Logger.e(
                        LOG_PREFIX + "加载第" + loadPage + "页失败" + " 接口失败=" + this
                    )
                }
            )
        }
    }

    /**
     * Collects until the view model's scope is cancelled; a deleted item's id removes every
     * matching book, including repeats added by looping.
     */
    private fun observePostEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            PostEventBus.events
                .collect { event ->
                    when (event) {
                        is PostEvent.PostDeleted -> {
                            mutex.withLock {
                                val newList = uiStateFlow.value.data.filter {
                                    it.bookId != event.itemId
                                }
                                setUiState {
                                    copy(data = newList)
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Membership of the book in likeBookChangeList before the request decides both the likeType
     * sent and how the set is updated afterwards.
     */
    private fun likeBook(uiIntent: HomeBookLoopContract.UiIntent.LikeBook): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val newLikeList = uiStateFlow.value.likeBookChangeList.toMutableSet()
            val originStatus = newLikeList.contains(uiIntent.bookId)
            // likeType is 1 when membership matches the requested like and 0 otherwise: a book not
            // in the set with like = false sends 1, with like = true sends 0.
            val changeStatus = if (originStatus == uiIntent.like) 1 else 0
            flowRequestAndCollect(
                showDialogLoading = false,
                request = {
                    bookRepository.likeBook(
                        LikeBookReq(
                            bookId = uiIntent.bookId,
                            likeType = changeStatus
                        )
                    )
                },
                onSuccess = {
                    setUiState {
                        // Starts from the latest set, keeping changes to other books made
                        // meanwhile, and toggles this id using the membership read before the
                        // request; on error nothing changes.
                        val latestLikeList = likeBookChangeList.toMutableSet()
                        if (originStatus) {
                            latestLikeList.remove(uiIntent.bookId)
                        } else {
                            latestLikeList.add(uiIntent.bookId)
                        }
                        copy(likeBookChangeList = latestLikeList)
                    }
                },
                onError = {
                }
            )
        }

    }


}
