/*
 * Loads the user's favorited books one page at a time into MVI UI state. A load intent starts a
 * coroutine that advances a shared page counter, requests that page from the repository, and then
 * replaces or extends the book list. A retry first resets the counter and clears the list. A
 * failed request steps the counter back, so the same page is requested next time.
 */
package com.syverio.profile.ui.collect.book

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoriteBookVm @Inject constructor(
    private val userRepository: UserRepository
) : BaseRequestVM(),
    IMVIVMDelegate<FavoriteBookContract.UiState, FavoriteBookContract.UiIntent, FavoriteBookContract.UiEffect> by MVIVMDelegateImpl<FavoriteBookContract.UiState, FavoriteBookContract.UiIntent, FavoriteBookContract.UiEffect>(
        initialState = FavoriteBookContract.UiState(),
    ) {
    /**
     * Holds the last page requested, starting at 0 so that the first increment requests page 1.
     */
    private val page = AtomicInteger(0)
    companion object {
        private const val PAGE_SIZE = 10
    }
    init {
        subscribeIntents()
    }
    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is FavoriteBookContract.UiIntent.OnLoadData ->{
                    // Resetting to 0 and clearing the list makes the next request fetch page 1,
                    // which then replaces the list.
                    if (intent.isRetry){
                        page.set(0)
                        setUiState { copy(books = emptyList(), isLoadEnded = false) }
                    }
                    getFavoriteBookList()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun getFavoriteBookList() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            setUiState { copy(pageLoadState = PageLoadState.Loading) }
            // The counter advances before the request, so with page at 2 this call asks for page
            // 3.
            val currentPage = page.incrementAndGet()
            // On error, compareAndSet steps back only if the counter still equals currentPage; for
            // example, a failed page 3 restores 2 unless another load has already advanced it.
            flowRequestAndCollect(
                false,
                request = {
                    userRepository.getUserCollectionsV1(
                        itemType = SubmoduleContentType.BOOK,
                        page = currentPage,
                        pageSize = PAGE_SIZE
                    )
                },
                onSuccess = { response ->
                    val newList = response?.records ?: emptyList()
                    setUiState {
                        // Later pages append to the books already held in state, read inside the
                        // reducer.
                        val combined = if (currentPage == 1) newList else books + newList
                        // Records without a book are dropped after combining, but the end-of-list
                        // check still counts the unfiltered newList.
                        val finalData = combined.filter { it.book != null }
                        copy(
                            pageLoadState = PageLoadState.Success,
                            books = finalData,
                            // a short page means the last page was reached
                            isLoadEnded = newList.size < PAGE_SIZE
                        )
                    }
                },
                onError = {
                    page.compareAndSet(currentPage, currentPage - 1)
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                }
            )

        }
    }
}
