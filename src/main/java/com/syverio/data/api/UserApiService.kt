/*
 * Declares Retrofit endpoints for the current user's account, profile, messages, notifications,
 * follows, collections, VIP status, orders, awards and teen mode. Retrofit builds each request
 * from a method's annotation and parameters. Every method returns an unexecuted Call, so nothing
 * is sent until the caller runs execute() or enqueue(), and each Call runs only once. Every path
 * begins with a slash, so Retrofit resolves it against the host root of the base URL and drops any
 * path the base URL carries. Replies are wrapped in ApiResponse and decoded by the Retrofit
 * instance's converter.
 */
package com.syverio.data.api

import com.syverio.model.auth.UserDetail
import com.syverio.model.post.PostResp
import com.syverio.model.post.UserCollectionRelationsPageResp
import com.syverio.model.post.UserNotificationPageResp
import com.syverio.model.request.AccountDetailReq
import com.syverio.model.request.CreateOrderReq
import com.syverio.model.request.FeedbackReq
import com.syverio.model.request.GetUserAwardReq
import com.syverio.model.request.InformReq
import com.syverio.model.request.LoadPayReq
import com.syverio.model.request.NoticeReadReq
import com.syverio.model.request.RetrieveReq
import com.syverio.model.request.TeenagerReq
import com.syverio.model.request.UpdateHeadImgReq
import com.syverio.model.request.UpdatePhoneReq
import com.syverio.model.request.UpdatePwdReq
import com.syverio.model.request.UpdateUserInfoReq
import com.syverio.model.request.UpdateUserNameReq
import com.syverio.model.request.UpdateUserSummaryReq
import com.syverio.model.request.UserCollectionReq
import com.syverio.model.request.UserCollectionsReq
import com.syverio.model.request.UserLikedReq
import com.syverio.model.user.AccountDetailModel
import com.syverio.model.user.CheckUserAwardResp
import com.syverio.model.user.CreateOrderResp
import com.syverio.model.user.GetUserAwardResp
import com.syverio.model.user.InformModel
import com.syverio.model.user.InviteCodeUrlModel
import com.syverio.model.user.LoadPayResp
import com.syverio.model.user.MsgHintModel
import com.syverio.model.user.OrderPayStatusResp
import com.syverio.model.user.PageUserMessageModel
import com.syverio.model.user.ServerDateModel
import com.syverio.model.user.UserFollowRelationsResp
import com.syverio.model.user.UserItemLikesPageResp
import com.syverio.model.user.ViolateKeyWordModel
import com.syverio.model.user.VipInfoModel
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.VipStatisticsModel
import com.syverio.model.user.WxSignModel
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.network.apiresult.ApiPagingListData
import com.syverio.network.apiresult.ApiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Has no implementation in code: an instance comes from Retrofit.create, which backs every method
 * with a dynamic proxy. Changing a signature or annotation here directly changes the HTTP request
 * that is sent.
 */
interface UserApiService {

    /**
     * The result is typed ApiResponse<Any>, so the data field is decoded without a target class
     * and callers must inspect it themselves. getInviteCodeAndUrl below returns a model instead.
     */
    @GET("/novel-customer/user/loadInvite")
    fun getInviteCode(): Call<ApiResponse<Any>>

    /**
     * 获取邀请码和邀请链接
     */
    @GET("/novel-customer/user/loadInviteAndUrl")
    fun getInviteCodeAndUrl(): Call<ApiResponse<InviteCodeUrlModel>>

    /**
     * businessType is a Kotlin default argument, so a call that omits it sends
     * businessType=MSG_BIND_PHONE. getSmsCode declares the same default separately, so changing
     * one does not change the other.
     */
    @GET("/novel-customer/login/smsSetting.e")
    fun checkPhone(
        @Query("phone") phone: String,
        @Query("businessType") businessType: String = "MSG_BIND_PHONE"
    ): Call<ApiResponse<Any>>

    /**
     * The invite code string is the whole request body. It is passed to the configured converter
     * as it is, not wrapped in an object with a named field. readMessage sends msgType the same
     * way.
     */
    @POST("/novel-customer/user/updateInvite")
    fun updateInvite(
        @Body inviteCode: String
    ): Call<ApiResponse<Any>>

