package com.syverio.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *@Description : 短信 登录/注册 请求参数
 */

@Parcelize
data class LoginPhoneReq(
    val phone:String,
    val smsCode:String
) :Parcelable
