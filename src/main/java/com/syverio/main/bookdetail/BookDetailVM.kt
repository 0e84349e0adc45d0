/*
 * Drives a book detail screen. It loads one book's detail once per instance, applies UI intents
 * for the description-expand and bottom-sheet flags, and keeps the on-shelf flag in step with
 * local add and remove shelf events. UI state is held by the MVIVMDelegateImpl delegate, and
 * intents are routed through subscribeIntents, which is wired up in init. fetchData must run
 * before bookChaptersPagingFlow is first collected, because that flow reads bookId from state only
 * once. Adding a book calls the remote repository first and records the id locally only after
 * success.
 */
package com.syverio.main.bookdetail

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalBookRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.BookChaptersPagingSource
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.isInBookshelf
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.CollectAndCancelBookShelfReq
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@HiltViewModel
class BookDetailVM @Inject constructor(
    private val bookRepository: BookRepository,
    private val localBookRepository: LocalBookRepository
) :
    BaseRequestVM(), IMVIVMDelegate<BookDetailContract.UiState, BookDetailContract.UiIntent, BookDetailContract.Effect>
    by MVIVMDelegateImpl(BookDetailContract.UiState()) {
    init {
        subscribeIntents()
        //监听本地的加入移出书架事件
        viewModelScope.launch {
            // Collectors start in init, so shelf events raised before this VM exists are not seen
            // here unless the repository replays them.
            localBookRepository.addBookshelfEvents.collect { bookId ->
                Logger.d("书籍详情-收到加入书架事件: $bookId")
                setUiState {
                    Logger.e("书籍详情-加入书架事件设置")
                    // An add event for this book sets the flag true; one for any other book keeps
                    // the current value.
                    copy(isInBookshelf = bookId == this.bookId || isInBookshelf)
                }
            }
        }
        viewModelScope.launch {
            localBookRepository.removeBookshelfEvents.collect { bookId ->
                Logger.d("书籍详情-收到移除书架事件: $bookId")
                setUiState {
                    // A removal with this book's id gives false; any other id leaves the flag
                    // unchanged.
                    copy(isInBookshelf = bookId != this.bookId && isInBookshelf)
                }
            }
        }
    }

    private fun subscribeIntents() =
        subscribeVMUiIntent { intent ->
            when (intent) {
                is BookDetailContract.UiIntent.ChangeDescriptionExpand -> {
                    //修改简介展开状态
                    setUiState {
                        copy(isDescriptionExpand = intent.expand)
                    }
                }

                is BookDetailContract.UiIntent.ChangeShowBottomSheet -> {
                    //修改书籍章节bottomSheet显示状态
                    setUiState { copy(showBottomSheet = intent.show) }
                }

                is BookDetailContract.UiIntent.AddToBookshelf -> {
                    // This intent is the only one that does I/O; the others just copy a flag into
                    // state.
                    addBookToBookshelf(intent)
                }
            }
        }

    fun fetchData(bookId: String) {
        // Returns early once a detail has loaded, so repeated calls don't refetch. A failed load
        // leaves bookDetail null, so a later call retries.
        if (uiStateFlow.value.bookDetail != null) return
        // bookId is stored before the request so the chapter pager and the shelf request can read
        // it even while loading.
        setUiState { copy(bookId = bookId) }
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                onSuccess = { bookDetail ->
                    //判断是否在书架中
                    val isInBookShelf = bookDetail.isInBookshelf()
                    setUiState {
                        copy(
                            bookDetail = bookDetail,
                            isInBookshelf = isInBookShelf,
                            loadState = PageLoadState.Success
                        )
                    }
                },
                onError = {
                    setUiState { copy(loadState = PageLoadState.Failed) }
                },
            ) {
                bookRepository.getBookDetail(bookId)
            }
        }
    }

    /**
     * Each call builds a new Pager whose pages, including the first load, hold 100 chapters.
     */
    fun getPagerFlow(bookId: String): Flow<PagingData<BookChaptersResp>> = Pager(
        config = PagingConfig(pageSize = 100, initialLoadSize = 100),
    ) {
        BookChaptersPagingSource(bookRepository, bookId)
    }.flow

    /**
     * The id is read once, when collection starts; while it is blank nothing is emitted. cachedIn
     * keeps the paging stream alive in viewModelScope so later collectors share it.
     */
    val bookChaptersPagingFlow = flow {
        emit(uiStateFlow.value.bookId)
    }.filter { it.isNotBlank() }
        .transformLatest { id ->
            emitAll(getPagerFlow(id))
        }.cachedIn(viewModelScope)

    private fun addBookToBookshelf(uiIntent: BookDetailContract.UiIntent.AddToBookshelf) {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                false,
                onSuccess = {
                    AppToaster.showShort("加入书架成功")
                    setUiState { copy(isInBookshelf = true) }
                    viewModelScope.launch {
                        // Recorded locally only after the remote call succeeds, in its own
                        // coroutine so the success callback doesn't wait on it.
                        localBookRepository.addBookShelf(uiStateFlow.value.bookId)
                    }
                },
                onError = {
                    Logger.e(it)
                    AppToaster.showShort("加入失败")
                },
            ) {
                // The request carries a one-element list holding the current bookId.
                bookRepository.collectBookShelf(
                    CollectAndCancelBookShelfReq(
                        listOf(uiStateFlow.value.bookId)
                    )
                )
            }
        }
    }
}
