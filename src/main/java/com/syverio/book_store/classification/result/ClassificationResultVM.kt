/*
 * Supplies a paged stream of books for one tag and audience type, and tracks in UI state a set of
 * book ids whose like status the user has toggled since the last Refresh. Intents are subscribed
 * in init, so Refresh and LikeBook are handled from construction on. Refresh empties the set, and
 * LikeBook sends a like request and flips the id's membership only when that request succeeds.
 */
package com.syverio.book_store.classification.result

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.TagSearchPagingSource
import com.syverio.model.book.BookResp
import com.syverio.model.request.LikeBookReq
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@HiltViewModel
class ClassificationResultVM @Inject constructor(val bookRepository: BookRepository) :
    BaseRequestVM(),
    IMVIVMDelegate<ClassificationContract.UiState, ClassificationContract.UiIntent, ClassificationContract.Effect> by MVIVMDelegateImpl(
        ClassificationContract.UiState()
    ) {
    init {
        subscribeIntents()
    }

    fun getClassificationResultPagingFlow(
        bookAudienceType: String,
        tagCode: String
    ): Flow<PagingData<BookResp>> {
        // Each call builds a new Pager, and cachedIn keeps its loaded pages for the life of
        // viewModelScope, so re-collecting the returned flow does not reload them.
        return Pager(
            PagingConfig(pageSize = 10, initialLoadSize = 10),
            null,
        ) {
            // The factory runs again on every invalidation, so each refresh gets a new source for
            // the single tag code.
            TagSearchPagingSource(
                bookRepository,
                listOf(tagCode),
                bookAudienceType
            )
        }.flow.cachedIn(viewModelScope)
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent(handleIntents = { uiIntent ->
            when (uiIntent) {
                is ClassificationContract.UiIntent.Refresh -> {
                    // Emptying the set drops every local like toggle, so reloaded pages are shown
                    // without them.
                    setUiState {
                        copy(
                            likeBookChangeList = setOf()
                        )
                    }
                }

                is ClassificationContract.UiIntent.LikeBook -> {
                    likeBook(uiIntent)
                }
            }
        })
    }

    private fun likeBook(uiIntent: ClassificationContract.UiIntent.LikeBook) =
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // This snapshot decides both the value sent and, in onSuccess, whether the id is
            // removed or added.
            val cacheLikeBookChangeList = uiStateFlow.value.likeBookChangeList.toMutableSet()
            val currentIsLiked = cacheLikeBookChangeList.contains(uiIntent.bookId)

            // A book already in the change set sends the requested state, otherwise its inverse
            val likeResult =
                if (uiIntent.like) if (currentIsLiked) 1 else 0 else if (currentIsLiked) 0 else 1
            // For example, like=false with the id absent sends 1 and on success adds the id, while
            // an error leaves the set unchanged.
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = {
                    setUiState {
                        copy(likeBookChangeList = likeBookChangeList.toMutableSet().apply {
                            if (currentIsLiked) {
                                remove(uiIntent.bookId)
                            } else {
                                add(uiIntent.bookId)
                            }
                        })
                    }
                },
                onError = {},
                request = {
                    bookRepository.likeBook(LikeBookReq(uiIntent.bookId, likeResult))
                }
            )
        }
}
