/*
 * Drives a paged list of liked posts with refresh, like toggling and a multi-select management
 * mode, in an MVI style where the view sends intents and observes one UiState. The init block
 * subscribes to intents and starts the first load. Each later OnLoadNextPage or Refresh goes
 * through loadLikedList, which checks the current state, marks it Loading, fetches one page on the
 * IO dispatcher and appends the result under a mutex. Refresh and paging share the page counter,
 * the stored next-page job and the mutex, so Refresh cancels the job and resets the counter and
 * list before reloading. State, intent and effect handling is forwarded to the MVIVMDelegateImpl
 * held in delegate.
 */
package com.syverio.profile.ui.liked

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.LikePostResp
import com.syverio.model.request.LikePostReq
import com.syverio.profile.ui.liked.LikedContentContract.UiEffect
import com.syverio.profile.ui.liked.LikedContentContract.UiEffect.GoToLogin
import com.syverio.profile.ui.liked.LikedContentContract.UiIntent
import com.syverio.profile.ui.liked.LikedContentContract.UiIntent.LikeItem
import com.syverio.profile.ui.liked.LikedContentContract.UiIntent.OnAllSelected
import com.syverio.profile.ui.liked.LikedContentContract.UiIntent.OnChangeManagementMode
import com.syverio.profile.ui.liked.LikedContentContract.UiIntent.OnItemSelected
import com.syverio.profile.ui.liked.LikedContentContract.UiIntent.OnLoadNextPage
import com.syverio.profile.ui.liked.LikedContentContract.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class LikedContentVm @Inject constructor(
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
    private val storageRepository: LocalStorageRepository,
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> {

    /**
     * Owns the real state, intent and effect flows; every interface override at the end of the
     * class forwards to it, so setUiState and uiStateFlow here act on this one instance.
     */
    private val delegate =
        MVIVMDelegateImpl<UiState, UiIntent, UiEffect>(
            initialState = UiState()
        )

    // 专门给加载下一页使用的job
    private var loadNextPageJob: Job? = null

    /**
     * Snapshot state map, so Compose readers of it recompose when an entry changes.
     */
    val imageHeightMap = mutableStateMapOf<String, Int>()
    /**
     * Held while a page result is merged into the list, so two results cannot both read the old
     * list and overwrite each other's append.
     */
    private val mutex: Mutex = Mutex()
    /**
     * Number of the last requested page: incremented before each request (so the first request
     * asks for page 1), decremented when a request fails so the next attempt repeats that page,
     * and reset to 0 on Refresh.
     */
    private val page: AtomicInteger = AtomicInteger(0)

    /**
     * Stays true until the initial load reports its end through doOnEnd, which happens on success,
     * on an empty body and on failure; Refresh intents are dropped until then. This is separate
     * from UiState.isFirstLoad.
     */
    private var isFirstLoad = true
    private var isFirst = false

    init {
        // Intents are subscribed before the first load is started, so no intent sent during that
        // load is missed by the collector.
        subscribeIntents()
        loadLikedList(false) { isFirstLoad = false }
        // Makes the first refreshLoginState call a no-op, because the initial load already writes
        // isLogin.
        isFirst = true
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is OnLoadNextPage -> {
                    loadLikedList(false)
                }
                //刷新
                is UiIntent.Refresh -> {
                    // While the initial load is still filling the list, a refresh is ignored
                    // rather than clearing it midway.
                    if (isFirstLoad) {
                        return@subscribeVMUiIntent
                    }
                    // The pending page request is cancelled and the counter reset so the reload
                    // starts again from page 1; without the cancel, a late result from the old
                    // request could be appended to the freshly cleared list.
                    cancelLoadNextPage()
                    page.set(0)
                    // Both branches set pageLoadState to Success and endReached and onlyOnePage to
                    // false, because loadLikedList returns early on Loading, onlyOnePage or
                    // endReached; only when the end had been reached is lastItemId also cleared.
                    if (uiStateFlow.value.endReached) {
                        page.set(0)
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = listOf(),
                                lastItemId = "",
                                endReached = false,
                                onlyOnePage = false
                            )
                        }
                    } else {
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = listOf(),
                                endReached = false,
                                onlyOnePage = false
                            )
                        }
                    }

                    // 重新加载第一页
                    loadLikedList(!intent.isRetry)
                }

                is LikeItem -> {
                    likeItem(intent)
                }

                is OnChangeManagementMode -> {
                    setUiState {
                        copy(
                            isManagementMode = intent.isManagementMode,
                        )
                    }
                }

                is OnItemSelected -> {
                    // Nulls are dropped so the comparison below is against real items only; with
                    // items [a, b, null] and a already selected, selecting b gives {a, b}, which
                    // equals the set, so isSelectedAll becomes true.
                    val allId = intent.items.filterNotNull().toSet()
                    val selectedItems = uiStateFlow.value.selectedItems.toMutableSet()
                    var isSelectedAll = uiStateFlow.value.isSelectedAll
                    // Tapping a selected item deselects it and always clears isSelectedAll; adding
                    // an item that does not complete the set leaves the previous flag unchanged.
                    if (selectedItems.contains(intent.selectedItem)) {
                        selectedItems.remove(intent.selectedItem)
                        isSelectedAll = false
                        Logger.e("我喜欢的-单选 去除")
                    } else {
                        selectedItems.add(intent.selectedItem)
                        Logger.e("我喜欢的-单选 添加")
                        if (allId == selectedItems) {
                            isSelectedAll = true
                        }
                    }
                    setUiState {
                        copy(
                            selectedItems = selectedItems,
                            isSelectedAll = isSelectedAll
                        )
                    }
                }

                is OnAllSelected -> {
                    // Acts as a toggle: if the current selection already equals every non-null
                    // item it is emptied, otherwise it is replaced by all of them; with no items
                    // and no selection the sets are equal, so the selection stays empty and the
                    // flag false.
                    val allId = intent.items.filterNotNull().toSet()

                    val selectedItems: Set<LikePostResp>
                    val isSelectAll: Boolean
                    // 如果已经选中，则取消选中
                    if (uiStateFlow.value.selectedItems == allId) {
                        selectedItems = setOf()
                        isSelectAll = false
                        Logger.e("我喜欢的-全选 置空")
                    }
                    // 否则全选
                    else {
                        selectedItems = allId
                        isSelectAll = true
                        Logger.e("我喜欢的-全选")
                    }
                    setUiState {
                        copy(
                            selectedItems = selectedItems,
                            isSelectedAll = isSelectAll
                        )
                    }

                }
            }
        }
    }

    /**
     * 取消加载下一页
     */
    private fun cancelLoadNextPage() {
        // Cancelling the job also cancels the coroutine started from its onSuccess, since that one
        // is launched in the job's own scope.
        loadNextPageJob?.cancel()
        loadNextPageJob = null
    }


    /**
     * Runs on the IO dispatcher. A user who is not logged in gets a GoToLogin effect and no
     * request is sent.
     */
    private fun likeItem(uiIntent: LikeItem) = viewModelScope.launch(Dispatchers.IO) {
        if (!uiStateFlow.value.isLogin) {
            sendUiEffect { GoToLogin }
            return@launch
        }
        // Holds the ids whose like state has been flipped in this screen; membership is read
        // before the request, and on success the set is rebuilt from this snapshot with the id
        // removed if it was present and added if not. Failures leave the state unchanged.
        val likeItemChangeList = uiStateFlow.value.likeItemChangeList.toMutableSet()
        val isLiked = likeItemChangeList.contains(uiIntent.itemId)
        flowRequestAndCollect(
            request = {
                postRepository.likePost(
                    LikePostReq(
                        itemId = uiIntent.itemId,
                        likeType = uiIntent.type.convertToSubmoduleContentType(),
                    )
                )
            },
            onSuccess = {
                setUiState {
                    val currentLikeItemChangeList = likeItemChangeList.toMutableSet()
                    if (isLiked) {
                        currentLikeItemChangeList.remove(uiIntent.itemId)
                    } else {
                        currentLikeItemChangeList.add(uiIntent.itemId)
                    }
                    copy(likeItemChangeList = currentLikeItemChangeList)
                }
            },
            showDialogLoading = false,
            onError = {

            }
        )
    }

    /**
     * isRefresh only marks the state while the request runs; doOnEnd is invoked once the request
     * ends, whether it returned data, a null body or an error.
     */
    private fun loadLikedList(isRefresh: Boolean, doOnEnd: (() -> Unit)? = null) {
        // 说明正在加载
        if (uiStateFlow.value.pageLoadState == PageLoadState.Loading) {
            return
        }

        // 没有更多数据了
        if (uiStateFlow.value.onlyOnePage) {
            return
        }

        if (uiStateFlow.value.endReached) {
            return
        }
        val firstLoad = uiStateFlow.value.isFirstLoad
        // Setting Loading here, before the launch, is what makes the first guard reject a second
        // call that arrives before the request finishes.
        setUiState {
            copy(
                isRefresh = isRefresh,
                pageLoadState = PageLoadState.Loading,
                isFirstLoad = false
            )
        }
        // Stored so Refresh can cancel it.
        loadNextPageJob = viewModelScope.launch(Dispatchers.IO) {
            // 获取是否绑定过手机号
            val isBindPhone = localRepo.isCurrentUserBindPhone()
            // Yields 1 on the first call after construction or after a refresh, since the counter
            // then holds 0.
            val pageNum = page.incrementAndGet()
            if (firstLoad) 1
            Logger.e(LOG_PREFIX + "加载第${pageNum}页")
            flowRequestAndCollect(
                request = {
                    postRepository.getLikePostList(pageNum, PAGE_SIZE)
                },
                onSuccess = { resp ->
                    val data = resp?.records
                    this@launch.launch(Dispatchers.IO) {
                        mutex.withLock {
                            // A null body ends loading without touching the list, endReached or
                            // the counter, so the next OnLoadNextPage asks for the following page
                            // number.
                            if (data == null) {
                                setUiState {
                                    copy(
                                        pageLoadState = PageLoadState.Success,
                                        isRefresh = false,
                                        isLogin = isBindPhone,
                                    )
                                }
                                doOnEnd?.invoke()
                                Logger.e(LOG_PREFIX + "加载第${pageNum}页失败 数据返回为空")
                            } else {
                                val size = data.size
                                // 将数据添加进列表
                                val dataList = uiStateFlow.value.data.toMutableList()

                                dataList.addAll(data)
                                // 最后一页不够了
                                var endReached = uiStateFlow.value.endReached
                                // A short page ends paging: with PAGE_SIZE 10, a result of 7 sets
                                // endReached; a full 10 leaves it open, so one more request is
                                // made, and an empty page then ends it because 0 < 10.
                                if (size < PAGE_SIZE) {
                                    endReached = true
                                }
                                setUiState {
                                    copy(
                                        pageLoadState = PageLoadState.Success,
                                        data = dataList,
                                        lastItemId = if (lastItemId.isEmpty()) uiStateFlow.value.lastItemId else lastItemId,
                                        endReached = endReached,
                                        isRefresh = false,
                                        isLogin = isBindPhone
                                    )
                                }
                                doOnEnd?.invoke()
                                Logger.e(LOG_PREFIX + "加载第${pageNum}页成功 条数=${size}")
                            }
                        }

                    }
                },
                showDialogLoading = false,
                onError = {
                    page.decrementAndGet()
                    setUiState {
                        // The counter was already stepped back, so a retry asks for the same page;
                        // the state goes back to Success and the list loaded so far is kept.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            isRefresh = false,
                            isLogin = isBindPhone
                        )
                    }
                    doOnEnd?.invoke()
                    Logger.e(LOG_PREFIX + "加载第${pageNum}页失败 接口失败=${it}")
                }
            )
        }
    }


    companion object {
        const val LOG_PREFIX = "首页-帖子信息流-"

        /**
         * Sent with each request and compared with each result's size to detect the last page.
         */
        const val PAGE_SIZE = 10
    }

    /**
     * Re-reads the phone-binding flag into isLogin; the isFirst check uses up the single skip set
     * in init, so every later call reads the flag.
     */
    fun refreshLoginState() = viewModelScope.launch {
        if (isFirst) {
            isFirst = false
            return@launch
        }
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState {
            copy(isLogin = isLogin)
        }
    }


    override fun onCleared() {
        Logger.e("book-销毁")
        // 重置 banner 广告状态
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    /**
     * From here on each member forwards to delegate unchanged.
     */
    override val currentUiState: UiState
        get() = delegate.currentUiState
    override val uiEffectFlow: Flow<UiEffect>
        get() = delegate.uiEffectFlow
    override val uiIntentFlow: Flow<UiIntent>
        get() = delegate.uiIntentFlow
    override val uiStateFlow: StateFlow<UiState>
        get() = delegate.uiStateFlow

    override suspend fun sendUiEffect(builder: () -> UiEffect) {
        delegate.sendUiEffect(builder)
    }

    override suspend fun sendUiIntent(builder: () -> UiIntent) {
        delegate.sendUiIntent(builder)
    }

    override fun sendUiIntent(scope: CoroutineScope, builder: () -> UiIntent) {
        delegate.sendUiIntent(scope, builder)
    }

    override fun ViewModel.sendVMUiEffect(coroutineContext: CoroutineContext, builder: () -> UiEffect) {
        delegate.run {
            this@sendVMUiEffect.sendVMUiEffect(coroutineContext, builder)
        }
    }

    override fun ViewModel.sendVMUiIntent(coroutineContext: CoroutineContext, builder: () -> UiIntent) {
        delegate.run {
            this@sendVMUiIntent.sendVMUiIntent(coroutineContext, builder)
        }
    }

    override fun setUiState(produce: UiState.() -> UiState) {
        delegate.setUiState(produce)
    }

    override suspend fun subscribeUiIntents(handleIntents: suspend UiIntent.() -> Unit) {
        delegate.subscribeUiIntents(handleIntents)
    }

    override fun ViewModel.subscribeVMUiIntent(
        coroutineContext: CoroutineContext,
        handleIntents: suspend (UiIntent) -> Unit
    ) {
        delegate.run {
            this@subscribeVMUiIntent.subscribeVMUiIntent(coroutineContext, handleIntents)
        }
    }
}
