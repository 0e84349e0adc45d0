/*
 * Drives the comment list of one item in an MVI loop: the view sends UiIntents, the handler set up
 * in init routes each one to a state change or a repository request, and results land in the
 * UiState held by mviDelegate while toasts and login redirects leave as one-off UiEffects. The
 * selection fields currentClickComment and currentClickCommentReply and the two dialog flags are
 * shared by several intents. Their order decides whether SubmitComment posts a reply or a
 * top-level comment, so dialog and selection intents must arrive before the submit. Requests start
 * in viewModelScope on Dispatchers.IO, and the IMVIVMDelegate members at the end all forward to
 * mviDelegate.
 */
package com.syverio.hot.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.PostRepository
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentReplyReq
import com.syverio.model.request.CommentReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import com.syverio.network.apiresult.ApiResultException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val TAG = "CommentListVm"

/**
 * Implements IMVIVMDelegate by hand, routing each member to mviDelegate; postRepository is
 * internal so same-module extensions such as requestComment can reach it.
 */
class CommentListVm @Inject constructor(
    internal val postRepository: PostRepository, private val localRepo: LocalProfileRepository
) : BaseRequestVM(), IMVIVMDelegate<CommentListContract.UiState, CommentListContract.UiIntent, CommentListContract.UiEffect> {

    companion object {
        /**
         * Page size for reply requests, kept apart from the 20-item pageSize used for top-level
         * comments.
         */
        internal const val PAGE_SIZE_REPLY = 10
    }

    /**
     * Holds the only copy of UiState plus the intent and effect streams; it starts from a default
     * UiState, so itemId and the list stay at their defaults until OnLoadCommentList arrives.
     */
    private val mviDelegate =
        MVIVMDelegateImpl<CommentListContract.UiState, CommentListContract.UiIntent, CommentListContract.UiEffect>(
            CommentListContract.UiState()
        )
    /**
     * Page counter for top-level comments, set to 0 on every OnLoadCommentList; it is an
     * AtomicInteger because each load runs in its own coroutine on IO threads.
     */
    internal val page = AtomicInteger(0)
    internal val pageSize = 20

    init {
        // Subscribing here means intent handling starts with the VM itself, with no separate start
        // call.
        subscribeIntents()
    }

    private fun subscribeIntents() {
        // Every request branch calls a function that launches its own coroutine and returns at
        // once, so this handler never waits on the network.
        subscribeVMUiIntent { intent ->
            when (intent) {
                is CommentListContract.UiIntent.OnRefreshLoginState -> {
                    // The returned Job is ignored here; isLogin and userId update when the
                    // repository reads finish.
                    refreshLoginState()
                }

                is CommentListContract.UiIntent.OnLoadCommentList -> {
                    // Resetting page first makes the new load start over even if earlier load-more
                    // calls advanced it, and clearing commentListEnd lets load-more run again,
                    // e.g. after the previous item's list had reached its end; the itemId stored
                    // here is the one load-more uses later.
                    page.set(0)
                    setUiState {
                        copy(itemId = intent.itemId, commentListEnd = false)
                    }
                    getCommentList(intent.itemId)
                }

                is CommentListContract.UiIntent.OnLoadMoreCommentList -> {
                    // Load-more neither resets page nor changes itemId; it reads the itemId stored
                    // by the last OnLoadCommentList.
                    getCommentList(uiStateFlow.value.itemId)
                }

                is CommentListContract.UiIntent.OnShowCommentInputDialog -> {
                    // Opening keeps the current selection as the reply target; closing clears
                    // both, e.g. isShow = false with a selected comment leaves currentClickComment
                    // null, so the next SubmitComment posts a top-level comment.
                    setUiState {
                        copy(
                            isShowCommentInputDialog = intent.isShow,
                            currentClickComment = currentClickComment.takeIf { intent.isShow },
                            currentClickCommentReply = currentClickCommentReply.takeIf { intent.isShow }
                        )
                    }
                }

                is CommentListContract.UiIntent.SubmitComment -> {
                    // A selected comment turns the submission into a reply to that comment.
                    // 删除 and 取消 in the reply dialog clear the selection; 回复 keeps it.
                    if(uiStateFlow.value.currentClickComment != null){
                        // Only the content and the selected comment's id are sent;
                        // currentClickCommentReply is not part of the request, so the reply goes
                        // to currentClickComment even when a reply was the one tapped.
                        commentReply(CommentReplyReq(intent.content, uiStateFlow.value.currentClickComment?.id ?: ""))
                    }else{
                        submitComment(intent.itemId, intent.itemType, intent.content)
                    }
                }

                is CommentListContract.UiIntent.OnSetComment -> {
                    // Sets only the selected comment; both dialog flags are left as they are.
                    setUiState {
                        copy(currentClickComment = intent.comment)
                    }
                }

                is CommentListContract.UiIntent.OnSetReply -> {
                    // Same as OnSetComment, for the selected reply.
                    setUiState {
                        copy(currentClickCommentReply = intent.reply)
                    }
                }

                is CommentListContract.UiIntent.OnExpandReply -> {
                    // currentPage comes from the view; the VM keeps no reply page counter of its
                    // own.
                    getCommentReplyList(intent.commentId, intent.currentPage)
                }

                is CommentListContract.UiIntent.OnShowReplyDialog -> {
                    setUiState {
                        // Opening replaces both selections with the tapped comment and reply, so
                        // an earlier selection never carries over into the new target.
                        if (intent.isShow) {
                            copy(
                                currentClickComment = intent.clickComment,
                                currentClickCommentReply = intent.clickCommentReply,
                                isShowReplyDialog = true
                            )
                        } else {
                            // 回复 opens the input before hiding, so the selection stays its
                            // target; 取消 (input closed) clears it for a top-level comment.
                            copy(
                                isShowReplyDialog = false,
                                currentClickComment = currentClickComment.takeIf { isShowCommentInputDialog },
                                currentClickCommentReply = currentClickCommentReply.takeIf { isShowCommentInputDialog }
                            )
                        }
                    }
                }

                is CommentListContract.UiIntent.OnDeleteComment -> {
                    // The sheet and selection are cleared before the request starts, so they stay
                    // cleared whether the delete succeeds or fails.
                    setUiState {
                        copy(isShowReplyDialog = false, currentClickComment = null, currentClickCommentReply = null)
                    }
                    // isReply picks both the endpoint and the local removal rule: deleteComment
                    // also strips replies with that id, while deleteCommentReply only filters
                    // reply lists.
                    if(intent.isReply){
                        deleteCommentReply(intent.commentId)
                    }else{
                        deleteComment(intent.commentId)
                    }
                }
            }
        }
    }

    /**
     * Returns a new list without the top-level comment whose id matches and with every reply of
     * that id removed from the rest. Example: [A(replies r1, r2), B] with id r1 gives [A(r2), B];
     * with id B it gives [A]; duplicates are all removed.
     */
    internal fun removeCommentById(
        comments: List<ItemCommentPageResp>,
        commentId: String
    ): List<ItemCommentPageResp> {
        return comments.mapNotNull { comment ->
            if (comment.id == commentId) {
                null
            } else {
                val updatedReplies = comment.replyList.filterNot { it.id == commentId }
                // A copy is made only when the filter removed something, so untouched comments
                // keep their original instance.
                if (updatedReplies.size != comment.replyList.size) {
                    comment.copy(replyList = updatedReplies)
                } else {
                    comment
                }
            }
        }
    }

    /**
     * Runs on viewModelScope's default dispatcher, not IO; isLogin reflects whether the current
     * user has a bound phone, and the returned Job lets a caller wait for the update.
     */
    fun refreshLoginState(): Job {
        return viewModelScope.launch {
            val isBindPhone: Boolean = localRepo.isCurrentUserBindPhone()
            val curUserId: String? = localRepo.getCurrentUserId()
            setUiState {
                copy(isLogin = isBindPhone, userId = curUserId)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Success needs data == true; false or null data shows the same failure message as a thrown
     * exception or failed result.
     */
    private fun deleteComment(commentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.deleteComment(commentId)
                }, {
                    if (it.data == true) {
                        setUiState {
                            copy(
                                commentList = removeCommentById(commentList, commentId)
                            )
                        }
                        sendUiEffect {
                            CommentListContract.UiEffect.ShowMsg("删除成功！")
                        }
                    } else {
                        sendUiEffect {
                            CommentListContract.UiEffect.ShowMsg("删除失败！")
                        }
                    }
                }, exceptionHandling = {
                    sendUiEffect {
                        CommentListContract.UiEffect.ShowMsg("删除失败！")
                    }
                }
            )
        }
    }

    /**
     * Unlike removeCommentById, this only filters reply lists, so a top-level comment that shares
     * the id stays in place.
     */
    private fun deleteCommentReply(commentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.deleteCommentReply(commentId)
                }, {
                    if (it.data == true) {
                        setUiState {
                            copy(
                                commentList = commentList.map { comment ->
                                    val updatedReplies = comment.replyList.filterNot { reply ->
                                        reply.id == commentId
                                    }
                                    if (updatedReplies.size != comment.replyList.size) {
                                        // The comment held the deleted reply
                                        comment.copy(
                                            replyList = updatedReplies
                                        )
                                    } else {
                                        comment
                                    }
                                }
                            )
                        }
                        sendUiEffect {
                            CommentListContract.UiEffect.ShowMsg("删除成功！")
                        }
                    } else {
                        sendUiEffect {
                            CommentListContract.UiEffect.ShowMsg("删除失败！")
                        }
                    }
                }, exceptionHandling = {
                    sendUiEffect {
                        CommentListContract.UiEffect.ShowMsg("删除失败！")
                    }
                }
            )
        }
    }

    /**
     * Appends the next page of replies to the matching comment (currentPage is the last page
     * loaded, 0 before any); a page shorter than 10 hides the "more replies" row.
     */
    private fun getCommentReplyList(commentId: String, currentPage: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            getCommentReplyListLaunch(commentId, currentPage)
        }
    }

    /**
     * The page counter steps back when the request fails, so a retry asks for the same page.
     */
    private fun getCommentList(itemId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getCommentListLaunch(itemId)
        }
    }

    /**
     * The comment returned by the server goes to the head of the list; null data, which includes
     * SuccessWithEmpty when ApiResponse() leaves data null, shows the failure message instead.
     */
    fun submitComment(
        itemId: String,
        itemType: CommentEnum,
        content: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.comment(
                        CommentReq(
                            itemId = itemId,
                            itemType = itemType,
                            content = content
                        )
                    )
                }, {
                    val newComment = it.data
                    if (newComment != null) {
                        setUiState {
                            // Copying into a mutable list leaves the old state's list untouched
                            // and gives the new state a distinct list instance.
                            copy(commentList = commentList.toMutableList().apply {
                                add(0, newComment)
                            })
                        }
                        sendUiEffect {
                            CommentListContract.UiEffect.ShowMsg("评论成功！")
                        }
                    } else {
                        sendUiEffect {
                            CommentListContract.UiEffect.ShowMsg("评论失败！")
                        }
                    }
                }, exceptionHandling = {
                    sendUiEffect {
                        CommentListContract.UiEffect.ShowMsg("评论失败！")
                    }
                }
            )
        }
    }

    /**
     * Checks isLogin first; a logged-out user gets the GoToLogin effect and no request is sent.
     */
    private fun commentReply(params: CommentReplyReq) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect {
                    CommentListContract.UiEffect.GoToLogin
                }
            } else {
                // On success the reply goes into the comment whose id matches params.commentId; if
                // reply is null that comment keeps its replies but replyState is still set to 1.
                flowRequestAndCollect(true, onSuccess = { reply: ItemCommentReplyPageResp? ->
                    setUiState {
                        copy(commentList = commentList.map { comment ->
                            if (comment.id == params.commentId) {
                                val updatedReplyList =
                                    comment.replyList.toMutableList().apply {
                                        reply?.let { add(0, it) } // 将新的回复添加到回复列表的开头
                                    }
                                // replyState 1 makes the sheet show the replies, the first one included.
                                comment.copy(replyState = 1, replyList = updatedReplyList)
                            } else {
                                comment // 如果评论 ID 不匹配，保持该评论不变
                            }
                        })
                    }
                }, request = {
                    postRepository.commentReply(params)
                })
            }
        }
    }

    override val currentUiState: CommentListContract.UiState
        get() = mviDelegate.currentUiState

    override val uiEffectFlow: Flow<CommentListContract.UiEffect>
        get() = mviDelegate.uiEffectFlow

    override val uiIntentFlow: Flow<CommentListContract.UiIntent>
        get() = mviDelegate.uiIntentFlow

    override val uiStateFlow: StateFlow<CommentListContract.UiState>
        get() = mviDelegate.uiStateFlow

    override suspend fun sendUiEffect(builder: () -> CommentListContract.UiEffect) {
        mviDelegate.sendUiEffect(builder)
    }

    override suspend fun sendUiIntent(builder: () -> CommentListContract.UiIntent) {
        mviDelegate.sendUiIntent(builder)
    }

    override fun sendUiIntent(
        scope: CoroutineScope,
        builder: () -> CommentListContract.UiIntent
    ) {
        mviDelegate.sendUiIntent(scope, builder)
    }

    override fun ViewModel.sendVMUiEffect(
        coroutineContext: CoroutineContext,
        builder: () -> CommentListContract.UiEffect
    ) {
        // Inside mviDelegate.run, a bare this would be mviDelegate, so the label hands the
        // receiving ViewModel to the delegate's own extension.
        mviDelegate.run { this@sendVMUiEffect.sendVMUiEffect(coroutineContext, builder) }
    }

    override fun ViewModel.sendVMUiIntent(
        coroutineContext: CoroutineContext,
        builder: () -> CommentListContract.UiIntent
    ) {
        // Same receiver forwarding as sendVMUiEffect.
        mviDelegate.run { this@sendVMUiIntent.sendVMUiIntent(coroutineContext, builder) }
    }

    /**
     * Every state change in this class passes through here as a reducer applied to the current
     * state.
     */
    override fun setUiState(produce: CommentListContract.UiState.() -> CommentListContract.UiState) {
        mviDelegate.setUiState(produce)
    }

    override suspend fun subscribeUiIntents(handleIntents: suspend (CommentListContract.UiIntent) -> Unit) {
        mviDelegate.subscribeUiIntents(handleIntents)
    }

    override fun ViewModel.subscribeVMUiIntent(
        coroutineContext: CoroutineContext,
        handleIntents: suspend (CommentListContract.UiIntent) -> Unit
    ) {
        // Same receiver forwarding as sendVMUiEffect, used by subscribeIntents in init.
        mviDelegate.run { this@subscribeVMUiIntent.subscribeVMUiIntent(coroutineContext, handleIntents) }
    }
}

/**
 * Runs one repository call: a Success (or SuccessWithEmpty, as an empty response) goes to
 * onSuccess; a failed result or a thrown exception goes to exceptionHandling.
 */
private suspend fun <T> runCatchingWithHandlingException(
    block: suspend () -> ApiResult<ApiResponse<T>>,
    onSuccess: suspend (ApiResponse<T>) -> Unit,
    exceptionHandling: suspend (Throwable) -> Unit,
) {
    // Any exception thrown by block becomes ApiResult.Exception, so thrown and returned failures
    // meet in one when.
    val result = runCatching { block() }.getOrElse { ApiResult.Exception(it) }
    // Any result other than Success, SuccessWithEmpty or Exception becomes an ApiResultException
    // with code -1 and the result's error message, so exceptionHandling is the only failure path.
    when (result) {
        is ApiResult.Success -> onSuccess(result.data)
        is ApiResult.SuccessWithEmpty -> onSuccess(ApiResponse())
        is ApiResult.Exception -> exceptionHandling(result.e)
        else -> exceptionHandling(ApiResultException(-1, result.getErrorMessage()))
    }
}
