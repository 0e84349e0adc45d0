/*
 * Backs the reading-history screen by keeping one UI state (login flag, management mode,
 * selection, bookshelf ids, VIP and ad flags, load state) in an MVI delegate and changing it only
 * through copy-based setUiState calls. Intents from the screen enter through subscribeIntents.
 * Selection intents are resolved against the item list each intent carries. Bookshelf and delete
 * intents send repository requests on the IO dispatcher and update state in their success
 * callbacks. The paged history list is exposed separately as a cached Pager flow, and bookshelf
 * add and remove events from the local repository keep addToBookshelfItems current while the
 * ViewModel lives.
 */
package com.syverio.bookshelf.history

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalBookRepository
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.ReadHistoryPagingSource
import com.syverio.model.book.UserReading
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.CollectAndCancelBookShelfReq
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * State storage, intent subscription and effect sending are delegated to MVIVMDelegateImpl, which
 * starts from a default ReadHistoryContract.UiState.
 */
class ReadHistoryVM @Inject constructor(
    private val bookRepository: BookRepository,
    private val localRepo: LocalProfileRepository,
    private val localBookRepository: LocalBookRepository,
    private val storageRepository: LocalStorageRepository
) : BaseRequestVM(), IMVIVMDelegate<ReadHistoryContract.UiState, ReadHistoryContract.UiIntent, ReadHistoryContract.Effect>
by MVIVMDelegateImpl(ReadHistoryContract.UiState()) {
    init {
        subscribeIntents()

        viewModelScope.launch {
            flow<Boolean> {
                // This emits a single value, so isLogin is set once and not kept in sync
                // afterwards.
                emit(localRepo.isCurrentUserBindPhone())
            }.collect {
                setUiState { copy(isLogin = it) }
            }
        }

        // 添加到书架事件 - 更新已加入书架的书籍
        viewModelScope.launch {
            localBookRepository.addBookshelfEvents.collect { bookId ->
                Logger.d("阅读历史-收到加入书架事件: $bookId")
                setUiState {
                    // A new set is built instead of changing the current one, so the previous
                    // state object stays unchanged. Adding an id that is already present leaves
                    // the set as it was.
                    val newSelected = addToBookshelfItems.toMutableSet()
                    newSelected.add(bookId)
                    copy(addToBookshelfItems = newSelected)
                }
            }
        }

        // 从书架移除事件 - 更新已加入书架的书籍
        viewModelScope.launch {
            localBookRepository.removeBookshelfEvents.collect { bookId ->
                Logger.d("阅读历史-收到移除书架事件: $bookId")
                setUiState {
                    // Removing an id that is not in the set leaves it unchanged, so a remove event
                    // for a book never added here has no effect.
                    val newSelected = addToBookshelfItems.toMutableSet()
                    newSelected.remove(bookId)
                    copy(addToBookshelfItems = newSelected)
                }
            }
        }

    }

    private fun subscribeIntents() {
        subscribeVMUiIntent(handleIntents = {
            when (it) {
                is ReadHistoryContract.UiIntent.AddToBookshelf -> {
                    addBookToBookshelf(it)
                }

                is ReadHistoryContract.UiIntent.RemoveReadHistory -> {
                    removeReadHistory(it)
                }

                //切换管理模式
                is ReadHistoryContract.UiIntent.OnChangeManagementMode -> {
                    setUiState {
                        copy(
                            isManagementMode = it.isManagementMode
                        )
                    }
                }

                //加载完毕：用全部数据覆盖选中项
                is ReadHistoryContract.UiIntent.OnLoadMoreEnd -> {
                    Logger.e("阅读历史-加载完毕 覆盖")
                    // Replaces any earlier selection with every non-null item that the intent
                    // carries. isSelectedAll is not touched here.
                    val newAllItems = it.items.filterNotNull().toSet()
                    setUiState {
                        copy(selectedItems = newAllItems)
                    }
                }

                //选中：记录选中项
                is ReadHistoryContract.UiIntent.OnItemSelected -> {
                    // The new selection is computed from a snapshot of uiStateFlow.value, outside
                    // setUiState. Example: items A, B, C with selection {A, B}. Selecting C gives
                    // {A, B, C}, which equals all items, so isSelectedAll becomes true. Selecting
                    // B again then removes it and sets the flag to false.
                    val allItems = it.items.filterNotNull().toSet()
                    val newSelectedItems = uiStateFlow.value.selectedItems.toMutableSet()
                    var newAllSelected = uiStateFlow.value.isSelectedAll

                    // Membership depends on how UserReading defines equality, so two equal records
                    // count as one selected item.
                    if (newSelectedItems.contains(it.selectedItem)) {
                        newSelectedItems.remove(it.selectedItem)
                        newAllSelected = false // 只要有任何取消选中，立刻变 false
                        Logger.e("阅读历史-单选 去除")
                    } else {
                        newSelectedItems.add(it.selectedItem)
                        Logger.e("阅读历史-单选 添加")

                        // 如果选中后等于全集，才变 true
                        if (allItems == newSelectedItems) {
                            newAllSelected = true
                        }
                    }

                    setUiState {
                        copy(
                            selectedItems = newSelectedItems,
                            isSelectedAll = newAllSelected
                        )
                    }
                }

                //全选：记录所有项
                is ReadHistoryContract.UiIntent.OnAllSelected -> {
                    val allItems = it.items.filterNotNull().toSet()
                    val currentSelected = uiStateFlow.value.selectedItems

                    // 判断：如果当前选中等于全部，则取消全选（置空）
                    val isRemoveAll = currentSelected == allItems

                    val newSelectedItems: Set<UserReading>
                    val newAllSelected: Boolean

                    if (isRemoveAll) {
                        Logger.e("阅读历史-全选 置空")
                        newSelectedItems = emptySet()
                        newAllSelected = false
                    } else {
                        Logger.e("阅读历史-全选")

                        newSelectedItems = allItems
                        newAllSelected = true
                    }

                    setUiState {
                        copy(
                            selectedItems = newSelectedItems,
                            isSelectedAll = newAllSelected
                        )
                    }
                }

                //重试
                is ReadHistoryContract.UiIntent.Retry -> {
                    // Only loadState is changed here. The pager below is neither refreshed nor
                    // invalidated by this intent.
                    setUiState { copy(loadState = PageLoadState.Loading) }
                }
            }

        })
    }

    //添加至书架
    private fun addBookToBookshelf(uiIntent: ReadHistoryContract.UiIntent.AddToBookshelf) {
        // With addSelected, the bookIds of all selected records are used and null ones are
        // dropped. Otherwise only the intent's single bookId is used, and a null bookId yields an
        // empty set.
        val ids = if (uiIntent.addSelected) {
            //添加全部选中项
            uiStateFlow.value.selectedItems.mapNotNull { it.bookId }.toSet()
        } else {
            //添加单个
            setOf(uiIntent.bookId).filterNotNull().toSet()
        }
        // With no ids, no request is made and no toast is shown.
        if (ids.isEmpty()) return

        // On success the sent ids are merged into addToBookshelfItems. On failure the error is
        // logged and shown as a toast, and state is left as it was.
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                false,
                onSuccess = {
                    AppToaster.showShort("加入书架成功")
                    setUiState {
                        val newItems = addToBookshelfItems.toMutableSet()
                        newItems.addAll(ids)
                        copy(addToBookshelfItems = newItems)
                    }
                },
                onError = {
                    Logger.e(it)
                    AppToaster.showShort(it)
                }) {
                bookRepository.collectBookShelf(CollectAndCancelBookShelfReq(ids.toList()))
            }
        }
    }

    //从阅读历史中移除
    private fun removeReadHistory(uiIntent: ReadHistoryContract.UiIntent.RemoveReadHistory) {
        // The intent's own fields are not read. The ids come from the record ids of the current
        // selection, not from their bookIds.
        val ids = uiStateFlow.value.selectedItems.mapNotNull { it.id }

        if (ids.isEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                false,
                onSuccess = {
                    setUiState {
                        // A successful delete leaves management mode and clears the selection.
                        // After that, the OnDeleteHistory effect is sent to the screen.
                        copy(isManagementMode = false, selectedItems = emptySet())
                    }
                    sendVMUiEffect(builder = {
                        ReadHistoryContract.Effect.OnDeleteHistory
                    })
                    AppToaster.showShort("删除成功")
                },
                onError = {
                    Logger.e(it)
                    AppToaster.showShort("删除失败")
                }) {
                bookRepository.deleteUserReading(CollectAndCancelBookShelfReq(ids.toList()))
            }
        }
    }

    /**
     * Loads 10 items for the first page and 10 for each later page, with no placeholders. The
     * factory builds a new ReadHistoryPagingSource each time paging needs one. cachedIn keeps the
     * loaded pages in viewModelScope, so collecting the flow again reuses them instead of starting
     * over.
     */
    val userReadingPagingFlow: Flow<PagingData<UserReading>> = Pager(
        config = PagingConfig(
            pageSize = 10,
            enablePlaceholders = false,
            initialLoadSize = 10
        ),
        pagingSourceFactory = { ReadHistoryPagingSource(bookRepository) }
    ).flow.cachedIn(viewModelScope)

    override fun onCleared() {
        Logger.e("book-销毁")
        // Resets the banner ad state on the shared AdHelper instance before the base class clears
        // itself.
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()

    }

    /**
     * Not called from init, so isVip and isAllowAd keep their default values until a caller
     * invokes this. Both values are read once and written together in a single state update.
     */
    fun loadVip() {
        viewModelScope.launch {

            flow<Pair<Boolean, Boolean>> {
                val isVip = storageRepository.getVipState()
                val isAllowAd = storageRepository.isAllowAd()
                emit(Pair(isVip, isAllowAd))
            }.collect { (isVip, userAllowAd) ->
                setUiState {
                    copy(
                        isVip = isVip,
                        isAllowAd = userAllowAd,
                    )
                }
            }
        }
    }
}
