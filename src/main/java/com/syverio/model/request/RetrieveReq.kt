/*
 * Immutable phone, password and SMS code, all required, made parcelable by Parcelize.
 */
package com.syverio.model.request

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

@Keep
@Stable
@Parcelize
data class RetrieveReq(
    val phone: String,
    val pwd: String,
    val smsCode: String,
): Parcelable
