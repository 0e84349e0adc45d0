/*
 * Runs a paged video feed screen as an MVI state holder: intents from the delegate are routed in
 * subscribeIntents to handlers that load feed pages, toggle dialogs or patch single posts in the
 * list. Network calls run in viewModelScope on Dispatchers.IO and write results back through
 * setUiState. The page counter is advanced before each feed request and rolled back on failure,
 * and a mutex makes feed requests and their appends run one at a time. A separate StateFlow holds
 * the current video index, and refreshLoginState and vipState copy local profile values into state
 * when called.
 */
package com.syverio.hot.ui

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.hot.ui.HotContract.UiEffect
import com.syverio.hot.ui.HotContract.UiIntent
import com.syverio.hot.ui.HotContract.UiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.LikePostReq
import com.syverio.model.request.PostVideoReq
import com.syverio.network.apiresult.ApiResult as NetworkResp
import com.syverio.model.post.PostResp
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The MVI delegate starts from a default UiState, and the handlers below read it through
 * uiStateFlow and replace it with setUiState.
 */
class HotVm @Inject internal constructor(
    internal val videoRepository: VideoRepository,
    internal val postRepository: PostRepository,
    private val storageRepository: LocalStorageRepository,
    private val localRepo: LocalProfileRepository,
    private val novelController: NovelPlayerController,
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(
    UiState()
) {
    /**
     * Last feed page requested. It starts at 0 so the first load asks for page 1. Refresh sets it
     * back to 0, and a failed load decrements it so the same page is asked for again.
     */
    private val page = AtomicInteger(0)
    private val commentPage = AtomicInteger(0)
    /**
     * Held around each feed request and its append, so responses from overlapping loads are added
     * one at a time instead of interleaving.
     */
    private val mutex = Mutex()

    /**
     * -1 means no video index has been saved yet; saveCurrentVideoIndex is the only writer.
     */
    private val _currentVideoIndex = MutableStateFlow(-1)
    val currentVideoIndex: StateFlow<Int> = _currentVideoIndex.asStateFlow()

    init {
        // Intent handling starts as soon as the view model is constructed.
        subscribeIntents()
    }

    fun pauseAudio() {
        // playPause is only called while isPlaying is true, so a controller that is not playing is
        // left alone.
        if (novelController.isPlaying.value){
            novelController.playPause()
        }
    }

    fun saveCurrentVideoIndex(index: Int) {
        _currentVideoIndex.value = index
    }

    fun getCurrentVideoIndex(): Int = _currentVideoIndex.value

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is UiIntent.OnLoadNextPage -> loadNextPage()
                is UiIntent.Refresh -> {
                    // The counter returns to 0 and the list is emptied, so the next load fetches
                    // page 1 into an empty list. Success is set here because after the first load
                    // isFirstLoad is false and loadNextPage keeps the current state for page 1, so
                    // no Loading state is shown during a refresh.
                    page.set(0)
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            data =  listOf(),
                        )
                    }
                    loadNextPage()
                }
                is UiIntent.LikeItem -> likeItem(it.isLike, it.itemId, it.type, it.isCollection)
                is UiIntent.FavoriteItem -> favoriteItem(it.itemId)
                is UiIntent.ToggleCollectionDialog -> {
                    setUiState { copy(isShowCollectionDialog = it.isShow) }
                }
                is UiIntent.OnLoadCollectionVideo -> {
                    getVideoCollection(it.collectionId)
                }
                is UiIntent.OnShowFeedback -> {
                    setUiState { copy(isShowFeedback = it.isShow) }
                }
                is UiIntent.OnChangeShareDialog -> {
                    if (it.isShow) {
                        // The dialog is not shown yet. getWxSecret sets isShowShareDialog only
                        // after the secret arrives, so a failed request leaves the dialog hidden.
                        getWxSecret()
                    } else {
                        setUiState { copy(isShowShareDialog = it.isShow) }
                    }
                }
                is UiIntent.OnChangeCommentListDialog -> {
                    setUiState { copy(isShowCommentListDialog = it.isShow) }
                }

                is UiIntent.OnChangeCommentNumber -> {
                    // Every post whose itemId matches gets the new commentCount, and all other
                    // posts are kept unchanged.
                    val list = uiStateFlow.value.data.toMutableList()
                        .map { item: PostResp ->
                                when {
                                    item.itemId == it.itemId -> item.copy(
                                        commentCount = it.number
                                    )
                                    else -> item
                                }
                        }
                    setUiState { copy(data = list) }
                }

                is UiIntent.OnShowUnlistDialog -> {
                    setUiState { copy(isShowUnlistDialog = it.isShow) }
                }

                is UiIntent.OnChangeItemStatus -> {
                    val list = uiStateFlow.value.data.map { post ->
                        if (post.itemId == it.itemId) {
                            // The new status comes from isActive: an active post becomes INACTIVE
                            // and any other post becomes ACTIVE.
                            post.copy(status = if (post.isActive) "INACTIVE" else "ACTIVE")
                        } else {
                            post
                        }
                    }
                    setUiState { copy(data = list) }
                }
            }
        }
    }

    private fun loadNextPage() {
        // Read before launching, so the Loading decision uses the state from when the intent was
        // handled.
        val isFirstLoad = uiStateFlow.value.isFirstLoad
        // The page is claimed at once, for example 2 becomes 3, so two quick calls request
        // different pages even though both coroutines run later.
        val curPage = page.incrementAndGet()
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // Page 1 is either the first load or a refresh, and it shows Loading only while
            // isFirstLoad is true. Every later page always shows Loading.
            if (curPage == 0 || curPage == 1) {
                setUiState {
                    copy(
                        pageLoadState = if (isFirstLoad) PageLoadState.Loading else pageLoadState,
                    )
                }
            } else {
                setUiState {
                    copy(
                        pageLoadState = PageLoadState.Loading,
                    )
                }
            }
            try {
                mutex.withLock {
                    // A missing body or item list counts as an empty page, which is still appended
                    // and marked Success. Any thrown error goes to the catch below.
                    val postList = videoRepository.getVideoFeed(
                        PostVideoReq(current = curPage.toLong(), requireNum = PAGE_SIZE.toLong())
                    ).getOrThrow()?.data?.items.orEmpty()
                    // New posts are appended inside setUiState, so the list is built from the
                    // current state rather than from a copy read earlier.
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            isFirstLoad = false,
                            data = data + postList,
                        )
                    }
                }
            } catch (error: Throwable) {
                // Gives back the claimed page, so a failed page 3 leaves the counter at 2 and the
                // next OnLoadNextPage asks for page 3 again.
                page.decrementAndGet()
                setUiState { copy(pageLoadState = PageLoadState.Failed) }
            }
        }
    }

    /** 刷新登录状态 */
    fun refreshLoginState(): Job = viewModelScope.launch {
        // isLogin follows whether the current user has a bound phone, not whether a user id
        // exists.
        val isBindPhone = localRepo.isCurrentUserBindPhone()
        val currentUserId = localRepo.getCurrentUserId()
        setUiState {
            copy(
                isLogin = isBindPhone,
                userId = currentUserId
            )
        }
    }

    fun vipState() {
        viewModelScope.launch {
            // A single-value flow: reads the VIP flag once and pushes it, with the stored allow-ad
            // flag, into state.
            flow<Boolean> {
                val isVip = localRepo.isUserVip()
                emit(isVip)
            }.collect { isVip ->
                setUiState {
                    copy(isVip = isVip, isAllowAd = storageRepository.isAllowAd())
                }
            }
        }
    }

    override fun onCleared() {
        // Resets the shared draw ad state in AdHelper before the base class clears the view model.
        AdHelper.getInstance().resetDrawAdState()
        super.onCleared()
    }

    private fun getWxSecret() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // Only a successful response sets the secret and opens the dialog. Any other result is
            // ignored, with no error state.
            when(val response = postRepository.getWxchatSecret()) {
                is NetworkResp.Success -> {
                    setUiState {
                        copy(
                            wxSecret = response.data.data,
                            isShowShareDialog = true
                        )
                    }
                }
                else -> {}
            }
        }
    }

    fun getVideoCollection(collectionId: String) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            when (val response = videoRepository.getVideoCollection(collectionId)) {
                is NetworkResp.Success -> {
                    // On failure the previous collectionData is kept.
                    setUiState { copy(collectionData = response.data.data) }
                }

                else -> {}
            }
        }
    }

    private fun likeItem(isLike: Boolean, itemId: String, type: PostType, isCollection: Boolean) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO){
            // isLike is the item's current state; the like endpoint toggles it. A video of a
            // collection is liked as a single video.
            val response = if (isCollection) {
                postRepository.likePost(LikePostReq(itemId, SubmoduleContentType.SINGLE_VIDEO))
            } else {
                postRepository.likePost(LikePostReq(itemId, type.convertToSubmoduleContentType()))
            }

            // The direction of the count change comes from the isLike argument in the intent, not
            // from the post's stored isLike value.
            when (response) {
                is NetworkResp.Success -> {
                    setUiState {
                        copy(
                            data = data.toMutableList().apply {
                                firstOrNull { it.itemId == itemId }?.let { postResp ->
                                    set(indexOf(postResp), postResp.run {
                                        if (isCollection) {
                                            // Counts move by one to match the toggle. For example,
                                            // a liked item with collectCount 5 becomes 4 with
                                            // isLike 0. Only the first item with this id
                                            // is changed, and nothing changes if it has left the
                                            // list.
                                            copy(collectCount = if (isLike) collectCount - 1 else collectCount + 1,
                                                isLike = if (isLike) 0 else 1
                                            )
                                        } else {
                                            // Posts outside a collection count likes in
                                            // feedbackLikeCount instead. For example, a post with
                                            // 10 likes and isLike true goes to 9 likes and isLike
                                            // 0.
                                            copy(feedbackLikeCount = if (isLike) feedbackLikeCount - 1 else feedbackLikeCount + 1,
                                                isLike = if (isLike) 0 else 1
                                            )
                                        }
                                    })
                                }
                            }
                        )
                    }
                }
                else -> Log.d("HotVm", "likeUp: ${response.getErrorMessage()}")
            }
        }
    }

    private fun favoriteItem(itemId: String) {
        // favoriteItemOnIO checks the login, sends the favorite toggle and flips the item's flag
        // and count on success.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO){
            favoriteItemOnIO(itemId)
        }
    }

    companion object{
        /**
         * Sent as requireNum on every feed request.
         */
        private const val PAGE_SIZE = 20
    }
}
