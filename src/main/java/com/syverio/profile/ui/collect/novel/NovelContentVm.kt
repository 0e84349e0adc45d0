/*
 * Fetches the user's book collections page by page and publishes them as
 * NovelContentContract.UiState. The init block starts the intent subscription. OnLoadData clears
 * the state and page counter before fetching, and OnLoadMore simply fetches the next page. Each
 * fetch runs on the IO dispatcher, takes its page number from the shared atomic counter, and
 * merges the returned records into the current list.
 */
package com.syverio.profile.ui.collect.novel

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

@HiltViewModel
class NovelContentVm @Inject constructor(
    private val userRepository: UserRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<NovelContentContract.UiState, NovelContentContract.UiIntent, NovelContentContract.UiEffect> by MVIVMDelegateImpl(
        NovelContentContract.UiState()
    ) {

    /**
     * Holds the last requested page. It is incremented before each request, so the first fetch
     * after a reset asks for page 1.
     */
    private val page = AtomicInteger(0)

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() = subscribeVMUiIntent { intent ->
        when (intent) {
            is NovelContentContract.UiIntent.OnLoadMore -> getBooks()
            is NovelContentContract.UiIntent.OnLoadData -> {
                page.set(0)
                setUiState {
                    copy(
                        pageLoadState = PageLoadState.Loading,
                        books = emptyList(),
                        isEnded = false
                    )
                }
                getBooks()
            }
        }
    }

    private fun getBooks() {
        viewModelScope.launch(Dispatchers.IO) {
            // Captured before the request so the success handler knows its page. After a reset, 0
            // becomes 1 and the results replace the list rather than extend it.
            val pageNum = page.incrementAndGet()
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = {
                    val list = it?.records ?: emptyList()
                    val books = uiStateFlow.value.books.toMutableList()
                    if (pageNum == 1) {
                        books.clear()
                        books.addAll(list)
                    } else {
                        books.addAll(list)
                    }
                    setUiState {
                        // A page shorter than PAGE_SIZE marks the end. For example, 20 records
                        // keep isEnded false, while 7 records set it true.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            books = books,
                            isEnded = list.size < PAGE_SIZE
                        )
                    }
                },
                onError = {
                    setUiState {
                        // Only the load state changes on failure, so books already loaded stay in
                        // the list.
                        copy(pageLoadState = PageLoadState.Failed)
                    }
                },
                request = {
                    userRepository.getUserCollections(SubmoduleContentType.BOOK, pageNum, PAGE_SIZE)
                }
            )
        }
    }

    companion object {
        private const val TAG = "NovelContentVm"
        private const val PAGE_SIZE = 20
    }
}
