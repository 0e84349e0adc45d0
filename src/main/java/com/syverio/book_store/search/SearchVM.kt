/*
 * Drives a book search screen. User intents arrive through the delegate's intent subscription and
 * go to handlers that update a single UiState; some of them start network calls on the IO
 * dispatcher. A search resets a page counter and the result list, then loads pages one at a time,
 * appending each page's records and marking the end when a page comes back short. Search history
 * lives both in UiState and in local storage, and each change is written to both. Likes are sent
 * per book, with a set in UiState tracking which books have a local change, and a password-code
 * search result goes to the UI as a one-off effect instead of a list.
 */
package com.syverio.book_store.search

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.book_store.search.SearchContract.UiEffect
import com.syverio.book_store.search.SearchContract.UiIntent
import com.syverio.book_store.search.SearchContract.UiIntent.ChangeDeleteMode
import com.syverio.book_store.search.SearchContract.UiIntent.ChangeShowHistory
import com.syverio.book_store.search.SearchContract.UiIntent.DeleteHistory
import com.syverio.book_store.search.SearchContract.UiIntent.LikeBook
import com.syverio.book_store.search.SearchContract.UiIntent.LoadNextPage
import com.syverio.book_store.search.SearchContract.UiIntent.OnValueChange
import com.syverio.book_store.search.SearchContract.UiIntent.Retry
import com.syverio.book_store.search.SearchContract.UiState
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.LikeBookReq
import com.syverio.model.request.SearchBookPagingReq
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The initial state carries the search history read from storage once, when the view model is
 * built; after that, the copy in state is the one that is read and edited.
 */
