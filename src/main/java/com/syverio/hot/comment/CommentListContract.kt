/*
 * Groups the state, intents and effects of a comment list screen under one contract class. UiState
 * is an immutable snapshot whose defaults start in Loading with an empty itemId and no comments.
 * UiIntent values describe requests coming into the screen's logic, and UiEffect values describe
 * one-off events going back out.
 */
package com.syverio.hot.comment

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.request.CommentEnum

class CommentListContract {
    /**
     * 状态
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val isLogin: Boolean = false,
        val userId: String? = null,
        val itemId: String = "",
        val commentList: List<ItemCommentPageResp> = emptyList(),
        val commentListEnd: Boolean = false,
        val isShowCommentInputDialog: Boolean = false,
        val currentClickComment: ItemCommentPageResp? = null,
        val currentClickCommentReply: ItemCommentReplyPageResp? = null,
        val isShowReplyDialog: Boolean = false,
    ) : IUiState

    /**
     * 意图
     */
    sealed class UiIntent : IUiIntent {
        /**
         * Carries no item id, so its handler has only the itemId already held in UiState to page
         * against.
         */
        object OnLoadMoreCommentList : UiIntent()

        data class OnLoadCommentList(val itemId: String) : UiIntent()

        /**
         * The caller supplies which page of replies to fetch for the comment.
         */
        data class OnExpandReply(val commentId: String, val currentPage: Int) : UiIntent()

        /**
         * isReply defaults to false, so a bare id names a top-level comment.
         */
        data class OnDeleteComment(
            val commentId: String,
            val isReply: Boolean = false,
        ) : UiIntent()

        object OnRefreshLoginState : UiIntent()

        data class OnShowCommentInputDialog(val isShow: Boolean) : UiIntent()

        data class SubmitComment(
            val itemId: String,
            val content: String,
            val itemType: CommentEnum = CommentEnum.VIDEO,
        ) : UiIntent()

        data class OnSetComment(val comment: ItemCommentPageResp?) : UiIntent()

        data class OnSetReply(val reply: ItemCommentReplyPageResp?) : UiIntent()

        /**
         * Both clicked targets default to null, so closing needs only isShow = false.
         */
        data class OnShowReplyDialog(
            val isShow: Boolean,
            val clickComment: ItemCommentPageResp? = null,
            val clickCommentReply: ItemCommentReplyPageResp? = null,
        ) : UiIntent()
    }

    /**
     * 副作用
     */
    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()

        data class ShowMsg(val msg: String) : UiEffect()
    }
}
