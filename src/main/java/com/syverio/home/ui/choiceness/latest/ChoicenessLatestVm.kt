/*
 * Holds the state of a latest-posts feed screen and loads its pages. On creation it subscribes to
 * UI intents and then loads the first page. Refresh resets the shared page counter, cancels any
 * running load and starts a new one, while load-more starts a load only when no load is active.
 * Each load asks for ten items after the stored last item id, then replaces or appends to the
 * data. Likes use the login flag set by refreshLoginState and toggle the item id in a change set
 * once the request succeeds.
 */
package com.syverio.home.ui.choiceness.latest

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.PostRepository
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.LikePostReq
import com.syverio.model.request.PostFeedReq
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChoicenessLatestVm @Inject constructor(
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository
) : BaseRequestVM(),
    IMVIVMDelegate<ChoicenessLatestContract.UiState, ChoicenessLatestContract.UiIntent, ChoicenessLatestContract.UiEffect> by MVIVMDelegateImpl(
        ChoicenessLatestContract.UiState()
    ) {

    /**
     * Holds the last requested page number, shared by refresh and every load, so a value of 0
     * means the next load asks for page 1.
     */
    private val page = AtomicInteger(0)

    // 按 key 记录图片高度
    val imageHeightMap = mutableStateMapOf<String, Int>()
    /**
     * Handle to the current feed load; load-more checks it to avoid overlapping loads, and refresh
     * cancels it.
     */
    var loadFeedJob: Job? = null

    init {
        subscribeIntents()
        loadFeedData()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent(handleIntents = {
            when (it) {
                // 刷新
                is ChoicenessLatestContract.UiIntent.OnRefresh -> {
                    setUiState { copy(isRefresh = it.isRefresh) }
                    // Resetting to 0 makes the next loadFeedData increment to page 1, which
                    // replaces the list instead of appending to it.
                    page.getAndSet(0)
                    // The old load is cancelled before the new one starts, so a request made
                    // before the refresh does not keep running alongside the new one.
                    cancelLoadFeedData()
                    loadFeedData()
                }
                // 加载更多
                is ChoicenessLatestContract.UiIntent.OnLoadMore -> {
                    // A null or finished job lets a new page load start; while a load is active,
                    // load-more does nothing.
                    if (loadFeedJob?.isActive != true) loadFeedData()
                }
                // 切换子模块内容
                is ChoicenessLatestContract.UiIntent.OnChangeSubItem -> {
                    setUiState { copy(selectedItem = it.itemName) }
                }
                // 点击喜欢
                is ChoicenessLatestContract.UiIntent.LikeItem -> {
                    likeItem(it)
                }
            }
        })
    }

    private fun cancelLoadFeedData() {
        loadFeedJob?.cancel()
        loadFeedJob = null
    }

    // 检查 isLogin 状态
    fun refreshLoginState() = viewModelScope.launch {
        // The login flag here is true only when the local repository reports that the current user
        // has a bound phone.
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState { copy(isLogin = isLogin) }
    }

    private fun loadFeedData() {
        loadFeedJob = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // The counter is incremented inside the coroutine; for example, after a reset and two
            // loads it holds 2, so the next load asks for current = 3.
            val itemIndex = page.incrementAndGet()
            setUiState { copy(pageLoadState = PageLoadState.Loading) }
            flowRequestAndCollect(
                false,
                request = {
                    postRepository.getFeedLatest(
                        PostFeedReq(
                            requireNum = 10,
                            current = itemIndex,
                            lastItemId = uiStateFlow.value.lastItemId,
                            isNewIn = if (uiStateFlow.value.isNewIn) 1 else null
                        )
                    )
                },
                onSuccess = {
                    val items = it?.items ?: listOf()
                    val newData = if (itemIndex > 1) uiStateFlow.value.data + items else items
                    setUiState {
                        // Page 1 replaces the data and later pages append to it; for example, page
                        // 3 returning 4 items appends them and sets endReached, because 4 < 10. An
                        // empty page sets lastItemId to "".
                        copy(
                            data = newData,
                            isRefresh = false,
                            lastItemId = items.lastOrNull()?.itemId ?: "",
                            endReached = items.size < 10,
                            pageLoadState = PageLoadState.Success)
                    }
                },
                onError = {
                    setUiState { copy(pageLoadState = PageLoadState.Failed, isRefresh = false) }
                }
            )
        }
    }

    private fun likeItem(uiIntent: ChoicenessLatestContract.UiIntent.LikeItem) =
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // If the user is not logged in, this sends only the GoToLogin effect and makes no
            // request.
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect { ChoicenessLatestContract.UiEffect.GoToLogin }
                return@launch
            }
            val currentSet = uiStateFlow.value.likeItemChangeList.toMutableSet()
            // Membership is read before the request, and on success it decides the toggle: the id
            // is removed if it was present and added otherwise.
            val isInlist = currentSet.contains(uiIntent.itemId)
            flowRequestAndCollect(
                false,
                request = {
                    postRepository.likePost(
                        LikePostReq(
                            uiIntent.itemId,
                            uiIntent.type.convertToSubmoduleContentType()
                        )
                    )
                },
                onSuccess = {
                    setUiState {
                        copy(
                            likeItemChangeList = likeItemChangeList.toMutableSet().apply {
                                if (isInlist) {
                                    remove(uiIntent.itemId)
                                } else {
                                    add(uiIntent.itemId)
                                    // The like event is tracked only when the id is added, not
                                    // when it is removed.
                                    TrackManager.getInstance().track(
                                        CountType.Action,
                                        "discover",
                                        "like_click",
                                        mapOf("postId" to uiIntent.itemId, "eventCode" to "COMPLETE_LIKE", "siteId" to AppBuildConfig.siteId))
                                }
                            }
                        )
                    }
                },
                onError = {}
            )
        }
}
