/*
 * Declares Retrofit endpoints for the video feed, single-post lookup, and video-collection
 * listing, lookup, recommendation and status updates. Each method returns an unexecuted Call that
 * the caller must run once with execute() or enqueue(). Paths are absolute, so they resolve
 * against the base URL's host root, and every reply is wrapped in ApiResponse.
 */
package com.syverio.data.api

import com.syverio.model.post.PostResp
import com.syverio.model.request.AccountDetailReq
import com.syverio.model.request.CollectionReq
import com.syverio.model.request.PostVideoReq
import com.syverio.model.request.UpdateStatusReq
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.model.video.VideoCollectionResp
import com.syverio.model.video.VideoCollectionsInfoDetailResp
import com.syverio.network.apiresult.ApiListData
import com.syverio.network.apiresult.ApiPagingListData
import com.syverio.network.apiresult.ApiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoApiService {

    /**
     * The feed result uses ApiListData, unlike the ApiPagingListData returned by the collection
     * listings, so callers read it through a different wrapper.
     */
    @POST("/novel-customer/v2/app/video")
    fun getVideoFeed(@Body postVideoReq: PostVideoReq) : Call<ApiResponse<ApiListData<PostResp>>>

    @GET("/novel-customer/items/selectById")
    fun getVideoPostDetail(@Query("id") id: String) : Call<ApiResponse<PostResp>>

    /**
     * 收藏夹列表
     */
    @POST("/novel-customer/videoCollections/page")
    fun getCollectionsByPage(@Body param: CollectionReq) : Call<ApiResponse<ApiPagingListData<VideoCollectionDetailResp>>>

    /**
     * 根据id获取收藏夹
     */
    @GET("/novel-customer/videoCollections/selectById")
    fun getVideoCollection(@Query("id") id : String) : Call<ApiResponse<VideoCollectionResp>>

    /**
     *获取视频收藏所有收藏夹
     */
    @GET("/novel-customer/videoCollectionsInfo/selectById")
    fun getCollectionByVideoId(@Query("id") videoId : String) : Call<ApiResponse<VideoCollectionsInfoDetailResp>>

    /**
     * updateCollectionStatus and updateCollectionInfoStatus send the same UpdateStatusReq body and
     * both decode a Boolean. One targets videoCollections and the other videoCollectionsInfo, so a
     * change to that request class affects both resources.
     */
    @POST("/novel-customer/videoCollections/updateStatus")
    fun updateCollectionStatus(@Body param : UpdateStatusReq) : Call<ApiResponse<Boolean>>

    @POST("/novel-customer/videoCollections/recommendedList")
    fun getVideoCollectionRecommend(@Body param : AccountDetailReq) : Call<ApiResponse<ApiPagingListData<VideoCollectionResp>>>

    @POST("/novel-customer/videoCollectionsInfo/updateStatus")
    fun updateCollectionInfoStatus(@Body param : UpdateStatusReq) : Call<ApiResponse<Boolean>>

}
