/*
 * Backs a screen that lists liked posts. UI intents arrive through subscribeVMUiIntent and go to
 * handlers for paging, selection, like toggling and batch delete. Each handler publishes a new
 * immutable UiState through setUiState, or sends a one-shot UiEffect. Paging keeps the last
 * requested page in an AtomicInteger and the running load in loadNextPageJob, so a Refresh can
 * cancel it, reset the counter and start again from page 1. The init block starts the first page
 * load at once, and Refresh intents are ignored until that load finishes.
 */
package com.syverio.bookshelf.ui

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.bookshelf.ui.BookLikeContract.UiEffect
import com.syverio.bookshelf.ui.BookLikeContract.UiIntent
import com.syverio.bookshelf.ui.BookLikeContract.UiState
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.PostRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.LikePostReq
import com.syverio.model.request.LikePostReqList
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * MVI state, intent and effect handling comes by delegation to MVIVMDelegateImpl, seeded with a
 * default UiState. Request helpers such as flowRequestAndCollect come from BaseRequestVM.
 */
class BookLikeVM @Inject constructor(
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
    private val bookRepository: BookRepository,
    private val storageRepository: LocalStorageRepository,
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {
    /**
     * Compose snapshot map, so composables that read an entry recompose when it changes; this
     * class only creates it.
     */
    val imageHeightMap = mutableStateMapOf<String, Int>()
    /**
     * Kept so Refresh can cancel a page load in progress. The success handler's inner launch is a
     * child of this job, so cancelling it also stops a pending merge.
     */
    private var loadNextPageJob: Job? = null

    /**
     * Serialises the read, append and write of data in the success handler, so two merges cannot
     * read the same old list and lose a page.
     */
    private val mutex = Mutex()

    companion object {
        // A page shorter than this marks the end of the list; for example, 7 records out of 10
        // requested sets endReached.
        const val PAGE_SIZE = 10
        const val LOG_PREFIX = "首页-帖子信息流-"
    }

    /**
     * Holds the last page number requested. It is incremented before each request, so the first
     * load asks for page 1, and it is decremented again on error.
     */
    private val page = AtomicInteger(0)
    /**
     * Stays true until the initial load calls its doOnEnd; Refresh intents are dropped while it is
     * set.
     */
    private var isFirstLoad = true
    /**
     * Set right after the initial load starts, so the first refreshLoginState call is skipped.
     */
    private var isFirst = false

    init {
        subscribeIntents()
        // isFirstLoad is cleared on success, on a null result and on error alike, because every
        // branch invokes doOnEnd.
        loadNextPage(doOnEnd = {
            isFirstLoad = false
        })
        isFirst = true
    }

    // 处理订阅UI Intent
    private fun subscribeIntents() {
        subscribeVMUiIntent { uiIntent ->
            when (uiIntent) {
                is UiIntent.Refresh -> {
                    if (isFirstLoad) {
                        return@subscribeVMUiIntent
                    }
                    // Cancelling first, then resetting pageLoadState to Success below, keeps the
                    // Loading guard in loadNextPage from blocking the restart. Clearing endReached
                    // and onlyOnePage lifts the other two guards.
                    cancelLoadNextPage()
                    page.set(0)
                    if (uiStateFlow.value.endReached) {
                        page.set(0)
                        setUiState {
                            copy(
                                endReached = false, pageLoadState = PageLoadState.Success,
                                data = emptyList(),
                                lastItemId = "",
                                onlyOnePage = false
                            )
                        }
                    } else {
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = emptyList(),
                                endReached = false,
                                onlyOnePage = false
                            )
                        }
                    }
                    // A retry refreshes without the swipe indicator; any other refresh sets
                    // isRefresh to true.
                    loadNextPage(!uiIntent.isRetry)
                }

                is UiIntent.OnLoadNextPage -> {
                    loadNextPage()
                }

                is UiIntent.LikeItem -> {
                    likeItem(uiIntent)
                }

                is UiIntent.OnChangeManagementMode -> {
                    setUiState {
                        copy(
                            isManagementMode = uiIntent.isManagementMode
                        )
                    }
                }

                is UiIntent.OnItemSelected -> {
                    // Nulls are dropped, so the comparison with selectedItems counts only real
                    // items.
                    val allItems = uiIntent.items.filterNotNull().toSet()
                    val selectedItem = uiIntent.selectedItem
                    val selectedItems = uiStateFlow.value.selectedItems.toMutableSet()
                    var isSelectAll = uiStateFlow.value.isSelectedAll
                    if (selectedItems.contains(selectedItem)) {
                        //删除
                        selectedItems.remove(selectedItem)
                        isSelectAll = false
                        Logger.e("我喜欢的-单选 去除")
                    } else {
                        selectedItems.add(selectedItem)
                        Logger.e("我喜欢的-单选 添加")
                        // Example: with items {A, B} and {A} selected, tapping B gives {A, B},
                        // which equals all items, so isSelectedAll becomes true. Tapping A again
                        // removes it and clears the flag.
                        if (allItems == selectedItems) {
                            isSelectAll = true
                        }
                    }
                    setUiState {
                        copy(
                            selectedItems = selectedItems,
                            isSelectedAll = isSelectAll
                        )
                    }
                }

                is UiIntent.OnAllSelected -> {
                    var isSelectAll: Boolean
                    val allItems = uiIntent.items.filterNotNull().toSet()
                    // Works as a toggle. When every item is already selected, the selection is
                    // cleared; otherwise all non-null items are selected, even if only some were
                    // selected before.
                    val result = uiStateFlow.value.selectedItems == allItems
                    val items = if (result) {
                        isSelectAll = false
                        Logger.e("我喜欢的-全选 置空")
                        setOf()
                    } else {
                        isSelectAll = true
                        Logger.e("我喜欢的-全选")
                        allItems
                    }
                    setUiState {
                        copy(
                            selectedItems = items,
                            isSelectedAll = isSelectAll,
                        )
                    }
                }

                is UiIntent.DeleteBooks -> {
                    deleteBooks()
                }
            }
        }
    }


    /**
     * Reads the VIP state and ad permission from local storage and stores both. The flow emits a
     * single pair, so collect runs once per call.
     */
    fun loadVip() {
        viewModelScope.launch {
            flow {
                emit(
                    Pair(storageRepository.getVipState(), storageRepository.isAllowAd())
                )
            }.collect {
                val (vipState, allowAd) = it
                setUiState {
                    copy(
                        isVip = vipState,
                        isAllowAd = allowAd
                    )
                }
            }
        }
    }

    private fun cancelLoadNextPage() {
        loadNextPageJob?.cancel()
        loadNextPageJob = null
    }

    /**
     * Does nothing while a load is running, when onlyOnePage is set, or once endReached is true.
     * Otherwise it marks Loading and requests the next page on the IO dispatcher. isRefresh is
     * copied into state for the duration of the load and reset when it completes; doOnEnd runs
     * after every outcome.
     */
    private fun loadNextPage(isRefresh: Boolean = false, doOnEnd: (() -> Unit)? = null) {
        if (uiStateFlow.value.pageLoadState == PageLoadState.Loading) {
            return
        }
        if (uiStateFlow.value.onlyOnePage) {
            return
        }
        if (uiStateFlow.value.endReached) {
            return
        }
        setUiState {
            copy(
                pageLoadState = PageLoadState.Loading,
                isFirstLoad = false,
                isRefresh = isRefresh
            )
        }
        loadNextPageJob = viewModelScope.launch(Dispatchers.IO) {
            // Login state is read before the request and written along with whichever result
            // arrives.
            val isLogin = localRepo.isCurrentUserBindPhone()
            val currentPage = page.incrementAndGet()
            Logger.e("${LOG_PREFIX}加载第${currentPage}页")
            flowRequestAndCollect(false, request = {
                postRepository.getLikePostList(currentPage, PAGE_SIZE)
            }, onSuccess = { resp ->
                val records = resp?.records
                this@launch.launch(Dispatchers.IO) {
                    mutex.withLock {
                        // A null records list ends loading without touching data or endReached.
                        // The page counter keeps its increment, so the next load asks for the
                        // following page number.
                        if (records == null) {
                            setUiState {
                                copy(
                                    pageLoadState = PageLoadState.Success,
                                    isRefresh = false,
                                    isLogin = isLogin
                                )
                            }
                            doOnEnd?.invoke()
                            Logger.e("${LOG_PREFIX}加载第${currentPage}页失败 数据返回为空")
                        } else {
                            val size = records.size
                            // New records are appended after the current data. Refresh empties
                            // data first, so a refresh rebuilds the list from page 1.
                            val list = uiStateFlow.value.data.toMutableList()
                            list.addAll(records)
                            var endReached = uiStateFlow.value.endReached
                            // Example: with PAGE_SIZE 10, a page of 10 leaves endReached
                            // unchanged. A page of 3 sets it, and later calls to loadNextPage
                            // return early.
                            if (size < PAGE_SIZE) {
                                endReached = true
                            }
                            val loop = false
                            setUiState {
                                copy(
                                    data = list,
                                    pageLoadState = PageLoadState.Success,
                                    endReached = endReached,
                                    lastItemId = if (loop) "" else lastItemId.ifEmpty { uiStateFlow.value.lastItemId },
                                    isRefresh = false,
                                    isLogin = isLogin
                                )
                            }
                            doOnEnd?.invoke()
                            Logger.e("${LOG_PREFIX}加载第${currentPage}页成功 条数=$size")
                        }
                    }
                }

            }, onError = {
                page.decrementAndGet()
                setUiState {
                    // The page counter has just been decremented, so after a failure on page 3 the
                    // next call requests page 3 again. Clearing Loading lets the guard allow that
                    // retry.
                    copy(
                        pageLoadState = PageLoadState.Success,
                        isRefresh = false,
                        isLogin = isLogin
                    )
                }
                doOnEnd?.invoke()
                Logger.e("${LOG_PREFIX}加载第${currentPage}页失败 接口失败=$it")
            })
        }
    }

    /**
     * Updates isLogin from the local profile data. The first call after construction only clears
     * isFirst and changes nothing else.
     */
    fun refreshLoginState() = viewModelScope.launch {
        if (isFirst) {
            isFirst = false
            return@launch
        }
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState {
            copy(
                isLogin = isLogin
            )
        }
    }

    override fun onCleared() {
        Logger.e("book-销毁")
        // Banner ad state is reached through the shared AdHelper instance, so it is reset when
        // this ViewModel is destroyed.
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    /**
     * Sends one batchLikePost request holding a LikePostReq for each selected item, built from its
     * itemID and likeType. An empty selection returns without any request.
     */
    private fun deleteBooks() {
        viewModelScope.launch(Dispatchers.IO) {
            val selectedItems = uiStateFlow.value.selectedItems
            if (selectedItems.isEmpty()) return@launch
            flowRequestAndCollect(false, request = {
                val list = selectedItems.map {
                    LikePostReq(it.itemID.toString(), it.likeType!!.convertToSubmoduleContentType())
                }
                val likePostReqList = LikePostReqList(list)
                postRepository.batchLikePost(likePostReqList)
            }, onSuccess = {
                setUiState {
                    // On success, management mode ends, the selection is emptied, and the
                    // OnDeleteLike effect and a toast are sent to the UI.
                    copy(
                        isManagementMode = false,
                        selectedItems = emptySet(),
                        isSelectedAll = false
                    )
                }
                sendVMUiEffect {
                    UiEffect.OnDeleteLike
                }
                AppToaster.showShort("删除成功")
            })
        }
    }

    /**
     * Without a login, this only sends a GoToLogin effect. Otherwise it checks whether the item id
     * is in likeItemChangeList before the request, and on success flips that membership: an absent
     * id is added and a present one is removed.
     */
    private fun likeItem(uiIntent: UiIntent.LikeItem) = viewModelScope.launch(Dispatchers.IO) {
        if (!uiStateFlow.value.isLogin) {
            sendUiEffect {
                UiEffect.GoToLogin
            }
            return@launch
        } else {
            val setLikeItemChangeList = uiStateFlow.value.likeItemChangeList.toMutableSet()
            val isLike = setLikeItemChangeList.contains(uiIntent.itemId)
            flowRequestAndCollect(false, request = {
                postRepository.likePost(
                    LikePostReq(
                        uiIntent.itemId,
                        uiIntent.type.convertToSubmoduleContentType()
                    )
                )
            }, onSuccess = {
                setUiState {
                    // The set is rebuilt from the state at update time, while isLike comes from
                    // the snapshot taken before the request.
                    val currentLikeItemChangeList = likeItemChangeList.toMutableSet()
                    if (isLike) {
                        currentLikeItemChangeList.remove(uiIntent.itemId)
                    } else {
                        currentLikeItemChangeList.add(uiIntent.itemId)
                    }
                    copy(likeItemChangeList = currentLikeItemChangeList)
                }
            }, onError = {
            })
        }
    }
}
