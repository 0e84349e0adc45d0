/*
 * Backs a screen that lists the user's collected posts page by page and lets them like posts. UI
 * intents arrive through subscribeIntents: OnLoadData resets paging and state before fetching page
 * 1, and OnLike sends a like request. Results go back into the shared UiState through setUiState.
 * isLogin starts from the UiState default and only changes when refreshLoginState runs, so likes
 * are redirected to login until it has run.
 */
package com.syverio.profile.ui.collect.post

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.UserRepository
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.LikePostReq
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class PostContentVm @Inject constructor(
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository
) : BaseRequestVM(),
    IMVIVMDelegate<PostContentContract.UiState, PostContentContract.UiIntent, PostContentContract.UiEffect> by MVIVMDelegateImpl(PostContentContract.UiState()) {
    /**
     * Compose snapshot map keyed by String, so composables that read an entry recompose when it
     * changes.
     */
    val imageHeightMap = mutableStateMapOf<String, Int>()

    init {
        subscribeIntents()
    }

    private val page = AtomicInteger(0)

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is PostContentContract.UiIntent.OnLoadData -> {
                    page.set(0)
                    // Clears the list and isEnded before the request starts, so a reload never
                    // shows stale rows under the Loading state.
                    setUiState { copy(pageLoadState = PageLoadState.Loading, collections = emptyList(), isEnded = false) }
                    getCollectionPost()
                }

                is PostContentContract.UiIntent.OnLike -> {
                    likeItem(it)
                }
            }
        }
    }

    fun refreshLoginState() = viewModelScope.launch {
        // Login here means the current user has a bound phone, as reported by the local
        // repository.
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState {
            copy(isLogin = isLogin)
        }
    }

    /**
     * Fetches the page after the current counter value. Within this class only OnLoadData calls
     * it.
     */
    private fun getCollectionPost() {
        viewModelScope.launch(Dispatchers.IO) {
            // Incremented inside the coroutine, so after OnLoadData resets the page to 0 the first
            // request gets currentPage = 1. That is how the success handler tells a refresh from a later
            // page.
            val currentPage = page.incrementAndGet()
            flowRequestAndCollect(false, onError = {
                setUiState {
                    // On failure only the load state changes. Rows already loaded stay, and the
                    // page counter stays advanced.
                    copy(pageLoadState = PageLoadState.Failed)
                }
            }, onSuccess = { data ->
                val realData = data?.records ?: emptyList()
                val tempList = uiStateFlow.value.collections.toMutableList()
                // refresh
                if (currentPage == 1) {
                    tempList.clear()
                    tempList.addAll(realData)
                } else {
                    tempList.addAll(realData)
                }
                setUiState {
                    // A page shorter than PAGE_SIZE marks the end. For example, 13 records when 20
                    // were requested sets isEnded.
                    copy(
                        pageLoadState = PageLoadState.Success,
                        collections = tempList,
                        isEnded = realData.size < PAGE_SIZE,
                    )
                }
            }) {
                userRepository.getUserCollections(SubmoduleContentType.POST, currentPage, PAGE_SIZE)
            }
        }
    }

    private fun likeItem(action: PostContentContract.UiIntent.OnLike) = viewModelScope.launch(Dispatchers.IO) {
        // A logged-out user gets a GoToLogin effect and no request is sent.
        if (!uiStateFlow.value.isLogin) {
            sendUiEffect { PostContentContract.UiEffect.GoToLogin }
            return@launch
        }
        val likeIds = uiStateFlow.value.likeItemChangeList.toMutableSet()
        // likeItemChangeList holds the ids toggled so far. For example, the first tap on id "a"
        // finds it absent, and success adds it. A second tap finds it and removes it.
        val alreadyLiked = likeIds.contains(action.itemId)
        flowRequestAndCollect(false, onSuccess = {
            setUiState {
                // Re-reads the set from the current state rather than the earlier copy, so toggles
                // by other likes that finished meanwhile are kept.
                val likeIds = likeItemChangeList.toMutableSet()
                if (alreadyLiked) {
                    likeIds.remove(action.itemId)
                } else {
                    likeIds.add(action.itemId)
                    // The tracking event fires only when an id is added, not when it is removed.
                    TrackManager.getInstance().track(CountType.Action, "discover", "like_click", mapOf("postId" to action.itemId, "eventCode" to "COMPLETE_LIKE", "siteId" to AppBuildConfig.siteId))
                }
                copy(likeItemChangeList = likeIds)
            }
        }) {
            // The same likePost request is sent whether the item is being liked or unliked.
            postRepository.likePost(LikePostReq(action.itemId, action.type.convertToSubmoduleContentType()))
        }
    }

    companion object {
        private const val TAG = "PostContentVm"
        /**
         * Used both as the requested page size and as the threshold for detecting the last page.
         */
        private const val PAGE_SIZE = 20
    }
}
