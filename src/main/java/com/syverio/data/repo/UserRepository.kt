/*
 * Turns user-account, messaging, VIP, payment, teenager-mode, follow, notice and collection
 * endpoints of UserApiService into suspend functions. Each one awaits the service call through
 * awaitConverterResult and returns the converted ApiResult. Most methods forward their arguments
 * unchanged. Some wrap plain values into request objects first, and some default siteId to
 * AppBuildConfig.siteId. Only getUserInfo touches other state: it passes any returned UserDetail
 * to LocalProfileRepository before handing the result back, so the local profile follows the last
 * successful fetch.
 */
package com.syverio.data.repo

import com.syverio.common.AppBuildConfig
import com.syverio.data.api.UserApiService
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.model.auth.UserDetail
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.AccountDetailReq
import com.syverio.model.request.CreateOrderReq
import com.syverio.model.request.FeedbackReq
import com.syverio.model.request.GetUserAwardReq
import com.syverio.model.request.InformReq
import com.syverio.model.request.LoadPayReq
import com.syverio.model.request.NoticeReadReq
import com.syverio.model.request.PayChannel
import com.syverio.model.request.ProductReq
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
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import com.syverio.network.util.awaitConverterResult

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Because the class is a singleton, every caller shares the same service and the same local
 * profile store.
 */
