/*
 * Wraps each AuthApiService endpoint as a suspend call that awaits the request and converts it
 * into an ApiResult holding an ApiResponse. The phone, password, device-registration and one-key
 * logins then pass that result through doOnLoginSuccess, which saves the profile to
 * LocalProfileRepository and the token to DataStoreTokenManager. The other calls only return the
 * converted result, leaving local state untouched.
 */
package com.syverio.data.repo

import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.data.api.AuthApiService
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.model.auth.UserDetailModel
import com.syverio.model.request.LoginPhoneReq
import com.syverio.model.request.LoginPwdReq
import com.syverio.model.request.OneKeyLoginReq
import com.syverio.model.request.RegisterReq
import com.syverio.model.request.SmsCheckCertReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import com.syverio.network.util.awaitConverterResult
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared by every injected caller, so all of them use the same token store and
 * profile store.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val authApiService: AuthApiService,
    private val tokenManager: DataStoreTokenManager,
    private val localRepo: LocalProfileRepository,
) {


    suspend fun smsSendCode(phone: String, businessType: String): ApiResult<ApiResponse<Any>> = authApiService.smsSendCode(
        phone,
        businessType
    ).awaitConverterResult()


    suspend fun smsCheckCertCode(
        businessType: String, phone: String, smsCode: String
    ): ApiResult<ApiResponse<String?>> = authApiService.smsCheckCertCode(
        SmsCheckCertReq(
                businessType = businessType, phone = phone, smsCode = smsCode
            )
    ).awaitConverterResult()


    suspend fun phoneLogin(loginPhoneReq: LoginPhoneReq): ApiResult<ApiResponse<UserDetailModel?>> =
        authApiService.phoneLogin(loginPhoneReq).awaitConverterResult().doOnLoginSuccess()

    suspend fun pwdLogin(loginPwdReq: LoginPwdReq): ApiResult<ApiResponse<UserDetailModel?>> =
        authApiService.pwdLogin(loginPwdReq).awaitConverterResult().doOnLoginSuccess()

    /**
     * Unlike the login calls, the returned user is not saved here, so no token is stored after
     * phone registration.
     */
    suspend fun phoneRegister(registerReq: RegisterReq): ApiResult<ApiResponse<UserDetailModel?>> =
        authApiService.phoneRegister(registerReq).awaitConverterResult()

    suspend fun deviceRegister(): ApiResult<ApiResponse<UserDetailModel?>> = authApiService.deviceRegister().awaitConverterResult().doOnLoginSuccess()


    suspend fun deviceBindPhone(loginPhoneReq: LoginPhoneReq): ApiResult<ApiResponse<Any?>> = authApiService.deviceBindPhone(loginPhoneReq).awaitConverterResult()


    suspend fun logout(): ApiResult<ApiResponse<Any?>> = authApiService.logout().awaitConverterResult()

    suspend fun oneKeyLogin(token: String): ApiResult<ApiResponse<UserDetailModel?>> = authApiService.oneKeyLogin(OneKeyLoginReq(token)).awaitConverterResult().doOnLoginSuccess()


    // Persists the user profile and token when the login response carries data.
    private suspend fun ApiResult<ApiResponse<UserDetailModel?>>.doOnLoginSuccess(): ApiResult<ApiResponse<UserDetailModel?>> {
        // Nothing is saved when getOrNull gives null or the response has no data.
        this.getOrNull()?.data?.let {
            val userDetail=it.userDetail
            localRepo.saveUser(userDetail)
            // If userDetail is null, the token is still saved, with a null id and phone.
            tokenManager.saveToken(it.token,userDetail?.id,userDetail?.userPhone)
        }
        // Returning the receiver unchanged lets each login call chain this step and still pass on
        // the server's result.
        return this
    }

}
