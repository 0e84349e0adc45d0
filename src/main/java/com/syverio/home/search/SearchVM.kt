/*
 * Drives a search screen through an MVI delegate: intents arrive on one subscription opened at
 * construction, and each one either edits the UI state directly or starts a paged load of books,
 * images, videos or feed posts from the repositories. A search puts the query into the persisted
 * history, resets the page counter and loads the first page of the chosen type; later load-next
 * intents append further pages. All page loads share one page counter, a Loading flag in the state
 * and a mutex, so their requests run one after another and a failed page is asked for again on the
 * next load. State changes go through setUiState and one-off events through sendUiEffect, and both
 * are forwarded to the delegate.
 */
package com.syverio.home.search

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.PostRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.SearchBookPagingReq
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

class SearchVM @Inject constructor(
    internal val bookRepository: BookRepository,
    private val storageRepository: LocalStorageRepository,
    internal val postRepository: PostRepository
) : BaseRequestVM(), IMVIVMDelegate<SearchContract.UiState, SearchContract.UiIntent, SearchContract.UiEffect> {
    /**
     * The delegate owns the state, intent and effect flows. Its first state already holds the
     * history read from storage, so the history list shows before any intent arrives.
     */
    private val delegate = MVIVMDelegateImpl<SearchContract.UiState, SearchContract.UiIntent, SearchContract.UiEffect>(
        SearchContract.UiState(
            searchHistory = storageRepository.getSearchHistory()
        )
    )
    /**
     * Held for the whole request and state update of every page load, so two loads never increment
     * the counter or append to the lists at the same time.
     */
    private val mutex = Mutex()
    /**
     * Holds the running book-page job so that search() and retry() can cancel it before starting
     * again; the image, video and feed loaders launch without storing their job here.
     */
    private var loadNextPageJob: Job? = null
    /**
     * One counter shared by all four loaders. Each request increments it first and sends the new
     * value, so after a reset to 0 the first request asks for page 1, the next for page 2.
     */
    private val page = AtomicInteger(0)
    /**
     * A Compose snapshot map, so composables that read an entry are recomposed when that entry
     * changes.
     */
    val imageHeightMap: SnapshotStateMap<String, Int> = mutableStateMapOf()

    companion object {
        // A page shorter than this marks the end. With 7 results the end is reached at once; with
        // exactly 10, one more request is made, and an empty answer then sets the end flag.
        const val PAGE_SIZE = 10
        const val LOG_PREFIX = "搜索-"
    }

    init {
        // Runs after the property initializers above, so the delegate and its flows already exist
        // when the subscription starts.
        subscribeIntents()
    }

    private fun subscribeIntents() {
        // Loaders only launch a coroutine and return, so handling an intent never waits for a
        // network answer.
        subscribeVMUiIntent { intent ->
            when (intent) {
                is SearchContract.UiIntent.ClearSearchData -> setUiState {
                    // Clears only the lists and flags. The page counter, loadState and
                    // searchedQuery stay as they are, and the next search resets the counter
                    // itself.
                    copy(
                        searchBooksData = listOf(),
                        searchImagesData = listOf(),
                        searchVideosData = listOf(),
                        searchFeedData = listOf(),
                        bookEndReached = false,
                        imageEndReached = false,
                        videoEndReached = false,
                        postEndReached = false,
                        isSearchBook = false,
                        isSearchImage = false,
                        isSearchVideo = false
                    )
                }

                is SearchContract.UiIntent.OnSearch -> {
                    // The typed text goes to the front of the history, and the results area
                    // replaces the history list.
                    if (uiStateFlow.value.query.isNotBlank()) addSearchHistory(uiStateFlow.value.query)
                    // query is read from the state receiver, so searchedQuery keeps the text as it
                    // was at search time while query goes on following typing. A blank query still
                    // reaches search(), which resets the counter, but each loader then returns at
                    // its blank check.
                    setUiState { copy(showSearchHistory = false, queryState = true, searchedQuery = query) }
                    search(intent.type)
                }

                is SearchContract.UiIntent.ChangeDeleteMode -> setUiState { copy(isDeleteMode = !isDeleteMode) }


                is SearchContract.UiIntent.ChangeShowHistory -> setUiState { copy(showSearchHistory = intent.showSearchHistory) }

                is SearchContract.UiIntent.DeleteHistory -> setUiState {
                    // remove drops only the first match, and addSearchHistory keeps entries
                    // unique, so exactly one entry goes. The local list shares its name with the
                    // data class copy method; the call below still resolves to the method because
                    // a list cannot be invoked.
                    val copy = uiStateFlow.value.searchHistory.toMutableList().apply {
                        remove(intent.history)
                    }
                    // Storage is written inside the state lambda, so the saved list and the shown
                    // list come from the same copy.
                    storageRepository.saveSearchHistory(copy)
                    copy(searchHistory = copy)
                }

                is SearchContract.UiIntent.OnValueChange -> setUiState { copy(query = intent.query) }

                is SearchContract.UiIntent.LikeBook -> likeBook(intent)

                is SearchContract.UiIntent.LoadNextBook -> searchBook()
                is SearchContract.UiIntent.LoadNextFeed -> loadNextFeed()
                is SearchContract.UiIntent.LoadNextImage -> searchImages()
                is SearchContract.UiIntent.LoadNextVideo -> searchVideos()
                is SearchContract.UiIntent.Retry -> retry(intent, intent.type)
                is SearchContract.UiIntent.LikeItem -> likeItem(intent)
                is SearchContract.UiIntent.OnTabSelected -> setUiState { copy(selectedTabIndex = intent.index) }

                is SearchContract.UiIntent.OnShowAlbumDialog -> setUiState { copy(isShowAlbumDialog = intent.isShow, showAlbumId = intent.albumId) }
            }
        }
    }

    /**
     * 取消自动加载下一页
     * 不会触发加载更多
     */
    private fun cancelLoadNextPage() {
        // Cancelling delivers a CancellationException to the running book request; searchBook
        // rethrows it, so the dropped page neither steps the counter back nor marks the state
        // Failed.
        loadNextPageJob?.cancel()
        loadNextPageJob = null
    }

    private fun searchBook() {
        // Drops a load-next request while any page load is running. search() and retry() set
        // Success first so their own load gets past this check.
        if (uiStateFlow.value.loadState == PageLoadState.Loading) return
        val query = uiStateFlow.value.searchedQuery
        if (query.isBlank()) return
        setUiState { copy(loadState = PageLoadState.Loading) }
        loadNextPageJob = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            mutex.withLock {
                runCatching {
                    // getOrThrow turns an error result into an exception for runCatching. A null
                    // body gives a null resp, which counts as an empty page and sets
                    // bookEndReached.
                    bookRepository.searchBook(SearchBookPagingReq(page.incrementAndGet(), PAGE_SIZE, query)).getOrThrow()?.data
                }
                    .onSuccess { resp ->
                        val result = resp?.recBookResp?.records.orEmpty()
                        // Only the first record is used for a password-code hit; the rest of the
                        // page is ignored.
                        val passwordBook = result.firstOrNull()
                        // A password-code hit opens its book at once instead of listing results.
                        if (resp?.passwordQueryFlag == true && passwordBook != null) {
                            // A missing promoter id or password code is sent as an empty string
                            // rather than null.
                            sendUiEffect {
                                SearchContract.UiEffect.OnPasswordCodeSearch(
                                    bookResp = passwordBook,
                                    promoterUserId = resp.promoterUserId ?: "",
                                    passwordCode = resp.passwordCode ?: ""
                                )
                            }
                            // The history view returns and nothing is appended, but the counter
                            // keeps the page it just used.
                            setUiState { copy(loadState = PageLoadState.Success, showSearchHistory = true, queryState = false) }
                            return@onSuccess
                        }
                        // With page 1 returning 10 books and page 2 returning 4, the list grows to
                        // 14 and bookEndReached turns true after the second page.
                        setUiState {
                            copy(
                                loadState = PageLoadState.Success,
                                searchBooksData = searchBooksData + result,
                                bookEndReached = result.size < PAGE_SIZE
                            )
                        }
                    }
                    .onFailure {
                        // Rethrowing lets the cancelled coroutine end as cancelled. Without it, a
                        // load cancelled by a new search would decrement the counter that search()
                        // had just set to 0.
                        if (it is CancellationException) throw it
                        // The failed page's number is given back, so the next load asks for it again.
                        page.decrementAndGet()
                        setUiState { copy(loadState = PageLoadState.Failed) }
                    }
            }
        }
    }

    /**
     * search() never starts this loader; it runs only on LoadNextFeed or on a retry with a type
     * other than 0, 1 or 2, and it uses whatever value the shared counter holds.
     */
    private fun loadNextFeed() {
        if (uiStateFlow.value.loadState == PageLoadState.Loading) return
        val query = uiStateFlow.value.searchedQuery
        if (query.isBlank()) return
        setUiState { copy(loadState = PageLoadState.Loading) }
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            mutex.withLock {
                runCatching {
                    // Null data or items count as an empty page, which sets postEndReached.
                    bookRepository.searchFeed(SearchBookPagingReq(page.incrementAndGet(), PAGE_SIZE, query)).getOrThrow()?.data?.items.orEmpty()
                }
                    .onSuccess { result ->
                        setUiState {
                            copy(
                                loadState = PageLoadState.Success,
                                searchFeedData = searchFeedData + result,
                                postEndReached = result.size < PAGE_SIZE
                            )
                        }
                    }
                    .onFailure {
                        // The failed page's number is given back, so the next load asks for it again.
                        page.decrementAndGet()
                        setUiState { copy(loadState = PageLoadState.Failed) }
                    }
            }
        }
    }

    private fun searchVideos() {
        if (uiStateFlow.value.loadState == PageLoadState.Loading) return
        val query = uiStateFlow.value.searchedQuery
        if (query.isBlank()) return
        setUiState { copy(loadState = PageLoadState.Loading) }
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            mutex.withLock {
                runCatching {
                    // Videos and images use the same collection search and differ only in the
                    // content type, and each appends to its own list and end flag.
                    bookRepository.searchCollection(query, page.incrementAndGet(), PAGE_SIZE, SubmoduleContentType.COLLECTION_VIDEO).getOrThrow()?.data?.records.orEmpty()
                }
                    .onSuccess { result ->
                        setUiState {
                            copy(
                                loadState = PageLoadState.Success,
                                searchVideosData = searchVideosData + result,
                                videoEndReached = result.size < PAGE_SIZE
                            )
                        }
                    }
                    .onFailure {
                        // The failed page's number is given back, so the next load asks for it again.
                        page.decrementAndGet()
                        setUiState { copy(loadState = PageLoadState.Failed) }
                    }
            }
        }
    }

    private fun searchImages() {
        if (uiStateFlow.value.loadState == PageLoadState.Loading) return
        val query = uiStateFlow.value.searchedQuery
        if (query.isBlank()) return
        setUiState { copy(loadState = PageLoadState.Loading) }
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            mutex.withLock {
                runCatching {
                    bookRepository.searchCollection(query, page.incrementAndGet(), PAGE_SIZE, SubmoduleContentType.COLLECTION_IMAGE).getOrThrow()?.data?.records.orEmpty()
                }
                    .onSuccess { result ->
                        setUiState {
                            copy(
                                loadState = PageLoadState.Success,
                                searchImagesData = searchImagesData + result,
                                imageEndReached = result.size < PAGE_SIZE
                            )
                        }
                    }
                    .onFailure {
                        // The failed page's number is given back, so the next load asks for it again.
                        page.decrementAndGet()
                        setUiState { copy(loadState = PageLoadState.Failed) }
                    }
            }
        }
    }


    /***
         * 进行搜索
         * @param type 搜索类型,0:图片,1:视频,2:书籍
         */
        private fun search(type: Int) {
            // Reset before launching, so the first request of a new search asks for page 1.
            page.set(0)
            cancelLoadNextPage()
            // Clears a Loading state left by the cancelled or running load; without it the loader
            // below would return at its Loading check and the new search would not start.
            setUiState { copy(loadState = PageLoadState.Success) }
            // A type other than 0, 1 or 2 sets no flag and loads nothing, although the counter has
            // already been reset.
            when (type) {
                0 -> {
                    setUiState { copy(isSearchImage = true) }
                    searchImages()
                }
                1 -> {
                    setUiState { copy(isSearchVideo = true) }
                    searchVideos()
                }
                2 -> {
                    setUiState { copy(isSearchBook = true) }
                    searchBook()
                }
            }
        }

        private fun retry(uiIntent: SearchContract.UiIntent.Retry, type: Int) {
            if (uiIntent.all) {
                search(type)
            } else {
                // The failed load already stepped the counter back, so the retried load asks for
                // the same page again: if page 3 failed, the counter is back at 2 and the retry
                // requests 3.
                cancelLoadNextPage()
                // Same reason as in search(): a Failed or stuck Loading state must not block the
                // loader called next.
                setUiState { copy(loadState = PageLoadState.Success) }
                // Same type numbers as search(): 0 images, 1 videos, 2 books; any other retries the feed.
                when (type) {
                    0 -> searchImages()
                    1 -> searchVideos()
                    2 -> searchBook()
                    else -> loadNextFeed()
                }
            }
        }

        /**
         * Moves the text to the front without duplicates: with history [a, b, c], searching c
         * gives [c, a, b] and searching d gives [d, a, b, c]. The list has no size limit, and it
         * is saved again even when a is searched and nothing moves.
         */
        private fun addSearchHistory(text: String) {
            val copy = uiStateFlow.value.searchHistory.toMutableList().apply {
                if (contains(text)) {
                    if (indexOf(text) != 0) {
                        remove(text)
                        add(0, text)
                    }
                } else {
                    add(0, text)
                }
            }
            storageRepository.saveSearchHistory(copy)
            setUiState { copy(searchHistory = copy) }
        }

        /**
         * Failures are discarded; an answer toggles the item's id in likeItemChangeList.
         */
        private fun likeItem(uiIntent: SearchContract.UiIntent.LikeItem) = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // Runs outside the mutex and never touches loadState, so a like can overlap a page
            // load.
            LikeItemOnIO(this@SearchVM, uiIntent).run()
        }

        /**
         * As with likeItem, a failed request leaves no trace in the state; an answer toggles the
         * book's id in likeBookChangeList.
         */
        private fun likeBook(uiIntent: SearchContract.UiIntent.LikeBook) = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            LikeBookOnIO(this@SearchVM, uiIntent).run()
        }

        /**
         * Each member below forwards to the delegate, so state, intents and effects have a single
         * owner.
         */
        override val uiIntentFlow get() = delegate.uiIntentFlow
        override val uiEffectFlow get() = delegate.uiEffectFlow
        override val uiStateFlow get() = delegate.uiStateFlow

        override fun setUiState(produce: SearchContract.UiState.() -> SearchContract.UiState) = delegate.setUiState(produce)

        override suspend fun sendUiEffect(builder: () -> SearchContract.UiEffect) = delegate.sendUiEffect(builder)

        override suspend fun sendUiIntent(builder: () -> SearchContract.UiIntent) = delegate.sendUiIntent(builder)

        override fun sendUiIntent(scope: CoroutineScope, builder: () -> SearchContract.UiIntent) = delegate.sendUiIntent(scope, builder)

        override suspend fun subscribeUiIntents(handleIntents: suspend (SearchContract.UiIntent) -> Unit) = delegate.subscribeUiIntents(handleIntents)

        override val currentUiState: SearchContract.UiState
            get() = delegate.currentUiState

        /**
         * with(delegate) brings the delegate's member extensions into scope, and the ViewModel
         * receiver is passed through unchanged.
         */
        override fun ViewModel.sendVMUiEffect(coroutineContext: CoroutineContext, builder: () -> SearchContract.UiEffect) =
            with(delegate) { this@sendVMUiEffect.sendVMUiEffect(coroutineContext, builder) }

        override fun ViewModel.sendVMUiIntent(coroutineContext: CoroutineContext, builder: () -> SearchContract.UiIntent) =
            with(delegate) { this@sendVMUiIntent.sendVMUiIntent(coroutineContext, builder) }

        override fun ViewModel.subscribeVMUiIntent(coroutineContext: CoroutineContext, handleIntents: suspend (SearchContract.UiIntent) -> Unit) =
            with(delegate) { this@subscribeVMUiIntent.subscribeVMUiIntent(coroutineContext, handleIntents) }
}
