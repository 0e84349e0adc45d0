/*
 * Runs a paged post feed screen in MVI style. Intents from the UI go through the delegate to
 * subscribeIntents, which sends them on to loadNextPage or likeItem; these call PostRepository and
 * write results back with setUiState. Three things decide which page is asked for next: an
 * AtomicInteger page counter, the lastItemId and endReached fields of UiState, and a mutex-guarded
 * merge. When a page comes back short, the counter resets, so later loads start again at page one
 * and append the same posts again, unless the very first page was short. Login, VIP and ad flags
 * are refreshed on demand by separate public methods.
 */
package com.syverio.home.ui.square

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.event.TrackManager
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.model.request.LikePostReq
import com.syverio.model.request.PostFeedReq
import com.syverio.network.apiresult.ApiListData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Built through the assisted Factory at the bottom, which supplies the ChannelResp, while Dagger
 * injects the three repositories.
 */
class HomeSquareVM @AssistedInject constructor(
    @Assisted private val params: ChannelResp,
    internal val postRepository: PostRepository,
    internal val localRepo: LocalProfileRepository,
    internal val storageRepository: LocalStorageRepository
) : BaseRequestVM(),
    IMVIVMDelegate<HomeSquareContract.UiState, HomeSquareContract.UiIntent, HomeSquareContract.UiEffect> by MVIVMDelegateImpl<HomeSquareContract.UiState, HomeSquareContract.UiIntent, HomeSquareContract.UiEffect>(
        HomeSquareContract.UiState()
    ) {
    
    /**
     * Holds the running feed request so a refresh can cancel it; each load overwrites it.
     */
    private var loadNextPageJob: Job? = null
    
    /**
     * Compose snapshot map, so composables that read an entry recompose when it changes.
     */
    val imageHeightMap = mutableStateMapOf<String, Int>()
    
    /**
     * Stays true until the initial load's doOnEnd runs, which happens on success, on an empty
     * response and on error. Refresh intents that arrive before then are dropped. This is a
     * separate flag from UiState.isFirstLoad.
     */
    private var isFirstLoad = true
    /**
     * Set at the end of init so that the first refreshLoginState call is skipped, because the
     * initial load already stores isLogin.
     */
    private var isFirst = false
    private val mutex = Mutex()
    /**
     * It is 0 before any load and otherwise the number of the last page taken; for example, after
     * two full pages it is 2.
     */
    private val page = AtomicInteger(0)//记录已加载多少页了
    
    init {
        subscribeIntents()
        // Starts the first page as soon as the VM is built, with isRefresh false.
        loadNextPage {
            isFirstLoad = false
        }
        isFirst = true
    }
    
    companion object {
        const val LOG_PREFIX = "首页-帖子信息流-"
        const val PAGE_SIZE = 10
    }
    
    private fun subscribeIntents() {
        subscribeVMUiIntent { uiIntent ->
            when (uiIntent) {
                is HomeSquareContract.UiIntent.Refresh -> {
                    // Ignores pull-to-refresh while the very first page is still in flight.
                    if (isFirstLoad)
                        return@subscribeVMUiIntent
                    // Cancels any request still in flight before the list is cleared, so an old
                    // page is not appended onto the emptied data.
                    cancelLoadNextPage()
                    //重置信息
                    if (uiStateFlow.value.endReached) {
                        page.set(0)
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = emptyList(),
                                lastItemId = "",//最后一个Id
                                endReached = false,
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
                    // A retry passes false, so UiState.isFirstLoad is raised only for a non-retry
                    // refresh.
                    loadNextPage(!uiIntent.isRetry)
                }
                
                is HomeSquareContract.UiIntent.OnLoadNextPage -> {
                    loadNextPage()
                }
                
                is HomeSquareContract.UiIntent.LikeItem -> {
                    likeItem(uiIntent)
                }
            }
        }
    }
    
    private fun cancelLoadNextPage() {
        loadNextPageJob?.cancel()
        loadNextPageJob = null
    }
    
    private fun loadNextPage(isRefresh: Boolean = false, doOnEnd: (() -> Unit)? = null) {
        // Drops calls while a request is running, such as repeated scroll-end intents.
        if (uiStateFlow.value.pageLoadState == PageLoadState.Loading)
            return//不重复加载
        // Once the first page proved short, no more loads run until a Refresh resets onlyOnePage.
        if (uiStateFlow.value.onlyOnePage) {
            return//如果已经超出分页数据量那么不加载
        }
        // Read before the next line overwrites it, so isNewIn follows the flag left by the
        // previous call, not this call's isRefresh.
        val isFirstLoad = uiStateFlow.value.isFirstLoad
        setUiState {
            copy(
                pageLoadState = PageLoadState.Loading,
                isFirstLoad = isRefresh
            )
        }
        
        // The login check and the request run on the IO dispatcher.
        loadNextPageJob = viewModelScope.launch(Dispatchers.IO) {
            val isLogin = localRepo.isCurrentUserBindPhone()
            
            // The counter is taken only once the job runs, given back when the request fails and
            // reset after a short page. The page number and log line therefore describe this
            // request, not the call that launched it.
            val loadPage: Int = page.incrementAndGet()
            
            // Set to 1 when that earlier flag was true, and null otherwise.
            val isNewIn = if (isFirstLoad) 1 else null
            
            Logger.e("${LOG_PREFIX}加载第${loadPage}页")
            
            // The request lambda reads lastItemId from the state at the moment it sends. onError
            // hands the page number back, so the next try asks for the same page. A null list
            // keeps the number used up.
            flowRequestAndCollect(
                onSuccess = { pageData: ApiListData<PostResp>? ->
                    val list: List<PostResp>? = pageData?.items
                    launch(Dispatchers.IO) {
                        // The merge reads data from the state and writes it back. The lock stops
                        // two merges from overwriting each other's appended items.
                        mutex.withLock {
                            // A null list ends loading with the data unchanged.
                            if (list == null) {
                                setUiState {
                                    copy(
                                        pageLoadState = PageLoadState.Success,
                                        isFirstLoad = false,
                                        isLogin = isLogin
                                    )
                                }
                                doOnEnd?.invoke()
                                Logger.e("${LOG_PREFIX}加载第${loadPage}页失败 数据返回为空")
                            } else {
                                val size = list.size
                                val itemId = list.lastOrNull()?.itemId ?: ""
                                //合并数据
                                val mutableList = uiStateFlow.value.data.toMutableList()
                                mutableList.addAll(list)
                                
                                val endReached: Boolean
                                var onlyOnePage: Boolean = uiStateFlow.value.onlyOnePage
                                
                                // Example: pages 1 and 2 return 10 items each and page 3 returns
                                // 4. endReached turns true and the counter goes back to 0, so the
                                // next load asks for page 1 again and appends it. If page 1 itself
                                // returns 4 items, onlyOnePage is set instead.
                                if (size >= 0 && size < PAGE_SIZE) {//加载完成时 不够数据
                                    endReached = true
                                    if (loadPage == 1) {
                                        onlyOnePage = true
                                        Logger.e("${LOG_PREFIX}加载第${loadPage}页 数据不足 不再循环展示")
                                    } else
                                        Logger.e("${LOG_PREFIX}加载第${loadPage}页 判断下一页需要重复")
                                    page.set(0)//刷新page
                                } else {
                                    // A full page keeps the existing flag, so after a wrap-around
                                    // endReached stays true until a refresh.
                                    endReached = uiStateFlow.value.endReached
                                }
                                setUiState {
                                    copy(
                                        pageLoadState = PageLoadState.Success,
                                        data = mutableList,
                                        lastItemId = if (size >= PAGE_SIZE) {
                                            // Only a full page moves the cursor. A 10-item page
                                            // whose last itemId is empty keeps the previous
                                            // cursor, and a short page clears it to empty so the
                                            // wrapped-around request goes out without one.
                                            if (itemId.isEmpty()) {
                                                uiStateFlow.value.lastItemId
                                            } else {
                                                itemId
                                            }
                                        } else ""
                                        ,//循环展示 记录
                                        endReached = endReached,
                                        onlyOnePage = onlyOnePage,
                                        isFirstLoad = false,
                                        isLogin = isLogin
                                    )
                                }
                                doOnEnd?.invoke()
                                Logger.e("${LOG_PREFIX}加载第${loadPage}页成功 条数=${size}")
                            }
                        }
                    }
                },
                onError = {
                    page.decrementAndGet()
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Failed,
                            isFirstLoad = false,
                            isLogin = isLogin
                        )
                    }
                    doOnEnd?.invoke()
                    Logger.e("${LOG_PREFIX}加载第${loadPage}页失败 接口失败=${this}")
                },
                request = {
                    postRepository.getFeed(
                        PostFeedReq(
                            requireNum = PAGE_SIZE,
                            current = loadPage,
                            isNewIn = isNewIn,
                            lastItemId = uiStateFlow.value.lastItemId
                        )
                    )
                }
            )
        }
    }
    
    /**
     * Reads the VIP and ad-permission flags once from storage and copies both into the state in a
     * single update.
     */
    fun vipState() {
        viewModelScope.launch {
            flow {
                emit(
                    Pair(
                        storageRepository.getVipState(),
                        storageRepository.isAllowAd()
                    )
                )
            }.collect {
                setUiState {
                    copy(isVip = it.first, isAllowAd = it.second)
                }
            }
        }
    }
    
    /**
     * 刷新登录状态
     */
    fun refreshLoginState() = viewModelScope.launch {
        // The first call after construction only clears the flag; every later call re-reads the
        // binding state.
        if (isFirst) {
            isFirst = false
        } else {
            val isLogin = localRepo.isCurrentUserBindPhone()
            setUiState {
                copy(
                    isLogin = isLogin
                )
            }
        }
    }
    
    override fun onCleared() {
        // Resets the shared AdHelper's express-ad state before the base class clears the VM.
        AdHelper.getInstance().resetExpressAdState()
        super.onCleared()
    }
    
    /**
     * 点赞
     */
    private fun likeItem(uiIntent: HomeSquareContract.UiIntent.LikeItem): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // A guest gets a GoToLogin effect and no request is sent.
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect { HomeSquareContract.UiEffect.GoToLogin }
            } else {
                val mutableSet = uiStateFlow.value.likeItemChangeList.toMutableSet()
                // Membership is taken before the request; it decides whether a success removes or
                // adds the id.
                val isChanged = mutableSet.contains(uiIntent.itemId)
                flowRequestAndCollect(
                    request = {
                        postRepository.likePost(
                            LikePostReq(
                                itemId = uiIntent.itemId,
                                likeType = uiIntent.type.convertToSubmoduleContentType()
                            )
                        )
                    },
                    onSuccess = {
                        setUiState {
                            // Rebuilt from the state current at success time, so other items
                            // changed in the meantime are kept. Each successful request flips this
                            // item's membership, and errors change nothing.
                            val mutableSet = likeItemChangeList.toMutableSet()
                            if (isChanged) mutableSet.remove(uiIntent.itemId)
                            else {
                                mutableSet.add(uiIntent.itemId)
                                // Tracking fires only when the id is added, not when it is
                                // removed.
                                TrackManager.getInstance().track(
                                    countType = CountType.Action,
                                    pageCode = "discover",
                                    code = "like_click",
                                    param = mapOf(
                                        "postId" to uiIntent.itemId,
                                        "eventCode" to "COMPLETE_LIKE",
                                        "siteId" to AppBuildConfig.siteId
                                    )
                                )
                            }
                            copy(likeItemChangeList = mutableSet)
                        }
                    },
                    onError = {})
            }
        }
    
    /**
     * Dagger generates this factory; it passes the ChannelResp as the assisted argument when
     * creating the VM.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ChannelResp, HomeSquareVM> {
        override fun create(param: ChannelResp): HomeSquareVM
    }
}
