package com.syverio.main.postdetail

import androidx.lifecycle.viewModelScope

import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.network.FlowState
import com.syverio.common.network.onFailed
import com.syverio.common.network.onSuccess
import com.syverio.common.ui.LoadingState
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.main.postdetail.PostDetailContract.UiEffect
import com.syverio.main.postdetail.PostDetailContract.UiIntent
import com.syverio.main.postdetail.PostDetailContract.UiState
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentPostReq
import com.syverio.model.request.CommentReplyReq
import com.syverio.model.request.GetCommentPageReq
import com.syverio.model.request.GetPostReq

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class PostDetailVM @Inject constructor(
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
    private val storageRepository: LocalStorageRepository,
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {

    private val page = AtomicInteger(0)

    init {
        // Intents are collected from construction, so ones sent right after creation are handled.
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UiIntent.OnLoadData -> {
                    // Detail and first comment page load in parallel coroutines; neither waits for
                    // the other.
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
                    // Retries only the detail request; the comment list is not fetched again.
                    fetchData(uiStateFlow.value.itemId)
                }

                is UiIntent.OnLikeAnimEnd -> {
                    setUiState { copy(startLikeAnim = false) }
                }

                is UiIntent.OnShowCommentInput -> {
                    if (intent.show) {
                        // A guest is sent to login, and the input stays closed because the return
                        // skips the showCommentInput update.
                        if (!uiStateFlow.value.isLogin) {
                            sendUiEffect {
                                UiEffect.GoToLogin
                            }
                            return@subscribeVMUiIntent
                        }
                        // Every show overwrites the target comment, so opening with a null
                        // clickComment turns a later submit into a top-level comment.
                        setUiState {
                            copy(currentClickComment = intent.clickComment)
                        }
                    }
                    setUiState { copy(showCommentInput = intent.show) }
                }

                is UiIntent.SubmitComment -> {
                    // With no comment selected, the text goes to the post itself. Otherwise it is
                    // posted as a reply under the selected comment's id.
                    if (uiStateFlow.value.currentClickComment == null) {
                        submitComment(intent.itemId, CommentEnum.POST, intent.content)
                        return@subscribeVMUiIntent
                    }
                    val commentId = uiStateFlow.value.currentClickComment?.id
                    commentReply(
                        CommentReplyReq(
                            content = intent.content,
                            parentCommentId = commentId.orEmpty()
                        )
                    )
                }

                is UiIntent.OnChangeShareDialog -> {
                    setUiState { copy(showShareDialog = intent.isShow) }
                }

                is UiIntent.OnExpandReply -> {
                    getCommentReplyList(intent.commentId, intent.currentPage)
                }

                is UiIntent.OnShowReplyDialog -> {
                    setUiState {
                        if (intent.isShow) {
                            copy(
                                showReplyDialog = intent.isShow,
                                currentClickComment = intent.clickComment,
                                currentClickCommentReply = intent.clickCommentReply
                            )
                        } else {
                            // Hiding keeps the last clicked comment and reply in state; only
                            // showing replaces them.
                            copy(
                                showReplyDialog = intent.isShow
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
                    setUiState {
                        copy(
                            postDetail = postDetail?.copy(
                                status = if (intent.isActive) "INACTIVE" else "ACTIVE"
                            )
                        )
                    }
                }

                is UiIntent.OnShowUnlistDialog -> {
                    setUiState { copy(showUnlistDialog = intent.isShow) }
                }
            }
        }
    }

    private fun removeCommentById(
        comments: List<ItemCommentPageResp>,
        commentId: String
    ): List<ItemCommentPageResp> {
        // Drops a top-level comment whose id matches, or else removes a matching reply from its
        // replyList. Comments left unchanged are returned as the same instance.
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

    fun loadVip() {
        viewModelScope.launch {
            flow {
                emit(localRepo.getCurrentUserVipState())
            }.collect {
                setUiState { copy(vipState = it) }
            }
        }
    }

    private fun fetchData(itemId: String) {
        // Loads the detail only once per view model. Once a post is loaded, later OnLoadData or
        // Retry intents do nothing, so they cannot reset the state.
        if (uiStateFlow.value.postDetail != null) return
        // Stored before the request so Retry can reuse this id after a failure, and so like and
        // favorite know which post to target.
        setUiState { copy(itemId = itemId) }
        // viewModelScope's context keeps the job tied to the view model's lifetime, while IO moves
        // the repository work off the main thread.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            postRepository.getPostDetails(itemId).collect {
                when (it) {
                    is FlowState.FlowError -> setUiState {
                        copy(
                            loadingState = LoadingState.ERROR(
                                it.exception.message ?: "something wrong"
                            )
                        )
                    }

                    is FlowState.FlowSuccess -> {
                        setUiState {
                            copy(
                                loadingState = LoadingState.IDLE,
                                showBottomSheet = it.data?.status == "ACTIVE",
                                postDetail = it.data,
                                isLiked = it.data?.userLike == true,
                                isFavorite = it.data?.userFavorite == true
                            )
                        }
                        page.incrementAndGet()
                    }

                    FlowState.FlowLoading -> setUiState { copy(loadingState = LoadingState.LOADING) }
                }
            }
        }
    }

    fun refreshLoginState() = viewModelScope.launch {
        val bindPhone = localRepo.isCurrentUserBindPhone()
        val avatar = localRepo.getCurrentUserAvatar()
        val userId = localRepo.getCurrentUserId()
        setUiState {
            copy(
                isBindPhone = bindPhone,
                userAvatar = avatar,
                userId = userId ?: ""
            )
        }
    }

    override fun onCleared() {
        Logger.e("文章详情-销毁")
        // Resets the banner ad state before the base class clears the view model.
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    private fun deleteComment(commentId: String) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            postRepository.deleteComment(commentId).collect {
                when (it) {
                    is FlowState.FlowError -> {
                        sendUiEffect { UiEffect.ToastMessage(it.exception.message.toString()) }
                    }

                    is FlowState.FlowSuccess -> {
                        sendUiEffect { UiEffect.ToastMessage("success") }
                        setUiState {
                            // Updates the shown count locally by exactly one per deletion instead
                            // of reloading. A null count is taken as 0 before subtracting.
                            copy(
                                postDetail = postDetail?.copy(
                                    commentCount = (postDetail.commentCount
                                        ?: 0) - 1
                                ),
                                commentList = removeCommentById(commentList, commentId)
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun deleteCommentReply(commentId: String) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            postRepository.deleteCommentReply(commentId).collect {
                when (it) {
                    is FlowState.FlowError -> {
                        sendUiEffect { UiEffect.ToastMessage(it.exception.message.toString()) }
                    }

                    is FlowState.FlowSuccess -> {
                        sendUiEffect { UiEffect.ToastMessage("success") }
                        setUiState {
                            // Same local update as deleteComment. removeCommentById also finds
                            // replies, so one helper serves both.
                            copy(
                                postDetail = postDetail?.copy(
                                    commentCount = (postDetail.commentCount
                                        ?: 0) - 1
                                ),
                                commentList = removeCommentById(commentList, commentId)
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    fun submitComment(
        itemId: String,
        itemType: CommentEnum,
        content: String
    ) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            postRepository.submitComment(
                params = CommentPostReq(
                    content = content,
                    itemId = itemId,
                    itemType = itemType.type
                )
            ).collect {
                when (it) {
                    is FlowState.FlowError -> {
                        sendUiEffect { UiEffect.ToastMessage(it.exception.message.toString()) }
                    }

                    is FlowState.FlowSuccess -> {
                        sendUiEffect { UiEffect.ToastMessage("success") }
                        setUiState { copy(showCommentInput = false) }
                        // Reloads the first comment page so the new comment shows, and also bumps
                        // the count locally by one.
                        getCommentList(itemId)
                        setUiState {
                            copy(
                                postDetail = postDetail?.copy(
                                    commentCount = (postDetail.commentCount ?: 0) + 1
                                )
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun getCommentList(
        itemId: String,
    ) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            postRepository.getCommentList(
                params = GetCommentPageReq(
                    itemId = itemId,
                    itemType = CommentEnum.POST.type,
                    page = 1,
                    size = PAGE_SIZE
                )
            ).collect { state ->
                state.onSuccess {
                    setUiState { copy(commentTotalCount = total, commentList = list.orEmpty()) }
                }.onFailed {
                    sendUiEffect { UiEffect.ToastMessage(it) }
                }
            }
        }
    }

    private fun commentReply(params: CommentReplyReq) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            postRepository.commentReply(params).collect {
                when (it) {
                    is FlowState.FlowError -> {
                        sendUiEffect { UiEffect.ToastMessage(it.exception.message.toString()) }
                    }

                    is FlowState.FlowSuccess -> {
                        sendUiEffect { UiEffect.ToastMessage("success") }
                        val detail = uiStateFlow.value.postDetail
                        // The input is hidden and the count bumped only when a post detail is
                        // loaded.
                        if (detail != null) {
                            setUiState {
                                copy(
                                    showCommentInput = false,
                                    postDetail = postDetail?.copy(
                                        commentCount = (postDetail.commentCount
                                            ?: 0) + 1
                                    )
                                )
                            }
                        }
                        // The list is reloaded by the post id from the loaded detail, not by the
                        // replied comment's id.
                        getCommentList(detail?.id ?: "")
                    }

                    else -> {}
                }
            }
        }
    }

    private fun getCommentReplyList(
        commentId: String,
        currentPage: Int
    ) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            postRepository.getCommentReplyList(
                params = GetPostReq(
                    itemId = commentId,
                    itemType = CommentEnum.POST.type,
                    page = currentPage + 1,
                    pageSize = PAGE_SIZE_REPLY
                )
            ).collect { state ->
                state.onSuccess {
                    // Reads commentList when the response arrives, so changes made while the
                    // request ran are kept. The new page is appended after the existing replies.
                    val items = uiStateFlow.value.commentList
                    val updatedItems = items.map { item ->
                        if (item.id == commentId) {
                            val existingList = item.replyList
                            item.copy(replyList = existingList + list)
                        } else {
                            item
                        }
                    }
                    setUiState { copy(commentList = updatedItems) }
                }.onFailed {

                }
            }
        }
    }

    private fun likePost() = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
        postRepository.likePost(uiStateFlow.value.itemId)
            .collect { state ->
                when (state) {
                    is FlowState.FlowError -> {
                        setUiState { copy(isLikeLoading = false) }
                        sendUiEffect { UiEffect.ToastMessage("Like failed") }
                    }

                    is FlowState.FlowLoading -> {
                        setUiState { copy(isLikeLoading = true) }
                    }

                    is FlowState.FlowSuccess -> {
                        // The animation starts on every successful response, whether the post
                        // ended up liked or not.
                        setUiState { copy(isLikeLoading = false, startLikeAnim = true) }
                        // isLiked is only set to true here, and the rate request runs only for a
                        // like that took effect.
                        if (state.data?.likeStatus == true) {
                            setUiState { copy(isLiked = true) }
                            requestPostActionRate(uiStateFlow.value.postDetail)
                        }
                    }
                }
            }
    }

    private fun favoritePost() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            postRepository.addFavorite(uiStateFlow.value.itemId)
                .collect { state ->
                    when (state) {
                        is FlowState.FlowError -> {
                            setUiState { copy(isFavoriteLoading = false) }
                            sendUiEffect { UiEffect.ToastMessage("Save failed") }
                        }

                        is FlowState.FlowLoading -> {
                            setUiState { copy(isFavoriteLoading = true) }
                        }

                        is FlowState.FlowSuccess -> {
                            setUiState {
                                copy(
                                    isFavoriteLoading = false,
                                    isFavorite = state.data?.isSuccess == true
                                )
                            }
                        }
                    }
                }
        }
    }

    companion object {
        /**
         * Top-level comment page size for getCommentList.
         */
        private const val PAGE_SIZE = 20
        /**
         * Reply page size for getCommentReplyList.
         */
        private const val PAGE_SIZE_REPLY = 10
        private const val TAG = "PostDetailVM"
    }
}
