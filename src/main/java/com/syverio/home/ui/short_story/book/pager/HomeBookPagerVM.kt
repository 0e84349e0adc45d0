/*
 * Exposes a paged flow of books for one tag and tracks which books the user has toggled a like on.
 * Intents arrive through the MVI delegate: Refresh clears the set of toggled book ids, and
 * LikeBook sends a like or unlike request and, on success, adds or removes that id. The paged data
 * and the toggled set are kept separate, so the set marks books whose like state differs from what
 * the pages report.
 */
package com.syverio.home.ui.short_story.book.pager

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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class HomeBookPagerVM @AssistedInject constructor(
    @Assisted private val pageCode: String,
    val bookRepository: BookRepository
) : BaseRequestVM(),
    IMVIVMDelegate<HomeBookPagerContract.UiState, HomeBookPagerContract.UiIntent, HomeBookPagerContract.Effect> by MVIVMDelegateImpl(
        HomeBookPagerContract.UiState()
    ) {

    /**
     * Pages of 6 books, with a first load of 6 too. A blank pageCode becomes an empty tag list.
     * cachedIn keeps loaded pages in viewModelScope so new collectors reuse them.
     */
    val pagingFlow: Flow<PagingData<BookResp>> = Pager(
        config = PagingConfig(pageSize = 6, initialLoadSize = 6),
        pagingSourceFactory = { TagSearchPagingSource(bookRepository, pageCode.takeIf { it.isNotBlank() }?.let { listOf(pageCode) } ?: emptyList(), "") }
    ).flow.cachedIn(viewModelScope)

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent: HomeBookPagerContract.UiIntent ->
            when (intent) {
                is HomeBookPagerContract.UiIntent.Refresh -> setUiState {
                    // Clearing the set drops all local overrides, so the like flags of the
                    // reloaded data show as they are.
                    copy(likeBookChangeList = emptySet())
                }

                is HomeBookPagerContract.UiIntent.LikeBook -> likeBook(intent)
            }

        }
    }

    /**
     * Example: book 7 with like=false and not in the set gives likeResult true and sends 1, and on
     * success 7 joins the set. A second tap finds 7 in the set, sends 0 and removes it.
     */
    private fun likeBook(uiIntent: HomeBookPagerContract.UiIntent.LikeBook): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val set = uiStateFlow.value.likeBookChangeList.toMutableSet()
            val isRemove = set.contains(uiIntent.bookId)
            // A book already in the change set shows the flipped state, so toggling it restores the original one
            val likeResult = if (isRemove) uiIntent.like else !uiIntent.like
            flowRequestAndCollect(
                false,
                request = {
                    bookRepository.likeBook(LikeBookReq(uiIntent.bookId, if (!likeResult) 0 else 1))
                },
                onSuccess = {
                    setUiState {
                        // Built from the current state rather than the earlier snapshot. On error
                        // the set is left unchanged.
                        copy(likeBookChangeList = if (isRemove) likeBookChangeList - uiIntent.bookId else likeBookChangeList + uiIntent.bookId)
                    }
                },
                onError = {}
            )
        }
    }

    /**
     * pageCode is given at creation time, while Dagger supplies the repository.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, HomeBookPagerVM> {
        override fun create(param: String): HomeBookPagerVM
    }

}
