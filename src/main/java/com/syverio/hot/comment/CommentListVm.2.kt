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

// Other versions of CommentListVm's getCommentList and getCommentReplyList, as they stood in the first
// commit, kept outside their class: CommentListVm.kt holds the built ones. Left out of the build.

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
