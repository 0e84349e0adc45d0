/*
 * Declares Retrofit endpoints for posts: comments and replies, likes, favourites, status updates,
 * feed variants, recommended users and post detail, plus a key request. Each method returns an
 * unsent Call, and every reply is wrapped in ApiResponse. Comment and like lists are paged through
 * PageResp, and feeds come back as ApiListData.
 */
package com.syverio.data.api

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.post.LikePostResp
import com.syverio.model.post.PostResp
import com.syverio.model.post.UserKocResp
import com.syverio.model.request.CommentListReq
import com.syverio.model.request.CommentReplyListReq
import com.syverio.model.request.CommentReplyReq
import com.syverio.model.request.CommentReq
import com.syverio.model.request.DeleteCommentReq
import com.syverio.model.request.FavoriteReq
import com.syverio.model.request.LikePostReq
import com.syverio.model.request.LikePostReqList
import com.syverio.model.request.PostFeedReq
import com.syverio.model.request.UpdateStatusReq
import com.syverio.network.apiresult.ApiListData
import com.syverio.network.apiresult.ApiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PostApiService {

    @POST("/novel-customer/itemComment/insert")
    fun comment(@Body commentReq: CommentReq): Call<ApiResponse<ItemCommentPageResp>>

    /**
     * Top-level comments and their replies are separate resources, each with its own insert, page
     * and delete path. This page call returns a PageResp of ItemCommentPageResp.
     */
    @POST("/novel-customer/itemComment/page")
    fun getCommentList(@Body commentListReq: CommentListReq): Call<ApiResponse<PageResp<ItemCommentPageResp>>>

    @POST("/novel-customer/itemCommentReply/insert")
    fun commentReply(@Body commentReplyReq: CommentReplyReq): Call<ApiResponse<ItemCommentReplyPageResp>>

    @POST("/novel-customer/itemCommentReply/page")
    fun getCommentReplyList(@Body commentReplyListReq: CommentReplyListReq): Call<ApiResponse<PageResp<ItemCommentReplyPageResp>>>

    /**
     * likePost sends one LikePostReq, and batchLikePost below posts a LikePostReqList to the batch
     * path. Both reply with only a Boolean.
     */
    @POST("/novel-customer/userLike/like")
    fun likePost(@Body likePostReq: LikePostReq): Call<ApiResponse<Boolean>>

    @POST("/novel-customer/userLike/batch")
    fun batchLikePost(@Body likePostReqList: LikePostReqList): Call<ApiResponse<Boolean>>

    /**
     * Unlike the other list calls here, the liked-post page is a GET whose current and size go in
     * the query string.
     */
    @GET("/novel-customer/userLike/page")
    fun getLikePostList(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Call<ApiResponse<PageResp<LikePostResp>>>

    /**
     * deleteComment and deleteCommentReply share DeleteCommentReq, and the path alone picks
     * whether a comment or a reply is targeted.
     */
    @POST("/novel-customer/itemComment/delete")
    fun deleteComment(@Body deleteReq: DeleteCommentReq): Call<ApiResponse<Boolean>>

    @POST("/novel-customer/itemCommentReply/delete")
    fun deleteCommentReply(@Body deleteReq: DeleteCommentReq): Call<ApiResponse<Boolean>>

    @POST("/novel-customer/userCollectionRelations/collection")
    fun favoritePost(@Body param: FavoriteReq): Call<ApiResponse<Boolean>>

    @GET("/novel-customer/key/getWxAppSecret")
    fun getWxchatSecret(): Call<ApiResponse<String>>

    @POST("/novel-customer/items/updateStatus")
    fun updateStatus(@Body param: UpdateStatusReq): Call<ApiResponse<Boolean>>

    /**
     * getFeed, getFeedLatest and getFeedFollow post the same PostFeedReq to three paths and read
     * the same ApiListData of PostResp.
     */
    @POST("/novel-customer/v2/app/feed")
    fun getFeed(@Body postFeedReq: PostFeedReq): Call<ApiResponse<ApiListData<PostResp>>>

    @POST("/novel-customer/v2/app/latest")
    fun getFeedLatest(@Body postFeedReq: PostFeedReq): Call<ApiResponse<ApiListData<PostResp>>>

    @POST("/novel-customer/v2/app/follow")
    fun getFeedFollow(@Body postFeedReq: PostFeedReq): Call<ApiResponse<ApiListData<PostResp>>>

    @GET("/novel-customer/v2/app/followUser")
    fun getRecommendUser(): Call<ApiResponse<List<UserKocResp>>>

    @GET("/novel-customer/items/selectById")
    fun getPostDetail(@Query("id") id: String): Call<ApiResponse<PostResp>>
}
