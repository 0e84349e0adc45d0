/*
 * Backs a recommended-posts feed screen by loading paged posts, handling refresh, load-more,
 * sub-item selection and likes, and tracking whether the user has a bound phone. Intents from
 * subscribeVMUiIntent are routed either to loadFeedData and likeItem or straight to setUiState.
 * Paging relies on the shared page counter and loadFeedJob: refresh resets the counter and cancels
 * the running job before loading, so the next request is page 1 and replaces the list. Liking
 * needs isLogin, otherwise a GoToLogin effect is sent.
 */
package com.syverio.home.ui.choiceness.recommend

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.PostRepository
import com.syverio.event.TrackManager
import com.syverio.home.ui.choiceness.recommend.ChoicenessRecommendContract.UiEffect
import com.syverio.home.ui.choiceness.recommend.ChoicenessRecommendContract.UiIntent
import com.syverio.home.ui.choiceness.recommend.ChoicenessRecommendContract.UiState
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.LikePostReq
import com.syverio.model.request.PostFeedReq
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class ChoicenessRecommendVm @Inject constructor(
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {

    /**
     * Holds the latest feed request; load-more checks whether it is active, and refresh cancels
     * it.
     */
    var loadFeedJob: Job? = null

    /**
     * Last page number requested; it is incremented before each request, so the first request
     * after creation or refresh asks for page 1.
     */
    private val page = AtomicInteger(0)

    /**
     * Snapshot-state map, so composables that read an entry recompose when it changes.
     */
    val imageHeightMap = mutableStateMapOf<String, Int>()

    init {
        subscribeIntents()
        //加载初始数据
        loadFeedData()
        // Login state arrives asynchronously, so isLogin keeps the UiState default until this
        // lookup finishes.
        viewModelScope.launch {
            val isLogin = localRepo.isCurrentUserBindPhone()
            setUiState { copy(isLogin = isLogin) }
        }
    }

    /**
     * The init block already reads the login state, so the first refreshLoginState call has
     * nothing new to fetch.
     */
    private var isFirst = true
    fun refreshLoginState() = viewModelScope.launch {
        // 首次调用时跳过刷新
        if (isFirst) {
            isFirst = false
            return@launch
        }
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState { copy(isLogin = isLogin) }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {

                is UiIntent.OnLoadMore -> {
                    // Starts a request only when no feed job is running, so repeated triggers
                    // neither overlap nor jump several pages ahead.
                    if (loadFeedJob?.isActive != true) loadFeedData()
                }

                is UiIntent.OnRefresh -> {
                    setUiState {
                        copy(isRefresh = true)
                    }
                    // Resetting before the new load matters: loadFeedData increments to 1, and
                    // page 1 replaces the list instead of appending to it.
                    page.set(0)
                    cancelLoadFeedData()
                    loadFeedData()
                }

                is UiIntent.OnChangeSubItem -> {
                    setUiState {
                        copy(selectedItem = intent.itemName)
                    }
                }

                is UiIntent.LikeItem -> {
                    likeItem(intent)
                }
            }
        }
    }

    private fun cancelLoadFeedData() {
        loadFeedJob?.cancel()
        loadFeedJob = null
    }

    private fun loadFeedData() {
        loadFeedJob = viewModelScope.launch(Dispatchers.IO) {
            // Reserves this job's page number, for example 0 to 1 after a refresh and 1 to 2 on
            // the next load-more.
            val queryPage = page.incrementAndGet()
            setUiState {
                copy(pageLoadState = PageLoadState.Loading)
            }

            // The request asks for 10 items of queryPage, sends lastItemId from the current state
            // as a cursor, and sends isNewIn as 1 or null.
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = {
                    val data = it?.items ?: emptyList()
                    val allData = if (queryPage > 1) {
                        // Later pages append to the shown list, for example 10 existing plus 7 new
                        // gives 17.
                        uiStateFlow.value.data + data
                    } else {
                        data
                    }

                    setUiState {
                        // A page shorter than the 10 requested marks the end, for example 7 items
                        // sets endReached; lastItemId becomes empty when the page has no items.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            data = allData,
                            lastItemId = data.lastOrNull()?.itemId ?: "",
                            endReached = data.size < 10,
                            isRefresh = false)
                    }

                },
                onError = {
                    setUiState {
                        // On failure the list already shown is kept and only the load state and
                        // refresh flag change.
                        copy(
                            pageLoadState = PageLoadState.Failed,
                            isRefresh = false)
                    }
                },
                request = {
                    val req = PostFeedReq(
                        requireNum = 10,
                        current = queryPage,
                        isNewIn = if (uiStateFlow.value.isNewIn) 1 else null,
                        lastItemId = uiStateFlow.value.lastItemId)
                    postRepository.getFeed(req)
                }
            )
        }
    }

    /**
     * The login check runs before any network call, so a user who is not logged in only gets the
     * GoToLogin effect.
     */
    private fun likeItem(uiIntent: UiIntent.LikeItem) = viewModelScope.launch(Dispatchers.IO) {
        if (uiStateFlow.value.isLogin.not()) {
            sendUiEffect { UiEffect.GoToLogin }
            return@launch
        }
        // On success the current liked set is copied and checked, and this copy, with the
        // item toggled, becomes the new state.
        flowRequestAndCollect(
            showDialogLoading = false,
            onSuccess = {
                setUiState {
                    val originSet = likeItemChangeList.toMutableSet()
                    val isLiked = originSet.contains(uiIntent.itemId)
                    if (isLiked) {
                        originSet.remove(uiIntent.itemId)
                    } else {
                        originSet.add(uiIntent.itemId)
                        // Tracking fires only when the item is added to the liked set, never when
                        // it is removed.
                        TrackManager.getInstance().track(
                            countType = CountType.Action,
                            pageCode = "discover",
                            code = "like_click",
                            param = mapOf(
                                "postId" to uiIntent.itemId,
                                "eventCode" to "COMPLETE_LIKE",
                                "siteId" to AppBuildConfig.siteId,
                            )
                        )
                    }
                    copy(likeItemChangeList = originSet)
                }
            },
            onError = {
            },
            request = {
                val req = LikePostReq(
                    itemId = uiIntent.itemId,
                    likeType = uiIntent.type.convertToSubmoduleContentType()
                )
                postRepository.likePost(req)
            }
        )
    }
}
