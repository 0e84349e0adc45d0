package com.syverio.model.request

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * 推介视频播放列表请求
 * @param bookID 书籍ID
 * @param current 当前页
 * @param isNewIn 是否新上架
 * @param itemID 当前视频ID
 * @param itemType 条目类型
 * @param lastItemID 上一个视频ID
 * @param recommendType 获取类型
 * @param requireNum 每页请求数量
 * @param sessionID 会话ID
 */
@Parcelize
data class PostVideoReq(
    @SerializedName("bookId")
    val bookID: Long? = null,
    val current: Long? = null,
    val isNewIn: Boolean? = null,
    val isPerson: Long? = null,
    @SerializedName("itemId")
    val itemID: Long? = null,
    val itemType: String? = null,
    @SerializedName("lastItemId")
    val lastItemID: String? = null,
    val mode: String? = null,
    val recommendType: String? = null,
    val requireNum: Long? = null,
    @SerializedName("sessionId")
    val sessionID: String? = null,
    val tagCode: List<String>? = null
) : Parcelable
