/*
 * Parcelable request holding an optional order id and payment channel.
 */
package com.syverio.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoadPayReq(
    val orderId:Long?=null,
    val payChannel:PayChannel?=null
):Parcelable
