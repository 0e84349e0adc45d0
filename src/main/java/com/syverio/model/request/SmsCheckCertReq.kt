/*
 * Parcelable request for checking an SMS code for a business type, with an optional phone.
 */
package com.syverio.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SmsCheckCertReq(
    val businessType: String,  //业务类型(参考业务类型)| 必填
    val phone: String? = null,  // 国内手机号:11位数字
    val smsCode: String,  //验证码 | 必填
) : Parcelable
