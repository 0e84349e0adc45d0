/*
 * Parcelable password change request with an SMS code; phone defaults to null.
 */
package com.syverio.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdatePwdReq(
    val phone: String? = null,  //手机号
    val pwd: String,   //密码
    val smsCode: String,   //验证码
) : Parcelable
