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
import com.syverio.model.request.CommentPageReq
import com.syverio.model.request.CommentReplyPageReq
import com.syverio.model.request.CommentReplyReq
import com.syverio.model.request.CommentReq
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the comment list of one item. State and effects live in mviDelegate, and intents are
 * handled for as long as the ViewModel lives.
 */
class CommentListVm @Inject constructor(
    private val postRepository: PostRepository, private val localRepo: LocalProfileRepository
) : BaseRequestVM(), IMVIVMDelegate<CommentListContract.UiState, CommentListContract.UiIntent, CommentListContract.UiEffect> {

    companion object {
        /**
         * Replies load 10 per page, while top-level comments use pageSize (20).
         */
        private const val PAGE_SIZE_REPLY = 10
    }

    private val mviDelegate =
        MVIVMDelegateImpl<CommentListContract.UiState, CommentListContract.UiIntent, CommentListContract.UiEffect>(
            CommentListContract.UiState()
        )
    /**
     * Holds the last requested comment page. getCommentList increments it before each request, so
     * after a reset to 0 the first request asks for page 1.
     */
    private val page = AtomicInteger(0)
    private val pageSize = 20

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is CommentListContract.UiIntent.OnRefreshLoginState -> {
                    refreshLoginState()
                }

                is CommentListContract.UiIntent.OnLoadCommentList -> {
                    // Restart paging for the new item. The list itself is not cleared here, so
                    // what gets replaced depends on getCommentList.
                    page.set(0)
                    setUiState {
                        copy(itemId = intent.itemId, isNoMoreData = false)
                    }
                    getCommentList(intent.itemId)
                }

                is CommentListContract.UiIntent.OnLoadMoreCommentList -> {
                    // Load-more reuses the item id saved by the last OnLoadCommentList.
                    getCommentList(uiStateFlow.value.itemId)
                }

                is CommentListContract.UiIntent.OnShowCommentInputDialog -> {
                    setUiState {
                        copy(showCommentInputDialogEvent = intent.isShow)
                    }
                }

                is CommentListContract.UiIntent.SubmitComment -> {
                    // A selected comment turns the submission into a reply to that comment.
                    // Closing the reply dialog does not clear the selection, so a later submit
                    // still goes as a reply until OnSetComment resets it.
                    if(uiStateFlow.value.currentClickComment != null){
                        commentReply(CommentReplyReq(intent.content, uiStateFlow.value.currentClickComment?.id ?: ""))
                    }else{
                        submitComment(intent.itemId, intent.itemType, intent.content)
                    }
                }

                is CommentListContract.UiIntent.OnSetComment -> {
                    setUiState {
                        copy(currentClickComment = intent.comment)
                    }
                }

                is CommentListContract.UiIntent.OnSetReply -> {
                    setUiState {
                        copy(currentClickCommentReply = intent.reply)
                    }
                }

                is CommentListContract.UiIntent.OnExpandReply -> {
                    getCommentReplyList(intent.commentId, intent.currentPage)
                }

                is CommentListContract.UiIntent.OnShowReplyDialog -> {
                    setUiState {
                        if (intent.isShow) {
                            copy(
                                currentClickComment = intent.clickComment,
                                currentClickCommentReply = intent.clickCommentReply,
                                showCommentReplyDialogEvent = true
                            )
                        } else {
                            // Only the dialog flag changes; currentClickComment and
                            // currentClickCommentReply keep their values.
                            copy(
                                showCommentReplyDialogEvent = false
                            )
                        }
                    }
                }

                is CommentListContract.UiIntent.OnDeleteComment -> {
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
     * Drops a top-level comment whose id matches, or else a matching reply inside any comment. A
     * comment whose replies are unchanged is kept as the same instance. Example: deleting reply
     * "r2" from a comment with replies [r1, r2] leaves that comment with [r1], and the other
     * comments stay as they were.
     */
    private fun removeCommentById(
        comments: List<ItemCommentPageResp>,
        commentId: String
    ): List<ItemCommentPageResp> {
        return comments.mapNotNull { comment ->
            if (comment.id == commentId) {
                null
            } else {
                val updatedReplies = comment.replyList.filterNot { it.id == commentId }
                // Copy only when a reply was actually removed.
                if (updatedReplies.size != comment.replyList.size) {
                    comment.copy(replyList = updatedReplies)
                } else {
                    comment
                }
            }
        }
    }

    /**
     * Login here means the current user has a bound phone. commentReply checks this flag before
     * sending.
     */
    fun refreshLoginState(): Job {
        return viewModelScope.launch {
            val isBindPhone: Boolean = localRepo.isCurrentUserBindPhone()
            val curUserId: String = localRepo.getCurrentUserId()
            setUiState {
                copy(isLogin = isBindPhone, curUserId = curUserId)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun deleteComment(commentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.deleteComment(commentId)
                }, {
                    // Only an explicit true counts as deleted; false or null data shows the
                    // failure message and leaves the list alone.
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

    private fun deleteCommentReply(commentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.deleteCommentReply(commentId)
                }, {
                    if (it.data == true) {
                        // Only replies are matched here, so a top-level comment with the same id
                        // stays in the list.
                        val updatedComments = uiStateFlow.value.commentList.map { comment ->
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
                        setUiState {
                            copy(
                                commentList = updatedComments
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
     * Appends one page of replies to the matching comment. An empty or missing page, or an error,
     * leaves state untouched.
     */
    private fun getCommentReplyList(commentId: String, currentPage: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.getCommentReplyList(
                        CommentReplyPageReq(
                            currentPage = currentPage,
                            pageSize = PAGE_SIZE_REPLY,
                            commentId = commentId
                        )
                    )
                }, {
                    val replies = it.data?.list
                    if (!replies.isNullOrEmpty()) {
                        // On success the comment's current_page becomes currentPage + 1. Example:
                        // loading page 1 appends up to 10 replies and sets current_page to 2,
                        // ready for the next expand.
                        val updatedComments = uiStateFlow.value.commentList.map { comment ->
                            if (comment.id == commentId) {
                                // Append the loaded page and advance the comment's page cursor
                                comment.copy(
                                    replyList = comment.replyList.plus(
                                        replies
                                    ), current_page = currentPage + 1
                                )
                            } else {
                                comment
                            }
                        }
                        setUiState {
                            copy(
                                commentList = updatedComments
                            )
                        }
                    }
                }, exceptionHandling = {
                }
            )
        }
    }

    /**
     * The page counter advances even when the request fails, so a retry asks for the following
     * page.
     */
    private fun getCommentList(itemId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.getCommentList(
                        CommentPageReq(
                            currentPage = page.incrementAndGet(),
                            pageSize = pageSize,
                            itemId = itemId
                        )
                    )
                }, {
                    val list = it.data?.list
                    if (!list.isNullOrEmpty()) {
                        // Once the list holds comments, further pages are delivered as an
                        // OnAddMoreCommentItems effect for the view to append. uiState.commentList
                        // keeps only what was there before.
                        if (uiStateFlow.value.commentList.isNotEmpty()) {
                            sendUiEffect {
                                CommentListContract.UiEffect.OnAddMoreCommentItems(list)
                            }
                        } else {
                            // The first non-empty page is stored directly in state.
                            setUiState {
                                copy(commentList = list)
                            }
                        }
                    } else {
                        // A null or empty page empties the list, whether it came from an initial
                        // load or a load-more.
                        setUiState {
                            copy(commentList = arrayListOf())
                        }
                    }
                }, exceptionHandling = {
                    setUiState {
                        // Any request error also empties the list.
                        copy(commentList = arrayListOf())
                    }
                }
            )
        }
    }

    /**
     * Unlike replies, top-level comments are sent without checking isLogin.
     */
    fun submitComment(
        itemId: String,
        itemType: CommentEnum,
        content: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.submitComment(
                        CommentReq(
                            itemId = itemId,
                            itemType = itemType,
                            content = content
                        )
                    )
                }, {
                    // Null data counts as failure, even though the request itself returned.
                    val newComment = it.data
                    if (newComment != null) {
                        val updatedComments =
                            uiStateFlow.value.commentList.toMutableList().apply {
                                // The new comment goes first, ahead of every loaded comment.
                                add(0, newComment)
                            }
                        setUiState {
                            copy(commentList = updatedComments)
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

    private fun commentReply(params: CommentReplyReq) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a bound phone, no request is made and the view is asked to open login.
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect {
                    CommentListContract.UiEffect.GoToLogin
                }
            } else {
                // Passes true as the first argument of flowRequestAndCollect. On success the
                // returned reply goes first in the selected comment's reply list, and other
                // comments stay unchanged.
                flowRequestAndCollect(true, successBlock = { reply: ItemCommentReplyPageResp ->
                    val updatedComments = uiStateFlow.value.commentList.map { comment ->
                        if (comment.id == params.commentId) {
                            val updatedReplyList =
                                comment.replyList.toMutableList().apply {
                                    add(0, reply) // 将新的回复添加到回复列表的开头
                                }
                            comment.copy(replyList = updatedReplyList)
                        } else {
                            comment // 如果评论 ID 不匹配，保持该评论不变
                        }
                    }
                    setUiState {
                        copy(commentList = updatedComments)
                    }
                }, request = {
                    postRepository.submitCommentReply(params)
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
        mviDelegate.run { this@sendVMUiEffect.sendVMUiEffect(coroutineContext, builder) }
    }

    override fun ViewModel.sendVMUiIntent(
        coroutineContext: CoroutineContext,
        builder: () -> CommentListContract.UiIntent
    ) {
        mviDelegate.run { this@sendVMUiIntent.sendVMUiIntent(coroutineContext, builder) }
    }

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
        mviDelegate.run { this@subscribeVMUiIntent.subscribeVMUiIntent(coroutineContext, handleIntents) }
    }
}
