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

// Other versions of CommentListVm's getCommentList and getCommentReplyList, kept outside their class:
// CommentListVm.kt holds the built ones. Left out of the build.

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
                        setUiState {
                            copy(
                                commentList = commentList.map { comment ->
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
                            )
                        }
                    }
                }, exceptionHandling = {
                }
            )
        }
    }

    /**
     * The page counter advances only when a page of comments arrives, so a retry asks for the
     * same page.
     */
    private fun getCommentList(itemId: String) {
        val requestPage = page.get() + 1
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingWithHandlingException(
                {
                    postRepository.getCommentList(
                        CommentPageReq(
                            currentPage = requestPage,
                            pageSize = pageSize,
                            itemId = itemId
                        )
                    )
                }, {
                    val list = it.data?.list
                    if (!list.isNullOrEmpty()) {
                        page.set(requestPage)
                        // Later pages are appended to uiState.commentList, so expanding the replies
                        // of a comment from any page finds it there.
                        if (requestPage > 1) {
                            setUiState {
                                copy(commentList = commentList + list)
                            }
                        } else {
                            // The first page replaces the list in state.
                            setUiState {
                                copy(commentList = list)
                            }
                        }
                    } else if (requestPage == 1) {
                        // A null or empty first page empties the list; an empty load-more page
                        // keeps it.
                        setUiState {
                            copy(commentList = arrayListOf())
                        }
                    }
                }, exceptionHandling = {
                    if (requestPage == 1) setUiState {
                        // A request error on the first page also empties the list.
                        copy(commentList = arrayListOf())
                    }
                }
            )
        }
    }
