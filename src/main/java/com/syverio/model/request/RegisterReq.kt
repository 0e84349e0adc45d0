/*
 * Immutable phone, password and SMS code, plus an optional invite code, all parcelable.
 */
package com.syverio.model.request

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

/**
 * inviteCode is the only field that may be omitted; it then defaults to null.
 */
@Keep
@Stable
@Parcelize
data class RegisterReq(
    val inviteCode: String? = null,
    val phone: String,
    val pwd: String,
    val smsCode: String,
) : Parcelable
