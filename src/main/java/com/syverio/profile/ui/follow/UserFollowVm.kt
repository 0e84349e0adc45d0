/*
 * Holds the follow screen's state and turns tab-selection intents into state updates through the
 * delegated MVI store, which starts from the default UiState. Intent handling is set up in init,
 * before any caller holds the view model.
 */
package com.syverio.profile.ui.follow

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class UserFollowVm @Inject constructor(
    private val userRepository: UserRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<UserFollowContract.UiState, UserFollowContract.UiIntent, UserFollowContract.UiEffect> by MVIVMDelegateImpl(
        UserFollowContract.UiState()
    ) {

    init {
        onSubscribeUiIntents()
    }

    private fun onSubscribeUiIntents() {
        // The index is stored as given, with no range check here, and copy keeps pageLoadState
        // unchanged.
        subscribeVMUiIntent(handleIntents = {
            when (it) {
                is UserFollowContract.UiIntent.OnTabSelected -> {
                    // 切换Tab的处理逻辑
                    setUiState { copy(currentTabIndex = it.index) }
                }
            }
        })
    }
}
