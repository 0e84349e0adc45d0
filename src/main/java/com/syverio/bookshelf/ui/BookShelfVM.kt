/*
 * Drives a bookshelf screen through an MVI delegate that holds the shared UiState. Intents arrive
 * through subscribeVMUiIntent and are matched in one `when`. Each branch either rewrites that
 * state or starts a request. On construction it subscribes to intents and then runs fetchData,
 * which records the phone-binding flag, marks the page loaded and calls loadData for the first
 * page of liked posts. Book selection is kept as a set of indices into `books`, which deleteBooks
 * maps to ids for removal. Reading history is exposed separately as a cached paging flow.
 */
package com.syverio.bookshelf.ui

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.source.ReadHistoryPagingSource
import com.syverio.model.book.UserReading
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.CollectAndCancelBookShelfReq

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * State storage, intent subscription and setUiState come from the delegate, which is created with
 * a default UiState; BaseRequestVM supplies flowRequestAndCollect.
 */
class BookShelfVM @Inject constructor(
    internal val bookRepository: BookRepository,
    internal val localRepo: LocalProfileRepository,
    private val commonRepository: CommonRepository,
    internal val postRepository: PostRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<BookshelfContract.UiState, BookshelfContract.UiIntent, BookshelfContract.UiEffect> by MVIVMDelegateImpl(
        BookshelfContract.UiState()
    ) {

    /**
     * Initializers run in declaration order, so this block runs before userReadingFlow below is
     * assigned.
     */
    init {
        subscribeIntents()
        fetchData()
    }

    /**
     * Pages of 10 with no placeholders, and the first load is also 10; cachedIn shares the loaded
     * pages across collectors for the life of viewModelScope.
     */
    val userReadingFlow: Flow<PagingData<UserReading>> =
        Pager(
            PagingConfig(
                pageSize = 10,
                enablePlaceholders = false,
                initialLoadSize = 10,
            )
        ) {
            // The factory builds a fresh source each time the pager needs one, because a
            // PagingSource instance cannot be reused after invalidation.
            ReadHistoryPagingSource(bookRepository)
        }.flow.cachedIn(viewModelScope)

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is BookshelfContract.UiIntent.OnChangeManagementMode -> setUiState {
                    copy(isManagementMode = it.isManagementMode)
                }

                is BookshelfContract.UiIntent.OnItemSelected -> {
                    // Every valid index, e.g. 3 books gives {0, 1, 2}.
                    val itemSize =
                        (0..<uiStateFlow.value.books.size)
                            .toSet()
                    val newItems = uiStateFlow.value.selectedItems.toMutableSet()

                    var newAllSelected = uiStateFlow.value.isSelectedAll
                    // Tapping an already selected index deselects it, so all-selected can no
                    // longer hold.
                    if (newItems.contains(it.index)) {
                        newItems.remove(it.index)
                        newAllSelected = false
                    } else {
                        newItems.add(it.index)
                        // Set equality: with 3 books and {0, 2} selected, tapping 1 gives {0, 1,
                        // 2}, which matches and turns all-selected on.
                        if (itemSize == newItems) {
                            newAllSelected = true
                        }
                    }
                    setUiState { copy(isSelectedAll = newAllSelected, selectedItems = newItems) }
                }

                is BookshelfContract.UiIntent.OnAllSelected -> {
                    // Toggles between selecting every book and clearing the selection
                    val itemSize =
                        if (uiStateFlow.value.selectedItems != (0..uiStateFlow.value.books.lastIndex).toSet()) {
                            ((0..uiStateFlow.value.books.lastIndex).toSet() to true)
                        } else {
                            // Reached when every index is already selected; with no books both
                            // sides are empty, so the selection stays empty and all-selected is
                            // false.
                            emptySet<Int>() to false
                        }
                    setUiState {
                        copy(
                            isSelectedAll = itemSize.second,
                            selectedItems = itemSize.first
                        )
                    }
                }

                is BookshelfContract.UiIntent.Retry -> {
                    // The Loading state shown here is replaced by Success once fetchData finishes
                    // reading the flag.
                    setUiState { copy(loadState = PageLoadState.Loading) }
                    fetchData()
                }

                is BookshelfContract.UiIntent.DeleteBooks -> {
                    deleteBooks()
                }

                is BookshelfContract.UiIntent.OnTabSelected -> {
                    setUiState { copy(selectedTabIndex = it.index) }
                }
            }
        }
    }

    fun fetchData() = viewModelScope.launch {
        // The result is awaited immediately, so this runs sequentially within the launched
        // coroutine.
        val isLogin = async { localRepo.isCurrentUserBindPhone() }
        val isLoginReal = isLogin.await()
        setUiState { this@BookShelfVM.currentUiState.copy(isLogin = isLoginReal, loadState = PageLoadState.Success) }

        loadData()
    }

    override fun onCleared() {
        Logger.e("book-销毁")
        // Resets the banner ad state held by the AdHelper instance before the view model is torn
        // down.
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }


    private fun deleteBooks() {
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            // The request sends the non-null bookIds of the selected indices. On success the same
            // indices are filtered out locally. Management mode stays on only while books remain,
            // and the selection is emptied.
            flowRequestAndCollect(false, onSuccess = {
                val state = uiStateFlow.value
                val newList = state.books.filterIndexed { index, _ ->
                    !state.selectedItems.contains(index)
                }
                setUiState {
                    copy(
                        books = newList,
                        isManagementMode = newList.isNotEmpty(),
                        selectedItems = emptySet()
                    )
                }
                AppToaster.showShort(
                    "删除成功"
                )
            }, request = {
                bookRepository.cancelBookShelf(uiStateFlow.value.books
                    .filterIndexed { index, _ -> uiStateFlow.value.selectedItems.contains(index) }
                    .map { it.bookId }.let { ids -> CollectAndCancelBookShelfReq(ids.filterNotNull()) }
                )
            })
        }
    }

    fun loadData() {
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            // Always requests page 1 with 10 items.
            flowRequestAndCollect(false, onSuccess = { it ->
                val likeData = it?.records
                viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
                    if (likeData == null) {
                        // Inside the receiver lambda, isLogin is the state's own field, so only
                        // loadState changes.
                        setUiState { copy(loadState = PageLoadState.Success, isLogin = isLogin) }
                    } else {
                        // Every load requests the first page, so its records replace the existing list.
                        val data = uiStateFlow.value.likeData.toMutableList()
                        data.clear()
                        data.addAll(likeData)

                        setUiState {
                            copy(loadState = PageLoadState.Success, likeData = data)
                        }
                    }
                }
            }, onError = {
                setUiState {
                    // Errors also end in Success, so the screen leaves its loading state whether
                    // or not the request worked.
                    copy(
                        loadState = PageLoadState.Success, isLogin = isLogin
                    )
                }
            }, request = {
                postRepository.getLikePostList(1, 10)
            })
        }
    }

}
