/*
 * Defines the state, intents and one-shot effects for a profile screen on the project's MVI
 * delegate interfaces. UiState gathers the load state, user detail, collection lists and dialog
 * flags. UiIntent values carry user actions in, and UiEffect carries navigation out.
 */
package com.syverio.home.ui.profile

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserFollowRelationsResp
import com.syverio.model.video.VideoCollectionDetailResp

class KocProfileContract {

    /**
     * Defaults describe the first frame: loading, no user detail, first tab, logged out and no
     * dialog open.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val hotCollections: List<VideoCollectionDetailResp> = emptyList(),
        val data: UserFollowRelationsResp.UserBaseDetailResp? = null,
        val selectedTabIndex: Int = 0,
        val isLogin: Boolean = false,
        val isShowAlbumDialog: Boolean = false,
        val showAlbumId: String? = null,
        val userCollections: List<VideoCollectionDetailResp> = emptyList(),
        val isLoadEnd: Boolean = false

    ) : IUiState

    sealed class UiIntent : IUiIntent {

        data class OnRefresh(
            val userId: String
        ) : UiIntent()

        data class OnLoadMore(
            val userId: String
        ) : UiIntent()

        data class OnFollowUser(
            val userId: String
        ) : UiIntent()

        data class OnTabSelected(
            val index: Int
        ) : UiIntent()

        /**
         * albumId defaults to null, so closing the dialog can omit it.
         */
        data class OnShowAlbumDialog(
            val isShow: Boolean,
            val albumId: String? = null
        ) : UiIntent()

    }

    sealed class UiEffect : IUiEffect {

        data object GoToLogin : UiEffect()
    }
}
