/*
 * Defines the state, intents and effects passed between the beauty-channel content screen and its
 * view model. The view model keeps one immutable UiState and replaces it with copies. It accepts
 * the three UiIntent kinds and emits GoToLogin as a one-off effect for the screen to act on.
 */
package com.syverio.home.ui.beauty.all

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp

class BeautyAllContentContract {
    /**
     * The defaults describe an empty, successful page. fetchData then moves pageLoadState to
     * Loading and on to Success or Failed, and fills subModuleData only on success.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<PostResp> = listOf(),
        val isNewIn: Boolean = true,
        val lastItemId: String = "",
        val endReached: Boolean = false,
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeItemChangeList: Set<String> = setOf(),
        val isRefresh: Boolean = false,
        val isLogin: Boolean = false,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val selectedItem: String = "推荐",
        val selectedImages: List<Uri> = listOf(),
        val subModuleData: List<SubmoduleResp> = listOf()
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class OnFollow(val userId: String) : UiIntent()
        data class OnChangeSubItem(val itemName: String) : UiIntent()
        data object OnRefresh : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
    }
}
