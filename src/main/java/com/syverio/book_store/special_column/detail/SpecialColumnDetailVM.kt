/*
 * Serves a column detail screen in two ways: it pages books for one column code, and it keeps the
 * tab selection in a ClassificationContract state through the delegated MVI holder. Intent
 * handling is wired up during construction.
 */
package com.syverio.book_store.special_column.detail

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.PublishColumnDetailPagingSource
import com.syverio.model.book.BookResp

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class SpecialColumnDetailVM @Inject constructor(
  private val bookRepository: BookRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<ClassificationContract.UiState, ClassificationContract.UiIntent, ClassificationContract.Effect> by MVIVMDelegateImpl(ClassificationContract.UiState()) {

  /**
   * Each call builds a new Pager, so callers should keep the returned flow. cachedIn shares the
   * loaded pages among collectors for as long as viewModelScope lives.
   */
  fun getSpecialColumnDetailPagingFlow(columnCode: Long): Flow<PagingData<BookResp>> =
    Pager(
      PagingConfig(pageSize = 6, initialLoadSize = 6),
    ) {
      // Paging calls this factory again on each refresh, so every generation gets a fresh source
      // for the same column code.
      PublishColumnDetailPagingSource(bookRepository, columnCode)
    }.flow.cachedIn(viewModelScope)

  init {
    subscribeIntents()
  }

  private fun subscribeIntents() {
    subscribeVMUiIntent { intent ->
      when (intent) {
        is ClassificationContract.UiIntent.UpdateTabSelection -> {
          setUiState {
            // copy keeps every other state field and stores the index as given, without checking
            // it against any tab count.
            copy(selectedTabIndex = intent.index)
          }
        }
      }
    }
  }
}