    @GET("/novel-customer/notify/getInformList.e")
    fun getInformList(
        @Query("matchType") matchType: Int
    ): Call<ApiResponse<List<InformModel>>>

    @POST("/novel-customer/notify/setInform")
    fun setInform(
        @Body informReq: InformReq
    ): Call<ApiResponse<Any>>

    @GET("/novel-customer/contact/info")
    fun getFeedback(
        @Query("id") id: Int
    ): Call<ApiResponse<Any>>

    @POST("/novel-customer/contact/submit")
    fun submitFeedback(
        @Body feedback: FeedbackReq
    ): Call<ApiResponse<Any>>

    @GET("/novel-customer/inner/message/hint")
    fun getMessageHint(): Call<ApiResponse<List<MsgHintModel>>>


    @POST("/novel-customer/inner/message/read")
    fun readMessage(@Body msgType: String): Call<ApiResponse<Any>>

    @GET("/novel-customer/allocate/violate.e")
    fun getViolateKeyWord(
        @Query("content") content: String
    ): Call<ApiResponse<ViolateKeyWordModel>>

    /**
     * All ten arguments are required and each becomes a query parameter, so callers must pass
     * values even for filters they do not use. getAccountDetail and getVipRecord share the first
     * nine parameter names. They differ only in path, the trailing filter and the response type.
     */
    @GET("/novel-customer/inner/message/pull")
    fun getMessageList(
        @Query("beginDate") beginDate: Int,
        @Query("endDate") endDate: Int,
        @Query("beginTime") beginTime: Int,
        @Query("endTime") endTime: Int,
        @Query("query") query: String,
        @Query("id") id: Int,
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("start") start: Int,
        @Query("type") type: String
    ): Call<ApiResponse<PageUserMessageModel>>

    @GET("/novel-customer/inner/message/announcement.e")
    fun getNoticeDetail(
        @Query("msgId") msgId: String
    ): Call<ApiResponse<Any>>

    @GET("/novel-customer/acct/detail")
    fun getAccountDetail(
        @Query("beginDate") beginDate: Int,
        @Query("endDate") endDate: Int,
        @Query("beginTime") beginTime: Int,
        @Query("endTime") endTime: Int,
        @Query("query") query: String,
        @Query("id") id: Int,
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("start") start: Int
    ): Call<ApiResponse<AccountDetailModel>>

    /**
     * Unlike getAccountDetail, this call adds a vipType string filter and returns an untyped
     * ApiResponse<Any>.
     */
    @GET("/novel-customer/acct/vip")
    fun getVipRecord(
        @Query("beginDate") beginDate: Int,
        @Query("endDate") endDate: Int,
        @Query("beginTime") beginTime: Int,
        @Query("endTime") endTime: Int,
        @Query("query") query: String,
        @Query("id") id: Int,
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("start") start: Int,
        @Query("vipType") vipType: String
    ): Call<ApiResponse<Any>>

    @GET("/novel-customer/allocate/date.e")
    fun getServerDate(): Call<ApiResponse<ServerDateModel>>


    @GET("/novel-customer/login/sms.e")
    fun getSmsCode(
        @Query("phone") phone: String,
        @Query("businessType") businessType: String = "MSG_BIND_PHONE"
    ): Call<ApiResponse<Any>>

    /**
     * Overloads getVipInfo by parameter type only. An Int argument selects /vipInfo with query
     * vipType and a VipInfoModel result. A String argument selects /allocate/vipInfo with query
     * type and a VipStatisticsModel result. Passing the wrong literal type therefore calls a
     * different endpoint without any error.
     */
    @GET("/novel-customer/vipInfo")
    fun getVipInfo(
        @Query("vipType") vipType: Int
    ): Call<ApiResponse<VipInfoModel>>

    @GET("/novel-customer/allocate/vipInfo")
    fun getVipInfo(
        @Query("type") type: String
    ): Call<ApiResponse<VipStatisticsModel>>

