/*
 * Backs the book store feed screen with a paged list of books and an MVI intent loop. State,
 * intents and effects are delegated to MVIVMDelegateImpl, starting from a default UiState. The
 * paged flow is built separately from the repository and does not read or change that state.
 */
package com.syverio.book_store.ui.feed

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
import com.syverio.data.source.FeedPagingSource
import com.syverio.model.book.BookResp

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.flow.Flow

/**
 * pageCode comes from the assisted Factory and bookRepository from Dagger. Each paging load
 * creates a new FeedPagingSource over the repository, with pages of 10 and an initial load of 10.
 * cachedIn keeps loaded pages across collectors until viewModelScope ends.
 */
class BookStoreFeedVM @AssistedInject constructor(
    @Assisted private val pageCode: String,
    private val bookRepository: BookRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<BookStoreFeedContract.UiState, BookStoreFeedContract.UiIntent, BookStoreFeedContract.Effect> by MVIVMDelegateImpl(initialState = BookStoreFeedContract.UiState()) {

    // 核心数据流
    val pagingFlow: Flow<PagingData<BookResp>> = Pager(
        config = PagingConfig(pageSize = 10, initialLoadSize = 10),
        pagingSourceFactory = { FeedPagingSource(bookRepository) }
    ).flow.cachedIn(viewModelScope)

    init {
        // Subscribing in init means intents are handled from the moment the ViewModel exists.
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is BookStoreFeedContract.UiIntent.Refresh -> {
                    // 暂不处理
                }
            }
        }
    }

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, BookStoreFeedVM> {
        /**
         * The String passed to create becomes this instance's pageCode.
         */
        override fun create(param: String): BookStoreFeedVM
    }
}
