/*
 * Declares Retrofit endpoints for site lookup, server time, global and site resource
 * configuration, channel and submodule lists, file uploads and event reporting. Each method
 * returns a Call that sends nothing until executed or enqueued, and every reply is wrapped in
 * ApiResponse.
 */
package com.syverio.data.api

import com.syverio.model.common.ChannelResp
import com.syverio.model.common.GlobalConfigResp
import com.syverio.model.common.SiteIdResp
import com.syverio.model.common.SiteResourceConfInfoResp
import com.syverio.model.common.SubmodulePageResp
import com.syverio.model.request.SiteResourceConfReq
import com.syverio.model.request.UploadEventReq
import com.syverio.model.user.UploadImageResp
import com.syverio.network.apiresult.ApiPagingListData
import com.syverio.network.apiresult.ApiResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CommonApiService {

    @GET("/novel-customer/site/selectByAppId.e")
    fun getSiteIdByChannel(@Query("appId") appId: String): Call<ApiResponse<SiteIdResp>>

    /**
     * Unlike the other paths here, /time sits outside /novel-customer, and its data is a Long.
     */
    @GET("/time")
    fun getSeverTime(): Call<ApiResponse<Long>>

    @GET("/novel-customer/conf/getGlobalConf.e")
    fun getGlobalConfig(@Query("siteId") siteId: Int): Call<ApiResponse<GlobalConfigResp>>

    @GET("/novel-customer/channelModuleItem/page")
    fun getSubmodulePage(
        @Query("size") size: Int,
        @Query("channelModuleId") channelModuleId: String
    ): Call<ApiResponse<ApiPagingListData<SubmodulePageResp>>>

    @GET("/novel-customer/channel/list")
    fun getChannelAndSubmoduleConfig() : Call<ApiResponse<List<ChannelResp>>>

    /**
     * The five upload calls take a caller-built RequestBody, which Retrofit sends unchanged, so
     * its content type and encoding come from the caller. The ossEnum value rides in the query
     * string.
     */
    @POST("/novel-customer/upload/image")
    fun uploadImage(
        @Query("ossEnum") ossEnum: String,
        @Body body: RequestBody
    ): Call<ApiResponse<UploadImageResp>>

    @POST("/novel-customer/upload/listimage")
    fun uploadImages(
        @Query("ossEnum") ossEnum: String,
        @Body body: RequestBody
    ): Call<ApiResponse<List<String>>>

    @POST("/novel-customer/upload/video")
    fun uploadVideo(
        @Query("ossEnum") ossEnum: String,
        @Body body: RequestBody
    ): Call<ApiResponse<String>>

    @POST("/novel-customer/upload/excel")
    fun uploadExcel(
        @Query("ossEnum") ossEnum: String,
        @Body body: RequestBody
    ): Call<ApiResponse<String>>

    /**
     * needRename is written into the query as true or false.
     */
    @POST("/novel-customer/upload/apk")
    fun uploadApk(
        @Query("ossEnum") ossEnum: String,
        @Query("needRename") needRename: Boolean,
        @Body body: RequestBody
    ): Call<ApiResponse<String>>

    @POST("/novel-customer/buryBatch.e")
    fun uploadBatchEvent(@Body body: List<@JvmSuppressWildcards UploadEventReq>):Call<ApiResponse<String>>

    @POST("/novel-customer/bury.e")
    fun uploadEvent(@Body body:UploadEventReq):Call<ApiResponse<String>>

    @POST("/novel-customer/siteResourceConf/selectBySiteId")
    fun getSiteResourceConfig(@Body body: SiteResourceConfReq):Call<ApiResponse<SiteResourceConfInfoResp>>
}
