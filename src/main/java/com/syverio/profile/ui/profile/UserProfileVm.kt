/*
 * Backs a user profile screen: it loads another user's profile, lets the viewer follow that user,
 * and tracks whether the viewer is logged in. Screen state, incoming intents and one-shot effects
 * all go through the MVIVMDelegateImpl delegate, and network calls go through
 * flowRequestAndCollect from BaseRequestVM. Intents are routed to loading or following, and the
 * login flag is refreshed when the view model starts. Following relies on that flag already being
 * set in state.
 */
package com.syverio.profile.ui.profile

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class UserProfileVm @Inject constructor(
    internal val userRepository: UserRepository,
    private val localRepo: LocalProfileRepository
) : BaseRequestVM(), IMVIVMDelegate<UserProfileContract.UiState, UserProfileContract.UiIntent, UserProfileContract.UiEffect> by MVIVMDelegateImpl(
    initialState = UserProfileContract.UiState()
) {

    /**
     * Intents are subscribed before the login check is launched.
     */
    init {
        subscribeIntents()
        refreshLoginState()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UserProfileContract.UiIntent.OnLoadUserInfo -> getUserInfo(intent.userId)
                is UserProfileContract.UiIntent.OnFollowUser -> followUser(intent.userId)
            }
        }
    }

    /**
     * This is public and returns the launched Job, so callers can run it again to update isLogin
     * in state.
     */
    fun refreshLoginState() = viewModelScope.launch {
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState { copy(isLogin = isLogin) }
    }

    @Suppress("ImplicitNullableNothingType")
    private fun getUserInfo(userId: String) {
        // No loading dialog is shown here; progress is reported through pageLoadState, which
        // becomes Failed on error or Success with the response on success.
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = false,
                onError   = { setUiState { copy(pageLoadState = PageLoadState.Failed) } },
                request     = { userRepository.getOtherUserInfo(userId) },
                onSuccess   = { resp ->
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            userInfo      = resp,
                        )
                    }
                },

                )
        }
    }

    @Suppress("ImplicitNullableNothingType")
    private fun followUser(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // This reads isLogin from the current state, so the outcome depends on whether
            // refreshLoginState has already stored its result.
            if (uiStateFlow.value.isLogin.not()) {
                sendUiEffect { UserProfileContract.UiEffect.GoToLogin }
            }else{
                // A failed follow leaves the page state as it is, so the loaded profile stays
                // shown.
                flowRequestAndCollect(
                    onError = { },
                    request = { userRepository.followUserById(userId) },
                    onSuccess = {
                        // Toggle the follow flag of the shown user
                        setUiState {
                            copy(
                                userInfo = userInfo?.let {
                                    // If the current isFollow is 1 it becomes 0, and if it is 0 it
                                    // becomes 1. Any other value, such as 2, also becomes 0. A
                                    // null userInfo stays null.
                                    it.copy(
                                        isFollow = if (uiStateFlow.value.userInfo?.isFollow != 0) 0 else 1
                                    )
                                }
                            )
                        }
                    },
                    showDialogLoading = true,
                )
            }
        }
    }
}
