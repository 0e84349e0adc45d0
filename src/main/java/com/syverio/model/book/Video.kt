/*
 * Parcelable video with a nullable playback URL, read by Gson from the "videoUrl" key, and a
 * nullable duration.
 */
package com.syverio.model.book

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Video(
    /**
     * 视频播放地址
     */
    @SerializedName("videoUrl")
    val videoURL: String? = null,
    /**
     * 视频时长
     */
    val videoDuration: Double? = null
) : Parcelable
