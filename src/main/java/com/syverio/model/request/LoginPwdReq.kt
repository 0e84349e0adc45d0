package com.syverio.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *@Description :密码登录
 */

@Parcelize
data class LoginPwdReq(
    val phone:String,
    val password:String
) :Parcelable
