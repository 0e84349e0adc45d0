/*
 * Defines the post detail screen's contract in the MVI style the imported interfaces name: one
 * immutable UiState snapshot, a sealed set of UiIntent actions sent in, and UiEffect one-shot
 * events sent out. The file holds only data, so how intents change state lives in whatever
 * consumes these types.
 */
package com.syverio.main.postdetail

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.post.PostResp

class PostDetailContract {
    /**
     * Every field has a default, so UiState() is a valid starting snapshot: loadState begins as
     * Loading, postDetail stays null and all lists are empty. Being a data class, changes are
     * expected as copy() calls that produce a new snapshot.
     */
    data class UiState(
        val itemId: String = "",
        val imgList: List<String> = listOf(),
        val originLikeUserAvatarList: List<String> = listOf(),
        val likeUserAvatarList: List<String> = listOf(),
        val postDetail: PostResp? = null,
        val showBottomSheet: Boolean = false,
        val isLike: Boolean = false,
        val isFavorite: Boolean = false,
        val likeChange: Boolean = false,
        val changeLikeCount: Int = 0, // 初始化为0
        val currentPage: Int = 0,
        val loadState: PageLoadState = PageLoadState.Loading,
        val showLikeAnim: Boolean = false,
        val isLogin: Boolean = false,
        val myAvatar: String = "",
        val userId: String = "",
        val addMyAvatar: Boolean = false,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val collectCount: Int = 0,
        val isAi: Boolean = false,
        val isShowCommentInput: Boolean = false,
        val isShowShareDialog: Boolean = false,
        val commentList: List<ItemCommentPageResp> = listOf(),
        val commentListEnd: Boolean = false,
        val isShowReplyDialog: Boolean = false,
        val currentClickComment: ItemCommentPageResp? = null,
        val currentClickCommentReply: ItemCommentReplyPageResp? = null,
        val isShowUnlistDialog: Boolean = false,
    ) : IUiState

    /**
     * Sealed, so a when over UiIntent can be exhaustive and the compiler flags any branch that is
     * left out. Actions without a payload are data objects, and those carrying values are data
     * classes.
     */
    sealed class UiIntent : IUiIntent {
        data object ChangeLike: UiIntent()

        data object ChangeFavorite: UiIntent()

        data object OnLikeAnimEnd: UiIntent()

        data class ChangeShowBottomSheet(val show: Boolean): UiIntent()

        data class OnChangeShareDialog(val isShow: Boolean): UiIntent()

        data class OnLoadData(val itemId: String): UiIntent()

        data class ChangeCurrentPage(val index: Int): UiIntent()

        data object Retry: UiIntent()

        data class OnShowUnlistDialog(val isShow: Boolean): UiIntent()

        data class OnChangeItemStatus(val itemId: String, val isActive: Boolean): UiIntent()

        data class SubmitComment(val itemId: String, val content: String): UiIntent()

        /**
         * clickComment defaults to null, so the input can be shown without naming a target
         * comment.
         */
        data class OnShowCommentInput(
            val show: Boolean,
            val clickComment: ItemCommentPageResp? = null
        ): UiIntent()

        /**
         * Both targets default to null, so a caller may pass a comment, a reply or neither.
         */
        data class OnShowReplyDialog(
            val isShow: Boolean,
            val clickComment: ItemCommentPageResp? = null,
            val clickCommentReply: ItemCommentReplyPageResp? = null
        ): UiIntent()

        /**
         * isReply defaults to false, so a caller passing only commentId gets the non-reply form.
         */
        data class OnDeleteComment(val commentId: String, val isReply: Boolean = false): UiIntent()

        data class OnExpandReply(val commentId: String, val currentPage: Int) : UiIntent()
    }

    /**
     * Effects are kept apart from UiState, which suits events such as navigation that should not
     * persist in the snapshot.
     */
    sealed class UiEffect: IUiEffect {
        data object GoToLogin: UiEffect()

        data object OnFeedbackOptionEmpty: UiEffect()
    }
}
