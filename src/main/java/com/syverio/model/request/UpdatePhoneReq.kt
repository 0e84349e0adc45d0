/*
 * Parcelable phone change request with SMS code and uuid; phone defaults to null.
 */
package com.syverio.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdatePhoneReq(
    val phone: String? = null,  //手机号
    val smsCode: String,   //验证码
    val uuid: String,
) : Parcelable
