/*
 * Exposes the user's reading history to the UI as a paged stream. A Pager asks its factory for a
 * new ReadHistoryPagingSource over the book repository each time paging restarts. The resulting
 * flow is cached in the view model scope, so collectors share the loaded pages while the view
 * model lives.
 */
package com.syverio.profile.ui.read_history

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.ReadHistoryPagingSource
import com.syverio.model.book.UserReading

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ReadHistoryContentVm @Inject constructor(
    private val bookRepository: BookRepository
) : BaseRequestVM(),
    IMVIVMDelegate<ReadHistoryContentContract.UiState, ReadHistoryContentContract.UiIntent, ReadHistoryContentContract.UiEffect> by MVIVMDelegateImpl(ReadHistoryContentContract.UiState()) {

    /**
     * Pages hold 10 items and the initial load also asks for 10, so the first fetch is one normal
     * page; with placeholders off, the list counts only items already loaded.
     */
    val userReadingPagingFlow: Flow<PagingData<UserReading>> = Pager(
        config = PagingConfig(
            pageSize = 10,
            enablePlaceholders = false,
            initialLoadSize = 10
        ),
        pagingSourceFactory = { ReadHistoryPagingSource(bookRepository) }
    ).flow.cachedIn(viewModelScope)

}
