/*
 * Declares the MVI contract for the picture album screen: the immutable state it renders, the
 * intents the view sends, and the one-shot effects it reacts to.
 */
package com.syverio.businessui.dialog

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionResp

class PictureAlbumContract {
    /**
     * Starts in Loading with no album data, with both the share and the unlist dialogs hidden.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val isLogin: Boolean = false,
        val isAdmin:Boolean = false,
        val data: VideoCollectionResp? = null,
        val isShowShareDialog: Boolean = false,   // ✅ 弹窗状态
        val isShowUnlistDialog: Boolean = false,
    ) : IUiState
    /**
     * Album intents carry the album id, while OnChangeItemStatus targets one item by itemId along
     * with its new active flag.
     */
    sealed class UiIntent : IUiIntent {
        data object OnRefreshLoginState : UiIntent()
        data object OnRefreshAdminState : UiIntent()
        data class OnLoadAlbum(val id: String) : UiIntent()
        data class OnFavoriteAlbum(val id: String) : UiIntent()
        data class OnShowUnlistDialog(val isShow:Boolean):UiIntent()
        data class OnLikeAlbum(val id: String) : UiIntent()
        data class OnChangeItemStatus(val itemId: String, val isActive: Boolean) : UiIntent()
        data class OnChangeShareDialog(val isShow: Boolean) : UiIntent()
    }
    /**
     * Only navigation to login is modelled, so a when over effects needs no else branch.
     */
    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
    }

}