    @POST("/novel-customer/user/delete")
    fun deleteUser(): Call<ApiResponse<Any>>

    /**
     * The map becomes the body object through the configured converter. No key names are fixed
     * here, so the caller decides which fields the server receives.
     */
    @POST("/novel-customer/userFollowRelations/follow")
    fun followUserById(
        @Body param: Map<String, String>
    ): Call<ApiResponse<Any>>

    /**
     * Posts with no body, unlike readNotice, which names its targets through NoticeReadReq. Both
     * decode a Boolean payload.
     */
    @POST("/novel-customer/userNotification/readAll")
    fun readNoticeAll(): Call<ApiResponse<Boolean>>

    @POST("/novel-customer/userNotification/read")
    fun readNotice(
        @Body param: NoticeReadReq
    ): Call<ApiResponse<Boolean>>

    /**
     * getFanUsers, getFollowUsers, getUserNotices, getOtherUserHotCollections and
     * getOtherUserPostList all send AccountDetailReq as their body. A field added to that class
     * reaches every one of these endpoints.
     */
    @POST("/novel-customer/userFollowRelations/fanList")
    fun getFanUsers(
        @Body param: AccountDetailReq
    ): Call<ApiResponse<ApiPagingListData<UserFollowRelationsResp>>>

    @POST("/novel-customer/userFollowRelations/followList")
    fun getFollowUsers(
        @Body param: AccountDetailReq
    ): Call<ApiResponse<ApiPagingListData<UserFollowRelationsResp>>>

    @POST("/novel-customer/userNotification/page")
    fun getUserNotices(
        @Body param: AccountDetailReq
    ): Call<ApiResponse<ApiPagingListData<UserNotificationPageResp>>>

    /**
     * 查询当前用户收藏的搜藏夹
     */
    @POST("/novel-customer/userCollectionRelations/page")
    fun getUserCollectionList(
        @Body param: UserCollectionReq
    ): Call<ApiResponse<ApiPagingListData<UserCollectionRelationsPageResp>>>

    /**
     * Takes the same body and returns the same result type as getUserCollectionList; only the /V1
     * path suffix differs. Both remain declared, so the method name alone picks the endpoint.
     */
    @POST("/novel-customer/userCollectionRelations/page/V1")
    fun getUserCollectionListV1(
        @Body param: UserCollectionReq
    ): Call<ApiResponse<ApiPagingListData<UserCollectionRelationsPageResp>>>


    /**
     * 根据用户Id获取其他粉丝合集
     */
    @POST("/novel-customer/userKoc/userCollections")
    fun getOtherUserCollections(
        @Body param: UserCollectionsReq
    ): Call<ApiResponse<ApiPagingListData<VideoCollectionDetailResp>>>

    /**
     * 根据用户Id获取其他粉丝热门合集
     */
    @POST("/novel-customer/userKoc/userHotCollections")
    fun getOtherUserHotCollections(
        @Body param: AccountDetailReq
    ): Call<ApiResponse<List<VideoCollectionDetailResp>>>

    /**
     * 获取当前登录用户个人信息
     */
    @GET("/novel-customer/user/baseUserInfo")
    fun getUserInfo(): Call<ApiResponse<UserDetail>>

    /**
     * Decodes ApiResponse<Boolean>, while the name, phone, password, summary and head-image
     * updates decode ApiResponse<Any>. Only this update gives callers a typed result to check.
     */
    @POST("/novel-customer/user/updateBase")
    fun updateUserInfo(
        @Body updateUserInfoReq: UpdateUserInfoReq
    ): Call<ApiResponse<Boolean>>

    @POST("/novel-customer/user/updateName")
    fun updateName(
        @Body name: UpdateUserNameReq
    ): Call<ApiResponse<Any>>

    @POST("/novel-customer/user/updatePhone")
    fun updatePhone(
        @Body body: UpdatePhoneReq
    ): Call<ApiResponse<Any>>

    @POST("/novel-customer/user/updatePwd")
    fun updatePwd(
        @Body updatePwdReq: UpdatePwdReq
    ): Call<ApiResponse<Any>>


