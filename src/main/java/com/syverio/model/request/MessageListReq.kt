/*
 * Parcelable message-list query where type is required and every other field, from the date bounds
 * to the query string, defaults to null.
 */
package com.syverio.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageListReq(
    val beginDate:Long?=null,
    val beginTime:Long?=null,
    val current:Long?=null,
    val endDate:Long?=null,
    val endTime:Long?=null,
    val id:Long?=null,
    val query:String?=null,
    val size:Long?=null,
    val start:Long?=null,
    val type:String
):Parcelable
