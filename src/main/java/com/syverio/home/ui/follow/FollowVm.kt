/*
 * Loads the follow feed page by page, along with the recommended users and the login, VIP and ad
 * flags, into a shared FollowContract.UiState, and handles the screen's intents. Intents arrive
 * through subscribeVMUiIntent and lead to loadNextPage, getFollowUsers, likeItem or followUser.
 * Each of these launches a request and writes its result back with setUiState. Paging state is
 * split between the page counter, which gives the page number sent, and the lastItemId, endReached
 * and pageLoadState fields of the state. A mutex serialises the merging of pages, and Refresh is
 * ignored until the first load started in init has finished.
 */
package com.syverio.home.ui.follow

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.Logger
import com.syverio.common.util.logE
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.UserRepository
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.LikePostReq
import com.syverio.model.request.PostFeedReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val TAG = "FollowVm"

class FollowVm @AssistedInject constructor(
    @Assisted private val params: com.syverio.model.common.ChannelResp,
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
    private val storageRepository: LocalStorageRepository,
    private val userRepository: UserRepository,
) : BaseRequestVM(), IMVIVMDelegate<FollowContract.UiState, FollowContract.UiIntent, FollowContract.UiEffect> by MVIVMDelegateImpl(
    FollowContract.UiState()
) {
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<com.syverio.model.common.ChannelResp, FollowVm> {
        override fun create(param: com.syverio.model.common.ChannelResp): FollowVm
    }

    companion object {
        /** 关注、首页信息流分页加载相关：日志前缀 */
        const val LOG_PREFIX = "首页-帖子信息流-"

        /** 关注、首页信息流分页加载相关：每页显示数量 */
        const val PAGE_SIZE = 10
    }

    /**
     * Handle of the latest page load, kept so that Refresh can cancel a load still in flight
     * before it clears the list.
     */
    private var loadNextPageJob: Job? = null

    val imageHeightMap = mutableStateMapOf<String, Int>()
    private val mutex = Mutex()
    /**
     * Number of the last page requested, raised before each request and lowered again on error so
     * the failed page is asked for again; e.g. pages 1 and 2 loaded, page 3 fails, the counter
     * returns to 2 and the next load requests 3 again.
     */
    private val page = AtomicInteger(0)
    /**
     * Separate from UiState.isFirstLoad: this flag only gates Refresh intents, while the state
     * flag decides whether a request carries isNewIn.
     */
    private var isFirstLoad = true
    /**
     * Set at the end of init so that the first refreshLoginState call after construction does
     * nothing.
     */
    private var isFirst = false

    init {
        subscribeIntents()
        getFollowUsers()
        // The callback sets the ViewModel's isFirstLoad field, so Refresh intents are ignored
        // until this first load's doOnEnd runs. That happens on any result or on an error.
        loadNextPage { isFirstLoad = false }
        isFirst = true
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is FollowContract.UiIntent.Refresh -> {
                    if (isFirstLoad) return@subscribeVMUiIntent
                    cancelLoadNextPage()
                    // 先重置页码，确保后续重新计算成功
                    if (uiStateFlow.value.endReached) {
                        // When the end was not reached, the counter and lastItemId keep their
                        // values, so the refresh requests the page after the last one loaded, not
                        // page 1; data and endReached are still cleared in both branches because
                        // loadNextPage returns early while endReached or onlyOnePage is set.
                        page.set(0)
                        setUiState { copy(pageLoadState = PageLoadState.Success, data = emptyList(), endReached = false, onlyOnePage = false, lastItemId = "") }
                    } else {
                        setUiState { copy(pageLoadState = PageLoadState.Success, data = emptyList(), endReached = false, onlyOnePage = false) }
                    }
                    getFollowUsers()
                    // A user refresh passes isRefresh true and a retry passes false; the flag
                    // stays in state until the load ends.
                    loadNextPage(isRefresh = !it.isRetry)
                }

                is FollowContract.UiIntent.OnLoadNextPage -> loadNextPage()

                is FollowContract.UiIntent.LikeItem -> {
                    likeItem(it)
                }

                is FollowContract.UiIntent.OnFollow -> {
                    followUser(it)
                }
            }
        }
    }

    /**
     * Refresh sets pageLoadState to Success right after this, because loadNextPage returns early
     * while Loading is still set.
     */
    private fun cancelLoadNextPage() {
        loadNextPageJob?.cancel()
        loadNextPageJob = null
    }


    /**
     * 关注、首页信息流分页加载相关：实现分页加载
     * 没有更多数据了，那就不会再加载
     */
    private fun loadNextPage(isRefresh: Boolean = false, doOnEnd: (() -> Unit)? = null) {
        // A load in progress, a single-page feed or a reached end each make the call a no-op; in
        // this class onlyOnePage is only ever reset to false.
        if (uiStateFlow.value.pageLoadState == PageLoadState.Loading) {
            return
        }
        if (uiStateFlow.value.onlyOnePage) {
            return
        }
        if (uiStateFlow.value.endReached) {
            return
        }
        // Read before the update below sets it false, so only the first load that passes the
        // guards sends isNewIn = 1, and every later request, including those after Refresh, sends
        // null.
        val isFirstLoad = uiStateFlow.value.isFirstLoad
        // Loading is set before the coroutine starts so that a second call made right away stops
        // at the guard above.
        setUiState { copy(pageLoadState = PageLoadState.Loading, isFirstLoad = false, isRefresh = isRefresh) }
        loadNextPageJob = viewModelScope.launch(Dispatchers.IO) {
            val isLogin = localRepo.isCurrentUserBindPhone()
            val tempPage = page.incrementAndGet()
            Logger.e(LOG_PREFIX + "加载第${tempPage}页")
            val isNewIn = if (isFirstLoad) 1 else null
            flowRequestAndCollect(showDialogLoading = false, onSuccess = { listData ->
                val data = listData?.items
                this@launch.launch(Dispatchers.IO) {
                    // The read of the current list and the write of the merged list run under the
                    // mutex, so two responses finishing together cannot drop each other's items.
                    mutex.withLock {
                        if (data == null) {
                            // With null items, Loading is cleared but endReached, page and data
                            // stay as they are, and doOnEnd is still invoked.
                            setUiState { copy(pageLoadState = PageLoadState.Success, isRefresh = false, isLogin = isLogin) }
                            doOnEnd?.invoke()
                            Logger.e(LOG_PREFIX + "加载第${tempPage}页失败 数据返回为空")
                        } else {
                            val dataList = uiStateFlow.value.data.toMutableList()
                            // Page 1 replaces the list instead of extending it; e.g. after Refresh
                            // with the end reached, the counter was reset to 0, this request was
                            // page 1 and any items still in state are dropped.
                            if (page.get() == 1) {
                                // 第一页-下拉刷新
                                dataList.clear()
                            }
                            dataList.addAll(data)
                            setUiState {
                                // A short page ends paging: with PAGE_SIZE 10, 7 items set
                                // endReached; exactly 10 leave it false, so the next request may
                                // return none, which also sets endReached and makes lastItemId
                                // empty.
                                val endReached = data.size < PAGE_SIZE
                                copy(pageLoadState = PageLoadState.Success, data = dataList, isRefresh = false, isLogin = isLogin, endReached = endReached, lastItemId = data.lastOrNull()?.itemId ?: "")
                            }
                            doOnEnd?.invoke()
                        }
                    }

                }
            }, onError = {
                page.decrementAndGet()
                setUiState { copy(pageLoadState = PageLoadState.Failed, isRefresh = false, isLogin = isLogin) }
                doOnEnd?.invoke()
                Logger.e(LOG_PREFIX + "加载第${tempPage}页失败 接口失败=${this}")
            }, request = {
                postRepository.getFeedFollow(PostFeedReq(PAGE_SIZE, tempPage, isNewIn = isNewIn, lastItemId = uiStateFlow.value.lastItemId))
            })
        }
    }

    /**
     * Reads the VIP state and ad permission from local storage once and stores both; the flow
     * emits a single pair, so each call makes one state update.
     */
    fun vipState() {
        viewModelScope.launch {
            flow {
                emit(Pair(storageRepository.getVipState(), storageRepository.isAllowAd()))
            }.collect {
                setUiState {
                    copy(isVip = it.first, isAllowAd = it.second)
                }
            }
        }
    }

    // 用户退出登录或登录后刷新数据，true表示登录
    fun refreshLoginState(): Job {
        return viewModelScope.launch {
            // The first call after construction only clears the flag and skips the read; isLogin
            // is then set by the initial page load, which writes it on every outcome.
            if (isFirst) {
                isFirst = false
                return@launch
            }

            val isLogin = localRepo.isCurrentUserBindPhone()
            setUiState {
                copy(isLogin = isLogin)
            }
        }
    }

    override fun onCleared() {
        // Resets the shared AdHelper ad state before the base cleanup runs.
        AdHelper.getInstance().resetExpressAdState()
        super.onCleared()
    }

    /**
     * 关注用户
     */
    private fun followUser(follow: FollowContract.UiIntent.OnFollow) {
        // On success only the user with the matching id changes: isFollow flips and fanCount moves
        // by one in step, e.g. a followed user with 5 fans becomes unfollowed with 4, while a null
        // fanCount stays null; the same request is sent whatever isFollow was.
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(showDialogLoading = true, onSuccess = {
                setUiState {
                    copy(kocUsers = kocUsers.map { u ->
                        if (u.userId == follow.userId) u.copy(
                            fanCount = if (u.isFollow) u.fanCount?.minus(1L) else u.fanCount?.plus(1L),
                            isFollow = !u.isFollow
                        )
                        else u
                    })
                }
            }, onError = {
                logE("FollowVm", "获取推荐关注列表失败： $this")
            }, request = {
                userRepository.followUserById(follow.userId)
            })
        }
    }

    /**
     * 获取推荐关注列表
     */
    private fun getFollowUsers() {
        // A null result empties the recommended list, while an error is only logged and leaves the
        // previous list in place.
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(showDialogLoading = false, onSuccess = {
                setUiState {
                    copy(kocUsers = it ?: emptyList())
                }
            }, onError = {
                logE("FollowVm", "获取推荐关注列表失败： $this")
            }, request = {
                postRepository.getRecommendUser()
            })
        }
    }


    /**
     * 点赞
     */
    private fun likeItem(uiIntent: FollowContract.UiIntent.LikeItem) = viewModelScope.launch(Dispatchers.IO) {
        // Without login the screen is asked to open login and no request is sent.
        if (!uiStateFlow.value.isLogin) {
            sendUiEffect { FollowContract.UiEffect.GoToLogin }
            return@launch
        }

        val likeItemChangeList = uiStateFlow.value.likeItemChangeList.toMutableSet()
        // isChanged comes from a snapshot taken before the request; on success the id is removed
        // if it was present and added otherwise, and only the adding case sends the like_click
        // tracking event.
        val isChanged = likeItemChangeList.contains(uiIntent.itemId)
        flowRequestAndCollect(showDialogLoading = false, onSuccess = {
            setUiState {
                // The set is copied again from the current state inside setUiState so that changes
                // to other ids made during the request are kept.
                val likeItemChangeList = this.likeItemChangeList.toMutableSet()
                if (isChanged) {
                    likeItemChangeList.remove(uiIntent.itemId)
                } else {
                    likeItemChangeList.add(uiIntent.itemId)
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
                copy(likeItemChangeList = likeItemChangeList)
            }
        }, onError = {

        }, request = {
            postRepository.likePost(LikePostReq(uiIntent.itemId, uiIntent.type.convertToSubmoduleContentType()))
        })
    }
}