    @POST("/novel-customer/user/retrievePwd")
    fun retrievePwd(
        @Body retrieveReq: RetrieveReq
    ): Call<ApiResponse<Any>>


    @POST("/novel-customer/user/updateSummary")
    fun updateSummary(
        @Body name: UpdateUserSummaryReq
    ): Call<ApiResponse<Any>>


    @POST("/novel-customer/user/updateHeadImg")
    fun updateHeadImg(
        @Body body: UpdateHeadImgReq
    ): Call<ApiResponse<Any>>

    @GET("/novel-customer/vipProduct/selectBasicList")
    fun getVipProducts(
        @Query("siteId") siteId: Int,
        @Query("vipType") vipType: Int
    ): Call<ApiResponse<List<VipProductResp>>>

    /**
     * loadPay, getOrderPayStatus and createOrder use /novel-order paths instead of
     * /novel-customer. Because the paths are absolute, they still go to the same host as the base
     * URL.
     */
    @POST("/novel-order/order/loadPay")
    fun loadPay(
        @Body loadPayReq: LoadPayReq
    ): Call<ApiResponse<LoadPayResp>>

    /**
     * paySn is a Long and is written into the query as its decimal string, so values beyond the
     * Int range survive the trip.
     */
    @GET("/novel-order/order/orderPayStatus")
    fun getOrderPayStatus(
        @Query("paySn") paySn: Long
    ): Call<ApiResponse<OrderPayStatusResp>>

    @POST("/novel-order/order/create")
    fun createOrder(
        @Body createOrderReq: CreateOrderReq
    ): Call<ApiResponse<CreateOrderResp>>

    /**
     * 查询用户是否存在奖品
     */
    @GET("/novel-customer/siteAward/userAward")
    fun checkUserAward(
        @Query("strategy") strategy: Int,
        @Query("siteId") siteId: Int
    ): Call<ApiResponse<CheckUserAwardResp>>

    /**
     * 领取奖品接口
     */
    @POST("/novel-customer/siteAward/claim")
    fun getUserAward(
        @Body getUserAwardReq: GetUserAwardReq
    ): Call<ApiResponse<GetUserAwardResp>>

    /**
     * 查询是否有未读的消息
     */
    @POST("/novel-customer/userNotification/notReadNotification")
    fun checkUnreadNotice(): Call<ApiResponse<Boolean>>

    /**
     * 获取微信签名参数
     */
    @GET("/novel-customer/allocate/h5/sign")
    fun getWxSign(
        @Query(value = "url") url: String
    ): Call<ApiResponse<WxSignModel>>

    /**
     * 查询用户是否开启青少年模式
     */
    @GET("/novel-customer/setting/queryStatus")
    fun getTeenagerMode(): Call<ApiResponse<String>>

    /**
     * 开启青少年模式
     */
    @POST("/novel-customer/setting/safeMode")
    fun setTeenagerMode(
        @Body params: TeenagerReq
    ): Call<ApiResponse<Boolean>>


    /**
     * 关闭青少年模式
     */
    @POST("/novel-customer/setting/closeSafeMode")
    fun closeTeenagerMode(
        @Body params: TeenagerReq
    ): Call<ApiResponse<Boolean>>


    /**
     * 查询当前用户喜欢的视频列表
     */
    @POST("/novel-customer/userLike/page/V1")
    fun getUserLikedList(
        @Body param: UserLikedReq
    ): Call<ApiResponse<ApiPagingListData<UserItemLikesPageResp>>>

    /**
     * 查询其他用户基本信息
     *
     * @param id 用户id
     */
    @GET("/novel-customer/userDetail/userInfo")
    fun getOtherUserInfo(@Query("id") id: String): Call<ApiResponse<UserFollowRelationsResp.UserBaseDetailResp>>

    /**
     * 查询其他用户发布的视频
     *
     * @param param 查询参数
     */
    @POST("/novel-customer/items/userPage")
    fun getOtherUserPostList(@Body param: AccountDetailReq): Call<ApiResponse<ApiPagingListData<PostResp>>>
}
