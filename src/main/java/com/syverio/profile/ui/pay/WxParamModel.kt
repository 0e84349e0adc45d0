/*
 * Holds payment parameters parsed from JSON by Gson, with each property bound to its JSON key
 * through SerializedName.
 */
package com.syverio.profile.ui.pay

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so a payload missing any key still yields an instance.
 */
internal data class WxParamModel(
    @SerializedName("appid") val appId: String?,
    @SerializedName("noncestr") val nonceStr: String?,
    @SerializedName("package") val packageVal: String?,
    @SerializedName("partnerid") val partnerId: String?,
    @SerializedName("prepayId") val prepayId: String?,
    @SerializedName("sign") val sign: String?,
    @SerializedName("signType") val signType: String?,
    @SerializedName("timestamp") val timestamp: String?,
)
