/*
 * Exposes the post, feed, like, favourite, comment and reply endpoints of the injected
 * PostApiService as suspend functions. Every method forwards to one service call and suspends on
 * awaitConverterResult, so callers get the converted result instead of a raw call object. Some
 * methods take plain ids and paging numbers and build the request objects themselves. No state is
 * kept between calls, so they need no particular order.
 */
package com.syverio.data.repo

import com.syverio.data.api.PostApiService
import com.syverio.model.request.CommentListReq
import com.syverio.model.request.CommentReplyListReq
import com.syverio.model.request.CommentReplyReq
import com.syverio.model.request.CommentReq
import com.syverio.model.request.DeleteCommentReq
import com.syverio.model.request.FavoriteReq
import com.syverio.model.request.LikePostReq
import com.syverio.model.request.LikePostReqList
import com.syverio.model.request.PostFeedReq
import com.syverio.model.request.Status
import com.syverio.model.request.UpdateStatusReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import com.syverio.network.util.awaitConverterResult
import javax.inject.Inject
import javax.inject.Singleton

private const val TAG = "PostRepository"

/**
 * A single shared instance is injected; it holds only the service reference, so concurrent calls
 * do not interfere.
 */
@Singleton
class PostRepository @Inject constructor(
    private val postApiService: PostApiService,
) {

    /**
     * The three feed methods take the same PostFeedReq and differ only in which service endpoint
     * they hit.
     */
    suspend fun getFeed(postFeedReq: PostFeedReq) = postApiService.getFeed(postFeedReq).awaitConverterResult()


    suspend fun getFeedLatest(
        postFeedReq: PostFeedReq
    ) = postApiService.getFeedLatest(postFeedReq).awaitConverterResult()

    suspend fun getFeedFollow(
        postFeedReq: PostFeedReq
    ) = postApiService.getFeedFollow(postFeedReq).awaitConverterResult()

    suspend fun likePost(
        likePostReq: LikePostReq
    ) = postApiService.likePost(likePostReq).awaitConverterResult()

    suspend fun favoritePost(
        param: FavoriteReq
    ) = postApiService.favoritePost(param).awaitConverterResult()

    suspend fun getPostDetail(
        id: String
    ) = postApiService.getPostDetail(id).awaitConverterResult()

    /**
     * Paging values go to the service as separate arguments here, not wrapped in a request object.
     */
    suspend fun getLikePostList(
        current: Int,
        size: Int,
    ) = postApiService.getLikePostList(current, size).awaitConverterResult()

    suspend fun batchLikePost(
        likePostReqList: LikePostReqList
    ) = postApiService.batchLikePost(likePostReqList).awaitConverterResult()

    suspend fun getRecommendUser() = postApiService.getRecommendUser().awaitConverterResult()
    suspend fun comment(
        commentReq: CommentReq
    ) = postApiService.comment(commentReq).awaitConverterResult()

    /**
     * Wraps the paging values in CommentListReq; for example getCommentList("a", 3) sends
     * current=3, size=20, itemId="a".
     */
    suspend fun getCommentList(itemId: String, page: Int, size: Int = 20) =
        postApiService.getCommentList(CommentListReq(current = page, size = size, itemId = itemId))
            .awaitConverterResult()

    suspend fun commentReply(
        commentReq: CommentReplyReq
    ) = postApiService.commentReply(commentReq).awaitConverterResult()

    /**
     * Same paging pattern as getCommentList, but keyed by the parent commentId.
     */
    suspend fun getCommentReplyList(commentId: String, page: Int, size: Int = 20) =
        postApiService.getCommentReplyList(
            CommentReplyListReq(
                current = page,
                size = size,
                commentId = commentId
            )
        ).awaitConverterResult()

    suspend fun deleteComment(commentId: String) =
        postApiService.deleteComment(DeleteCommentReq(commentId)).awaitConverterResult()

    /**
     * Uses the same DeleteCommentReq as deleteComment and differs only in the endpoint called.
     */
    suspend fun deleteCommentReply(commentId: String) =
        postApiService.deleteCommentReply(DeleteCommentReq(commentId)).awaitConverterResult()

    suspend fun getWxchatSecret() = postApiService.getWxchatSecret().awaitConverterResult()

    /**
     * The id array is turned into a list for UpdateStatusReq, so an empty array sends an empty id
     * list.
     */
    suspend fun updateStatus(status: Status, id: Array<String>): ApiResult<ApiResponse<Boolean>> {
        return postApiService.updateStatus(UpdateStatusReq(id.toList(), status))
            .awaitConverterResult()
    }
}