@Singleton
class UserRepository @Inject constructor(
    private val userApiService: UserApiService,
    private val localRepo: LocalProfileRepository,
) {
    suspend fun getViolateKeyWord(content: String) = userApiService.getViolateKeyWord(content).awaitConverterResult()

    suspend fun getServerDate() = userApiService.getServerDate().awaitConverterResult()

    /**
     * This overload takes a String, and the overload further down takes an Int. For example,
     * getVipInfo("1") resolves here, while getVipInfo(1) resolves to the one that fills the
     * service's vipType parameter.
     */
    suspend fun getVipInfo(type: String) = userApiService.getVipInfo(type = type).awaitConverterResult()

    suspend fun getWxSign(url: String) = userApiService.getWxSign(url = url).awaitConverterResult()
    suspend fun getMessageHint() = userApiService.getMessageHint().awaitConverterResult()
    /**
     * Arguments are forwarded by position, so their order must match the service signature.
     * Several neighbouring parameters share the type Int, so swapping beginDate and endDate, or
     * current and size, would still compile and send the wrong values.
     */
    suspend fun getMessageList(
        beginDate: Int,
        endDate: Int,
        beginTime: Int,
        endTime: Int,
        query: String,
        id: Int,
        current: Int,
        size: Int,
        start: Int,
        type: String,
    ) = userApiService.getMessageList(
        beginDate,
        endDate,
        beginTime,
        endTime,
        query,
        id,
        current,
        size,
        start,
        type
    ).awaitConverterResult()

    suspend fun readMessage(msgType: String) = userApiService.readMessage(msgType).awaitConverterResult()

    suspend fun getNoticeDetail(msgId: String) = userApiService.getNoticeDetail(msgId).awaitConverterResult()

    suspend fun getInformList(matchType: Int) = userApiService.getInformList(matchType = matchType).awaitConverterResult()

    suspend fun setInform(informReq: InformReq) = userApiService.setInform(informReq = informReq).awaitConverterResult()

    /**
     * The same positional forwarding applies here. This method takes the paging and range
     * parameters of getMessageList, but without the trailing type filter.
     */
    suspend fun getAccountDetail(
        beginDate: Int,
        endDate: Int,
        beginTime: Int,
        endTime: Int,
        query: String,
        id: Int,
        current: Int,
        size: Int,
        start: Int,
    ) = userApiService.getAccountDetail(
        beginDate,
        endDate,
        beginTime,
        endTime,
        query,
        id,
        current,
        size,
        start
    ).awaitConverterResult()

    /**
     * The parameters are the ones getAccountDetail takes, plus a trailing vipType String that is
     * passed last in the same positional order.
     */
    suspend fun getVipRecord(
        beginDate: Int,
        endDate: Int,
        beginTime: Int,
        endTime: Int,
        query: String,
        id: Int,
        current: Int,
        size: Int,
        start: Int,
        vipType: String,
    ) = userApiService.getVipRecord(
        beginDate,
        endDate,
        beginTime,
        endTime,
        query,
        id,
        current,
        size,
        start,
        vipType
    ).awaitConverterResult()

    suspend fun submitFeedback(feedback: FeedbackReq) = userApiService.submitFeedback(feedback = feedback).awaitConverterResult()

    suspend fun getFeedback(id: Int) = userApiService.getFeedback(id = id).awaitConverterResult()

    suspend fun updatePwd(updatePwdReq: UpdatePwdReq) = userApiService.updatePwd(updatePwdReq = updatePwdReq).awaitConverterResult()

    suspend fun retrievePwd(retrieveReq: RetrieveReq) = userApiService.retrievePwd(retrieveReq = retrieveReq).awaitConverterResult()

    /**
     * This method and the next three take plain strings and build the request body themselves, so
     * callers never construct the request classes directly.
     */
    suspend fun updateHeadImg(imgUrl: String) = userApiService.updateHeadImg(UpdateHeadImgReq(imgUrl = imgUrl)).awaitConverterResult()

    suspend fun updateName(name: String) = userApiService.updateName(UpdateUserNameReq(name = name)).awaitConverterResult()

    suspend fun updateSummary(summary: String) = userApiService.updateSummary(UpdateUserSummaryReq(summary = summary)).awaitConverterResult()

    /**
     * phone, smsCode and uuid are passed by name into UpdatePhoneReq, so their order here cannot
     * be mixed up. All three are still plain Strings at the call site of updatePhone.
     */
    suspend fun updatePhone(phone: String, smsCode: String, uuid: String) =
        userApiService.updatePhone(UpdatePhoneReq(phone = phone, smsCode = smsCode, uuid = uuid)).awaitConverterResult()

    suspend fun updateInvite(inviteCode: String) = userApiService.updateInvite(inviteCode = inviteCode).awaitConverterResult()

    suspend fun getInviteCode() = userApiService.getInviteCode().awaitConverterResult()

    suspend fun getInviteCodeAndUrl() = userApiService.getInviteCodeAndUrl().awaitConverterResult()

    suspend fun getVipInfo(vipType: Int) = userApiService.getVipInfo(vipType = vipType).awaitConverterResult()

    /**
     * Unlike the other methods, this one does not return the converted result directly. It first
     * routes the result through doOnFetchUserInfoSuccess.
     */
    suspend fun getUserInfo(): ApiResult<ApiResponse<UserDetail>> {
        val result: ApiResult<ApiResponse<UserDetail>> = userApiService.getUserInfo().awaitConverterResult()
        return doOnFetchUserInfoSuccess(result)
    }

    suspend fun updateUserInfo(updateUserInfoReq: UpdateUserInfoReq) =
        userApiService.updateUserInfo(updateUserInfoReq = updateUserInfoReq).awaitConverterResult()

    suspend fun deleteUser() = userApiService.deleteUser().awaitConverterResult()

    /**
     * The defaults are evaluated on each call, so siteId reads AppBuildConfig.siteId at call time.
     * vipType defaults to 1 when the caller leaves it out.
     */
    suspend fun getVipProducts(siteId: Int = AppBuildConfig.siteId, vipType: Int = 1) =
        userApiService.getVipProducts(siteId = siteId, vipType = vipType).awaitConverterResult()

    /**
     * Only siteId has a default. productList and orderType must always be supplied and are bundled
     * into a single CreateOrderReq.
     */
    suspend fun createOrder(productList: List<ProductReq>, orderType: Int, siteId: Int = AppBuildConfig.siteId) =
        userApiService.createOrder(CreateOrderReq(productList = productList, orderType = orderType, siteId = siteId)).awaitConverterResult()

    /**
     * Both fields default to null, so loadPay() with no arguments still sends a LoadPayReq whose
     * orderId and payChannel are both null.
     */
    suspend fun loadPay(orderId: Long? = null, payChannel: PayChannel? = null) =
        userApiService.loadPay(LoadPayReq(orderId = orderId, payChannel = payChannel)).awaitConverterResult()

    suspend fun getOrderPayStatus(paySn: Long) = userApiService.getOrderPayStatus(paySn = paySn).awaitConverterResult()

    /**
     * The local store is updated only when getOrNull yields a response and that response carries
     * non-null data. A failed call, or a success with null data, leaves the stored profile as it
     * was. The same apiResult object is returned in every case.
     */
    private suspend fun doOnFetchUserInfoSuccess(apiResult: ApiResult<ApiResponse<UserDetail>>): ApiResult<ApiResponse<UserDetail>> {
        apiResult.getOrNull()?.data?.let {
            localRepo.updateUser(it)
        }
        return apiResult
    }

    suspend fun checkUserAward(strategy: Int = 1, siteId: Int = AppBuildConfig.siteId) =
        userApiService.checkUserAward(strategy = strategy, siteId = siteId).awaitConverterResult()

    suspend fun getUserAward(getUserAwardReq: GetUserAwardReq) =
        userApiService.getUserAward(getUserAwardReq = getUserAwardReq).awaitConverterResult()

    /**
     * Enabling and disabling both take a TeenagerReq and hit separate endpoints. getTeenagerMode
     * reads the current state without a request body.
     */
    suspend fun setTeenagerMode(teenagerReq: TeenagerReq) = userApiService.setTeenagerMode(teenagerReq).awaitConverterResult()
    suspend fun closeTeenagerMode(teenagerReq: TeenagerReq) = userApiService.closeTeenagerMode(teenagerReq).awaitConverterResult()
    suspend fun getTeenagerMode() = userApiService.getTeenagerMode().awaitConverterResult()
    /**
     * Despite the teenager prefix, these two methods call the service's general getSmsCode and
     * checkPhone endpoints with the raw phone string.
     */
    suspend fun getTeenagerSmsCode(phone: String) =
        userApiService.getSmsCode(phone).awaitConverterResult()

    suspend fun checkTeenagerPhone(phone: String) =
        userApiService.checkPhone(phone).awaitConverterResult()

    /**
     * The request is a one-entry map rather than a typed request class. The key "followedUserId"
     * is a string literal, so a misspelling would compile and only show up at runtime.
     */
    suspend fun followUserById(followedUserId: String): ApiResult<ApiResponse<Any>> {
        val params = mapOf(
            "followedUserId" to followedUserId
        )
        return userApiService.followUserById(params).awaitConverterResult()
    }

    suspend fun getFollowUsers(param: AccountDetailReq) = userApiService.getFollowUsers(param = param).awaitConverterResult()

    suspend fun getFanUsers(param: AccountDetailReq) = userApiService.getFanUsers(param = param).awaitConverterResult()

    suspend fun getOtherUserInfo(userId: String) = userApiService.getOtherUserInfo(id = userId).awaitConverterResult()

    suspend fun getOtherUserHotCollections(param: AccountDetailReq) =
        userApiService.getOtherUserHotCollections(param = param).awaitConverterResult()

    suspend fun getOtherUserCollections(param: UserCollectionsReq) =
        userApiService.getOtherUserCollections(param = param).awaitConverterResult()

    suspend fun getOtherUserPostList(param: AccountDetailReq) =
        userApiService.getOtherUserPostList(param = param).awaitConverterResult()

    /**
     * Int paging values are widened into the Long fields of AccountDetailReq. For example, page 2
     * with pageSize 20 becomes current 2L and size 20L. All other AccountDetailReq fields are left
     * at their defaults.
     */
    suspend fun getUserNotice(page: Int, pageSize: Int) =
        userApiService.getUserNotices(param = AccountDetailReq(current = page.toLong(), size = pageSize.toLong())).awaitConverterResult()

    /**
     * The single id is wrapped in a one-element list, because NoticeReadReq carries ids as a list.
     * noticeReadAll below needs no ids at all.
     */
    suspend fun noticeRead(id: String) =
        userApiService.readNotice(param = NoticeReadReq(ids = listOf(id))).awaitConverterResult()

    suspend fun noticeReadAll() =
        userApiService.readNoticeAll().awaitConverterResult()

    suspend fun checkUnreadNotice() =
        userApiService.checkUnreadNotice().awaitConverterResult()

    /**
     * UserCollectionReq is built positionally from itemType, page and pageSize. This method and
     * getUserCollectionsV1 send the same request object and differ only in the service endpoint
     * they call.
     */
    suspend fun getUserCollections(itemType: SubmoduleContentType, page: Int, pageSize: Int) =
        userApiService.getUserCollectionList(UserCollectionReq(itemType, page, pageSize)).awaitConverterResult()

    suspend fun getUserCollectionsV1(itemType: SubmoduleContentType, page: Int, pageSize: Int) =
        userApiService.getUserCollectionListV1(UserCollectionReq(itemType, page, pageSize)).awaitConverterResult()

    suspend fun getUserLikedList(params: UserLikedReq) =
        userApiService.getUserLikedList(params).awaitConverterResult()
}
