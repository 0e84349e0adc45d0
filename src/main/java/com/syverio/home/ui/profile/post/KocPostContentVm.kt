/*
 * Drives a profile screen that lists one user's posts and lets the viewer like them, in an MVI
 * style. Intents arrive through subscribeVMUiIntent and are dispatched to request methods. Results
 * are written back into UiState, or sent as one-off UiEffects. Liking reads the isLogin flag from
 * the current state. Only refreshLoginState sets that flag, so it should run before likes are
 * expected to reach the server.
 */
package com.syverio.home.ui.profile.post

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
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
import com.syverio.model.request.AccountDetailReq
import com.syverio.model.request.LikePostReq
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 用户发布数据
 */
class KocPostContentVm @Inject constructor(
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
) : BaseRequestVM(), IMVIVMDelegate<KocPostContentContract.UiState,
        KocPostContentContract.UiIntent,
        KocPostContentContract.UiEffect> by MVIVMDelegateImpl(initialState = KocPostContentContract.UiState()) {

    /**
     * Compose state map from String keys to heights. This class never writes it, but reads in
     * composables recompose when entries change.
     */
    val imageHeightMap: SnapshotStateMap<String, Int> = mutableStateMapOf()

    init {
        // Subscribing here means intents are handled from construction onward, with no separate
        // start call.
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is KocPostContentContract.UiIntent.OnRefresh -> getUserPostList(intent.userId)
                is KocPostContentContract.UiIntent.LikeItem -> likeItem(intent)
            }
        }
    }


    /**
     * Stores whether the current user has a bound phone as isLogin. Until this completes, likeItem
     * sees the isLogin value from the initial UiState.
     */
    fun refreshLoginState() = viewModelScope.launch {
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState { copy(isLogin = isLogin) }
    }

    private fun getUserPostList(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = { data ->
                    setUiState { copy(pageLoadState = PageLoadState.Success, data = data?.records ?: emptyList()) }
                },
                onError = {
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                }) {
                // The user id must be numeric, since toLong throws for a value such as "abc".
                userRepository.getOtherUserPostList(
                    AccountDetailReq(userId = userId.toLong())
                )
            }
        }
    }

    private fun likeItem(uiIntent: KocPostContentContract.UiIntent.LikeItem) =
        viewModelScope.launch(Dispatchers.IO) {
            // When not logged in, no request is made and state is unchanged. Only the GoToLogin
            // effect is sent.
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect { KocPostContentContract.UiEffect.GoToLogin }
            } else {
                // On success only a tracking event is recorded, and UiState is not updated. Errors
                // are ignored.
                flowRequestAndCollect(
                    showDialogLoading = false,
                    onSuccess = {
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
                    },
                    onError = {}) {
                    // The item's type is converted with convertToSubmoduleContentType before being
                    // put in the request.
                    postRepository.likePost(
                        LikePostReq(
                            uiIntent.itemId,
                            uiIntent.type.convertToSubmoduleContentType()
                        )
                    )
                }
            }
        }

}
