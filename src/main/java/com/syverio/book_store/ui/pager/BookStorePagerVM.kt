/*
 * Serves a paged list of books for one tag code and tracks like toggles that have not yet shown up
 * in the paged data. The assisted factory supplies the page code, which becomes the only tag of
 * each TagSearchPagingSource the pager builds, or no tag when it is blank. Intents arrive through
 * the MVI delegate. LikeBook sends a like request on the IO dispatcher and, on success, flips the
 * book's id in likeBookChangeList, while Refresh empties that set.
 */
package com.syverio.book_store.ui.pager

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.TagSearchPagingSource
import com.syverio.model.book.BookResp
import com.syverio.model.request.LikeBookReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

class BookStorePagerVM @AssistedInject constructor(
    @Assisted private val pageCode: String,
    internal val bookRepository: BookRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<BookStorePagerContract.UiState, BookStorePagerContract.UiIntent, BookStorePagerContract.Effect> by MVIVMDelegateImpl<BookStorePagerContract.UiState, BookStorePagerContract.UiIntent, BookStorePagerContract.Effect>(
        BookStorePagerContract.UiState()
    ) {

    /**
     * Pager calls the factory lambda again on each invalidation, so every reload gets a new source
     * with the same tag list. cachedIn keeps loaded pages for the life of viewModelScope.
     */
    val pagingFlow: Flow<PagingData<BookResp>> = Pager(
        config = PagingConfig(pageSize = 6, initialLoadSize = 6),
        pagingSourceFactory = {
            TagSearchPagingSource(bookRepository, if (pageCode.isNotBlank()) listOf(pageCode) else emptyList(), "")
        }
    ).flow.cachedIn(viewModelScope)

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent(handleIntents = { uiIntent ->
            when (uiIntent) {
                is BookStorePagerContract.UiIntent.LikeBook -> likeBook(uiIntent)
                is BookStorePagerContract.UiIntent.Refresh -> {
                    // Emptying the set drops every pending override, so each book's like state
                    // comes from the paged data again.
                    setUiState {
                        copy(likeBookChangeList = emptySet())
                    }
                }
            }
        })
    }

    /**
     * likeBookChangeList holds ids whose like state differs from the paged data. Only a successful
     * request applies the toggle, to the set as it is at that moment.
     */
    private fun likeBook(uiIntent: BookStorePagerContract.UiIntent.LikeBook) = viewModelScope.launch(Dispatchers.IO) {
        val newLikeBookChangeList = uiStateFlow.value.likeBookChangeList.toMutableSet()
        val isPreLike = newLikeBookChangeList.contains(uiIntent.bookId)
        // For example, like=true with the id absent sends 0 and, on success, adds the id. With the
        // id present, it sends 1 and removes it.
        var req = if (uiIntent.like) 1 else 0
        if (!isPreLike) {//没有预更新时取反，已有预更新时发送原值
            req = 1.minus(req)
        }
        flowRequestAndCollect(
            showDialogLoading = false,
            onSuccess = {
                setUiState {
                    // isPreLike is captured before the request, so it alone decides whether the id
                    // is added or removed.
                    copy(likeBookChangeList = likeBookChangeList.toMutableSet().apply {
                        if (isPreLike) {
                            remove(uiIntent.bookId)
                        } else {
                            add(uiIntent.bookId)
                        }
                    })
                }
            },
            onError = {
            },
            request = {
                bookRepository.likeBook(LikeBookReq(uiIntent.bookId, req))
            }
        )
    }

    /**
     * The String passed to create becomes pageCode.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, BookStorePagerVM> {
        override fun create(param: String): BookStorePagerVM
    }
}
