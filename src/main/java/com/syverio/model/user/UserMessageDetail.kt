/*
 * Holds one user message as nullable fields defaulting to null, so Gson can fill any subset, and
 * passes it between Android components as a Parcelable; msgID and userID read the JSON keys msgId
 * and userId.
 */
package com.syverio.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel read and write code from the constructor properties, so a
 * property added there is carried automatically.
 */
@Parcelize
data class UserMessageDetail(
    val createTime: String? = null,
    val deleteDate: String? = null,
    val extra: String? = null,
    val id: Long? = null,
    val isDelete: Long? = null,
    val msgContent: String? = null,
    val msgDate: String? = null,
    @SerializedName("msgId")
    val msgID: Long? = null,
    val msgType: Long? = null,
    val pushSender: String? = null,
    val readDate: String? = null,
    val readState: Long? = null,
    val skipType: Long? = null,
    val title: String? = null,
    @SerializedName("userId")
    val userID: Long? = null
):Parcelable
