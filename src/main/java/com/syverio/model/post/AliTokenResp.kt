/*
 * Token response whose fields are all nullable; @SerializedName maps the JSON key Token to token,
 * while the other fields keep their own names.
 */
package com.syverio.model.post

import com.google.gson.annotations.SerializedName

data class AliTokenResp(
    val ErrMsg: String? = null,

    @SerializedName("Token")
    val token: Token? = null
) {
    data class Token(
        val UserId: String? = null,
        val Id: String? = null,
        val ExpireTime: String? = null
    )
}
