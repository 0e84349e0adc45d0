/*
 * Backs the column list screen with a Hilt-injected view model. Screen intents go to a handler
 * registered at construction, which only writes the selected tab index into UiState through the
 * delegate. The column list is a separate paged flow. Each new paging source reads from the
 * injected repository. Pages hold 10 items with no null placeholders. cachedIn lets later
 * collectors reuse loaded pages until the view model is cleared.
 */
package com.syverio.book_store.special_column

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.book_store.special_column.SpecialColumnContract.Effect
import com.syverio.book_store.special_column.SpecialColumnContract.UiIntent
import com.syverio.book_store.special_column.SpecialColumnContract.UiState
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.PublishColumnPagingSource
import com.syverio.model.book.PublishColumnResp

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

/**
 * Description: 管理多栏目列表
 **/
@HiltViewModel
class SpecialColumnVM @Inject constructor(
    private val bookRepo: BookRepository
) : BaseRequestVM(),
    IMVIVMDelegate<UiState, UiIntent, Effect> by MVIVMDelegateImpl(UiState()) {

    /**
     * Runs before the paging property below is initialised, as Kotlin runs initialisers in
     * declaration order; the handler never reads that property.
     */
    init {
        subscribeIntents()
    }

    /**
     * 专栏分页流
     */
    val publishColumnPagingFlow: Flow<PagingData<PublishColumnResp>> = Pager(
        config = PagingConfig(pageSize = 10, enablePlaceholders = false),
        pagingSourceFactory = { PublishColumnPagingSource(bookRepo) }
    )
        .flow
        .cachedIn(viewModelScope)


    /**
     * 用户交互所有的 Intents 放置处
     */
    private fun subscribeIntents() {
        subscribeVMUiIntent(handleIntents = { intent ->
            when (intent) {
                is UiIntent.UpdateTabSelection -> {
                    setUiState { copy(selectedTabIndex = intent.index) }
                }
            }
        })
    }
}
