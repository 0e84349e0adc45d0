/*
 * Image URL and nickname, made Parcelable through kotlinx Parcelize code generation.
 */
package com.syverio.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateUserInfoReq(
    val imgUrl: String,
    val nickName: String
) : Parcelable
