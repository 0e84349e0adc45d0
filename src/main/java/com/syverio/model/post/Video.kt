/*
 * Wraps one video address, read from JSON key videoUrl and Parcelable.
 */
package com.syverio.model.post

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Video(
    @SerializedName("videoUrl")
    val videoURL: String? = null
) : Parcelable
