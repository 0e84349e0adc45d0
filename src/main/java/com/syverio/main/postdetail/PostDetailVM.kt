/*
 * Drives a post detail screen through an MVI delegate: UI intents arrive in one subscription, and
 * each either updates the immutable UiState through a copy or launches repository work on IO
 * coroutines. Loading asks for the post detail and the first comment page together, while
 * comments, replies, likes and favorites each run their own coroutine helper, which receives this
 * view model. Login state comes from the local profile repository and decides whether comment
 * input opens or a GoToLogin effect is sent. Several dialogs and sheets are just boolean flags in
 * UiState.
 */
package com.syverio.main.postdetail

import androidx.lifecycle.viewModelScope

import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.main.postdetail.PostDetailContract.UiEffect
import com.syverio.main.postdetail.PostDetailContract.UiIntent
import com.syverio.main.postdetail.PostDetailContract.UiState
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentReplyReq

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class PostDetailVM @Inject constructor(
    internal val postRepository: PostRepository,
    internal val localRepo: LocalProfileRepository,
    internal val storageRepository: LocalStorageRepository,
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {

    /**
     * Counter that starts at zero; AtomicInteger lets coroutines on different threads update it
     * without a lock.
     */
    internal val page = AtomicInteger(0)

    init {
        // Subscribes at construction, so intents sent as soon as the view model exists are
        // handled.
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UiIntent.OnLoadData -> {
                    // The detail request returns early once postDetail is set, but the comment
                    // list is requested again on every OnLoadData.
                    fetchData(intent.itemId)
                    getCommentList(intent.itemId)
                }

                is UiIntent.ChangeCurrentPage -> {
                    setUiState {
                        copy(currentPage = intent.index)
                    }
                }

                is UiIntent.ChangeShowBottomSheet -> {
                    setUiState {
                        copy(showBottomSheet = intent.show)
                    }
                }

                is UiIntent.ChangeLike -> {
                    likePost()
                }

                is UiIntent.ChangeFavorite -> favoritePost()
                is UiIntent.Retry -> {
                    // Reuses the itemId stored by an earlier fetchData; once a detail has loaded,
                    // this retry does nothing.
                    fetchData(uiStateFlow.value.itemId)
                }

                is UiIntent.OnLikeAnimEnd -> {
                    setUiState { copy(showLikeAnim = false) }
                }

                is UiIntent.OnShowCommentInput -> {
                    if (intent.show) {
                        if (!uiStateFlow.value.isLogin) {
                            sendUiEffect {
                                UiEffect.GoToLogin
                            }
                            // The input stays closed and the clicked comment is left unchanged
                            // when the user is not logged in.
                            return@subscribeVMUiIntent
                        }
                        setUiState {
                            // A null clickComment here makes the next SubmitComment a top-level
                            // comment on the post.
                            copy(currentClickComment = intent.clickComment)
                        }
                    }
                    // On hide, currentClickComment is kept, so it still picks the reply target
                    // until another show replaces it.
                    setUiState { copy(isShowCommentInput = intent.show) }
                }

                is UiIntent.SubmitComment -> {
                    if (uiStateFlow.value.currentClickComment == null) {
                        submitComment(intent.itemId, CommentEnum.POST, intent.content)
                        return@subscribeVMUiIntent
                    }
                    // A clicked comment with a null id is sent as a reply with an empty commentId
                    // through orEmpty.
                    val commentId = uiStateFlow.value.currentClickComment?.id
                    commentReply(
                        CommentReplyReq(
                            content = intent.content,
                            commentId = commentId.orEmpty()
                        )
                    )
                }

                is UiIntent.OnChangeShareDialog -> {
                    setUiState { copy(isShowShareDialog = intent.isShow) }
                }

                is UiIntent.OnExpandReply -> {
                    getCommentReplyList(intent.commentId, intent.currentPage)
                }

                is UiIntent.OnShowReplyDialog -> {
                    setUiState {
                        if (intent.isShow) {
                            copy(
                                isShowReplyDialog = intent.isShow,
                                currentClickComment = intent.clickComment,
                                currentClickCommentReply = intent.clickCommentReply
                            )
                        } else {
                            // Closing keeps the stored comment and reply, so only the flag
                            // changes.
                            copy(
                                isShowReplyDialog = intent.isShow
                            )
                        }
                    }
                }

                is UiIntent.OnDeleteComment -> {
                    if (intent.isReply) {
                        deleteCommentReply(intent.commentId)
                    } else {
                        deleteComment(intent.commentId)
                    }
                }

                is UiIntent.OnChangeItemStatus -> {
                    // Flips the status by the flag: isActive = true gives "INACTIVE", false gives
                    // "ACTIVE"; a null postDetail stays null.
                    setUiState {
                        copy(
                            postDetail = postDetail?.copy(
                                status = if (intent.isActive) "INACTIVE" else "ACTIVE"
                            )
                        )
                    }
                }

                is UiIntent.OnShowUnlistDialog -> {
                    setUiState { copy(isShowUnlistDialog = intent.isShow) }
                }
            }
        }
    }

    /**
     * Drops a top-level comment whose id matches, or else removes matching replies inside each
     * comment. Example: [A(r1, r2), B] with id r2 becomes [A(r1), B], and with id B becomes [A]. A
     * comment is copied only when its reply count changed, so untouched comments keep the same
     * instances.
     */
    internal fun removeCommentById(
        comments: List<ItemCommentPageResp>,
        commentId: String
    ): List<ItemCommentPageResp> {
        return comments.mapNotNull { comment ->
            if (comment.id == commentId) {
                return@mapNotNull null
            }
            val updatedReplies = comment.replyList.filterNot { it.id == commentId }
            if (updatedReplies.size != comment.replyList.size) {
                return@mapNotNull comment.copy(replyList = updatedReplies)
            }
            comment
        }
    }

    /**
     * Builds a cold flow that emits the VIP state for this view model and collects it with
     * VipStateCollector in viewModelScope.
     */
    fun loadVip() {
        viewModelScope.launch {
            flow {
                emitVipState(this@PostDetailVM)
            }.collect(VipStateCollector(this@PostDetailVM))
        }
    }

    private fun fetchData(itemId: String) {
        // Skips a fetch once a detail is present, which also keeps Retry from reloading a loaded
        // post.
        if (uiStateFlow.value.postDetail != null) return
        // The itemId is stored before the request starts, so Retry can reuse it even if this fetch
        // fails.
        setUiState { copy(itemId = itemId) }
        // Adding Dispatchers.IO to the scope context keeps the scope's Job, so the request is
        // cancelled with the view model but runs on the IO pool.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            fetchDataOnIO(itemId)
        }
    }

    fun refreshLoginState() = viewModelScope.launch {
        // isLogin follows whether a phone is bound, not whether a user ID exists; a null user ID
        // becomes an empty string.
        val bindPhone = localRepo.isCurrentUserBindPhone()
        val avatar = localRepo.getCurrentUserAvatar()
        val userId = localRepo.getCurrentUserId()
        setUiState {
            copy(
                isLogin = bindPhone,
                myAvatar = avatar,
                userId = userId ?: ""
            )
        }
    }

    override fun onCleared() {
        Logger.e("文章详情-销毁")
        // Resets the shared banner ad state before the base class clears the view model.
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    private fun deleteComment(commentId: String) {
        // Like the other comment operations, the work is a block object given this view model and
        // the target id, run on IO within viewModelScope.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO, block = DeleteCommentIoBlock(this, commentId))
    }

    private fun deleteCommentReply(commentId: String) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO, block = DeleteCommentReplyIoBlock(this, commentId))
    }

    fun submitComment(
        itemId: String,
        itemType: CommentEnum,
        content: String
    ) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            submitCommentOnIo(itemId, itemType, content)
        }
    }

    private fun getCommentList(
        itemId: String,
    ) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO, block = LoadCommentListJob(this, itemId))
    }

    private fun commentReply(params: CommentReplyReq) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO, block = CommentReplyIoBlock(this, params))
    }

    private fun getCommentReplyList(
        commentId: String,
        currentPage: Int
    ) {
        // The requested reply page is passed to the job along with the parent comment id.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO, block = LoadCommentReplyListJob(currentPage, this, commentId))
    }

    private fun likePost() = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
        likePostOnIo()
    }

    private fun favoritePost() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            favoritePostOnIO()
        }
    }

    companion object {
        /**
         * Comment lists use pages of 20 items and reply lists pages of 10.
         */
        internal const val PAGE_SIZE = 20
        internal const val PAGE_SIZE_REPLY = 10
        private const val TAG = "PostDetailVM"
    }
}
