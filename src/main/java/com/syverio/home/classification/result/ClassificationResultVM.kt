/*
 * A view model for tag classification results that serves a paged book list and handles two
 * intents over a shared set of toggled book ids held in the delegate's UI state. Refresh empties
 * that set. LikeBook flips one id in the set, then sends a like request whose type depends on
 * whether the id was already there.
 */
package com.syverio.home.classification.result

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.TagSearchPagingSource
import com.syverio.model.book.BookResp
import com.syverio.model.request.LikeBookReq
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ClassificationResultVM @Inject constructor(
    private val bookRepository: BookRepository,
) : BaseRequestVM(), IMVIVMDelegate<ClassificationContract.UiState, ClassificationContract.UiIntent, ClassificationContract.Effect> by MVIVMDelegateImpl(
    ClassificationContract.UiState(),
) {

    /**
     * Intents are subscribed at construction, so no call order is needed before sending them.
     */
    init {
        subscribeIntents()
    }

    /**
     * Each call builds a new Pager loading 10 items per page. The flow is cached in
     * viewModelScope, so collectors share loaded pages until the view model is cleared.
     */
    fun getClassificationResultPagingFlow(bookAudienceType: String, tagCode: String): Flow<PagingData<BookResp>> = Pager(
        config = PagingConfig(
            pageSize = 10,
            initialLoadSize = 10,
        ),
        pagingSourceFactory = {
            TagSearchPagingSource(
                bookRepository = bookRepository,
                tagCode = listOf(tagCode),
                bookAudienceType = bookAudienceType)
        }
    ).flow.cachedIn(viewModelScope)

    private fun subscribeIntents() {
        subscribeVMUiIntent { uiIntent ->
            when (uiIntent) {
                is ClassificationContract.UiIntent.Refresh -> {
                    // After this, the next LikeBook for any book takes the not-included branch.
                    setUiState {
                        copy(likeBookChangeList = setOf())
                    }
                }

                is ClassificationContract.UiIntent.LikeBook -> likeBook(uiIntent)
            }
        }
    }

    /**
     * For example, like=true on an absent id gives likeType 0 and adds the id. The same intent
     * again finds the id present, so it gives likeType 1 and removes it.
     */
    private fun likeBook(uiIntent: ClassificationContract.UiIntent.LikeBook): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val likeBookChangeList = uiStateFlow.value.likeBookChangeList.toMutableSet()
            val isIncluded = likeBookChangeList.contains(uiIntent.bookId)
            // A book already in the change list sends the requested state, otherwise the inverted one
            val req = LikeBookReq(
                bookId = uiIntent.bookId,
                likeType = if (uiIntent.like xor isIncluded) 0 else 1)

            setUiState {
                if (isIncluded) {
                    likeBookChangeList.remove(uiIntent.bookId)
                } else {
                    likeBookChangeList.add(uiIntent.bookId)
                }
                copy(likeBookChangeList = likeBookChangeList)
            }
            // The state is updated before the request, so the UI reflects the toggle without
            // waiting for the repository.
            flowRequestAndCollect(
                false,
                request = {
                    bookRepository.likeBook(req)
                }
            )
        }
}