class SearchVM @Inject constructor(
    private val bookRepository: BookRepository,
    private val storageRepository: LocalStorageRepository
) : BaseRequestVM(),
    IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(
        SearchContract.UiState(
            searchHistory = storageRepository.getSearchHistory()
        )
    ) {
    /**
     * Handle of the running page load, kept so that search and retry can cancel it before starting
     * over.
     */
    private var loadNextPageJob: Job? = null

    init {
        subscribeIntents()
    }

    /**
     * Serialises the handling of page results, so two responses cannot both read the current list
     * and overwrite each other's appended records.
     */
    private val mutex = Mutex()
    /**
     * Number of the last page requested; zero means none yet, so the next load asks for page 1.
     */
    private val page = AtomicInteger(0)

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UiIntent.OnSearch -> {
                    // The typed text becomes the keyword and, unless blank, is added to history
                    // before the results are cleared and page 1 is loaded.
                    val query = uiStateFlow.value.query
                    setUiState { copy(showSearchHistory = false, queryState = query) }
                    if (query.isNotBlank()) addSearchHistory(query)
                    // With a blank query, queryState is blank too, so search clears the results
                    // and the load it starts returns at once, leaving an empty list.
                    search()
                }

                is LoadNextPage -> loadNextPage()
                is LikeBook -> likeBook(intent)
                is ChangeShowHistory -> {
                    setUiState { copy(showSearchHistory = intent.showSearchHistory) }
                }

                is OnValueChange -> setUiState { copy(query = intent.query) }
                is UiIntent.OnClickHistory -> {
                    // Both the text field value and the keyword are set to the chosen entry, which
                    // is then moved to the front of the history.
                    setUiState { copy(showSearchHistory = false, query = intent.history, queryState = intent.history) }
                    addSearchHistory(intent.history)
                    search()
                }
                is DeleteHistory -> {
                    setUiState {
                        val historyList = uiStateFlow.value.searchHistory.toMutableList()
                        // Removes the first equal entry; addSearchHistory keeps entries unique, so
                        // this drops the only copy.
                        historyList.remove(intent.history)
                        storageRepository.saveSearchHistory(historyList)
                        copy(searchHistory = historyList)
                    }
                }
                is ChangeDeleteMode -> {
                    // Toggles the flag; the intent carries no target value.
                    setUiState { copy(isDeleteMode = !isDeleteMode) }
                }

                is Retry -> retry()
            }
        }
    }

    private fun cancelLoadNextPage() {
        loadNextPageJob?.cancel()
        loadNextPageJob = null
    }

    private fun loadNextPage() {
        // Guard against overlapping loads. search and retry set Success before calling here, so
        // this check does not block them.
        if (uiStateFlow.value.loadState == PageLoadState.Loading) return
        val query = uiStateFlow.value.queryState
        if (query.isNullOrBlank()) return
        setUiState { copy(loadState = PageLoadState.Loading) }
        loadNextPageJob = viewModelScope.launch(Dispatchers.IO) {
            // The counter is advanced inside the coroutine, and a failure leaves it advanced;
            // retry undoes that step.
            val loadPage = page.incrementAndGet()
            Logger.e("${LOG_PREFIX}加载第${loadPage}页")
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = { searchResult ->
                    launch(Dispatchers.IO) {
                        mutex.withLock {
                            if (searchResult == null) {
                                setUiState { copy(loadState = PageLoadState.Failed) }
                                Logger.e("${LOG_PREFIX}加载第${loadPage}页失败 数据返回为空")
                            } else {
                                // A missing flag counts as a normal search.
                                val passwordQueryFlag = searchResult.passwordQueryFlag ?: false
                                val searchBook = searchResult.recBookResp?.records?.firstOrNull()
                                // For a password-code hit, only the first record goes to the UI as
                                // an effect; the results list stays untouched and the history
                                // panel is shown again.
                                if (passwordQueryFlag && searchBook != null) {
                                    sendUiEffect {
                                        UiEffect.OnPasswordCodeSearch(
                                            bookResp = searchBook,
                                            promoterUserId = searchResult.promoterUserId ?: "",
                                            passwordCode = searchResult.passwordCode ?: ""
                                        )
                                    }
                                    setUiState { copy(loadState = PageLoadState.Success, showSearchHistory = true) }
                                } else {
                                    val searchData = searchResult.recBookResp?.records
                                    if (searchData != null) {
                                        val list = uiStateFlow.value.searchData.toMutableList()
                                        // A page shorter than PAGE_SIZE is the last one: with
                                        // PAGE_SIZE 10, a page of 10 records keeps paging open,
                                        // while 7 or 0 records end it.
                                        val isEnd = searchData.isNullOrEmpty() || searchData.size < PAGE_SIZE
                                        list.addAll(searchData)
                                        setUiState { copy(loadState = PageLoadState.Success, endReached = isEnd, searchData = list) }
                                        Logger.e("${LOG_PREFIX}加载第${loadPage}页成功 条数=${searchData.size}")
                                    } else {
                                        // Null records mark the load as failed without touching
                                        // the list, and the page counter stays advanced until
                                        // retry.
                                        setUiState { copy(loadState = PageLoadState.Failed) }
                                        Logger.e("${LOG_PREFIX}加载第${loadPage}页失败 数据返回为空")
                                    }
                                }
                            }
                        }
                    }
                }, onError = { msg ->
                    setUiState { copy(loadState = PageLoadState.Failed) }
                    Logger.e("${LOG_PREFIX}加载第${loadPage}页失败 接口失败=${msg}")
                }, request = {
                    bookRepository.searchBook(
                        SearchBookPagingReq(
                            current = loadPage, size = PAGE_SIZE, query = query
                        )
                    )
                }
            )
        }
    }

    private fun search() {
        // Reset so that the load below requests page 1.
        page.set(0)
        cancelLoadNextPage()
        // The load state is set to Success so that loadNextPage's guard passes even if a cancelled
        // load left it at Loading; the like changes are cleared together with the results they
        // belonged to.
        setUiState { copy(endReached = false, searchData = listOf(), likeBookChangeList = emptySet(), loadState = PageLoadState.Success) }
        loadNextPage()
    }

    private fun retry() {
        // Steps the counter back so the load re-requests the failed page: after page 3 fails the
        // counter is 3, it drops to 2 here, and loadNextPage raises it to 3 again.
        page.decrementAndGet()
        cancelLoadNextPage()
        setUiState { copy(loadState = PageLoadState.Success) }
        loadNextPage()
    }

    private fun addSearchHistory(text: String) {
        val historyList = uiStateFlow.value.searchHistory.toMutableList()
        // An entry already present moves to the front, and a new one is inserted there. The list
        // has no length cap here, and it is saved even when its order is unchanged.
        if (historyList.contains(text)) {
            val index = historyList.indexOf(text)
            if (index != 0) {
                historyList.remove(text)
                historyList.add(0, text)
            }
        } else {
            historyList.add(0, text)
        }
        storageRepository.saveSearchHistory(historyList)
        setUiState { copy(searchHistory = historyList) }
    }

    private fun likeBook(uiIntent: LikeBook): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Snapshot taken before the request; onSuccess toggles the book in the current set, so
            // membership marks a local like change not yet undone.
            val likeBooks = uiStateFlow.value.likeBookChangeList.toMutableSet()
            val exists = likeBooks.contains(uiIntent.bookId)
            // The intent's like state is sent as is for a book with a pending change, flipped otherwise
            val like = (if (uiIntent.like) 1 else 0).xor(if (exists) 0 else 1)
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = {
                    setUiState {
                        val likeBooks = likeBookChangeList.toMutableSet()
                        // Toggles using the snapshot's exists, not a fresh check; on error the set
                        // is left as it was.
                        if (exists) likeBooks.remove(uiIntent.bookId) else likeBooks.add(uiIntent.bookId)
                        copy(
                            likeBookChangeList = likeBooks
                        )
                    }
                },
                onError = {},
                request = { bookRepository.likeBook(LikeBookReq(bookId = uiIntent.bookId, likeType = like)) }
            )
        }
    }

    companion object {
        const val LOG_PREFIX = "搜索-"
        /**
         * Used both as the page size sent with each request and as the threshold for detecting the
         * last page.
         */
        const val PAGE_SIZE = 10
    }
}
