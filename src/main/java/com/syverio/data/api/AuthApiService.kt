/*
 * Declares Retrofit endpoints for login, SMS codes, device and phone registration, phone binding
 * and logout. Each method only builds a Call, and nothing is sent until the caller runs execute()
 * or enqueue(), once per Call. Every reply is wrapped in ApiResponse, and the five sign-in or
 * register calls carry a nullable UserDetailModel.
 */
package com.syverio.data.api

import com.syverio.model.auth.UserDetailModel
import com.syverio.model.request.LoginPhoneReq
import com.syverio.model.request.LoginPwdReq
import com.syverio.model.request.OneKeyLoginReq
import com.syverio.model.request.RegisterReq
import com.syverio.model.request.SmsCheckCertReq
import com.syverio.network.apiresult.ApiResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApiService {

    @POST("/novel-customer/login/login")
    fun phoneLogin(@Body loginPhoneReq: LoginPhoneReq): Call<ApiResponse<UserDetailModel?>>

    @POST("/novel-customer/login/pwd.e")
    fun pwdLogin(@Body loginPwdReq: LoginPwdReq): Call<ApiResponse<UserDetailModel?>>

    @POST("/novel-customer/login/oneClickLogin.e")
    fun oneKeyLogin(@Body body: OneKeyLoginReq): Call<ApiResponse<UserDetailModel?>>

    /**
     * This is a GET, so phone and businessType travel as URL query parameters rather than in a
     * body, and the reply's data is left untyped as Any.
     */
    @GET("/novel-customer/login/sms.e")
    fun smsSendCode(
        @Query("phone") phone: String,
        @Query("businessType") businessType: String
    ): Call<ApiResponse<Any>>

    @POST("/novel-customer/checkCert.e")
    fun smsCheckCertCode(@Body smsCheckCertReq: SmsCheckCertReq): Call<ApiResponse<String?>>

    /**
     * Called with no argument, this posts a zero-length body labelled application/json, and
     * Retrofit passes a RequestBody through unchanged.
     */
    @POST("/novel-customer/login/registerDevice.e")
    fun deviceRegister(
        @Body registerDeviceReq: RequestBody = "".toRequestBody(
            "application/json".toMediaTypeOrNull()
        )
    ): Call<ApiResponse<UserDetailModel?>>

    @POST("/novel-customer/login/bindPhone")
    fun deviceBindPhone(@Body loginPhoneReq: LoginPhoneReq): Call<ApiResponse<Any?>>

    @POST("/novel-customer/login/register.e")
    fun phoneRegister(@Body registerReq: RegisterReq): Call<ApiResponse<UserDetailModel?>>

    @POST("/novel-customer/login/out")
    fun logout(): Call<ApiResponse<Any?>>
}
