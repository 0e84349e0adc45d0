/*
 * Models one video collection response: collection metadata, counters, optional related user, book
 * and auto data, and an optional list of items, each holding its own counts and a post payload.
 * Whether the collection counts as active is computed from its status string.
 */
package com.syverio.model.video

import com.syverio.model.book.Auto
import com.syverio.model.book.BookResp
import com.syverio.model.post.PostResp
import com.syverio.model.user.UserFollowRelationsResp

data class VideoCollectionResp(
    val id: String,
    val userId: String?,
    val userName: String?,
    val title: String?,
    val riskLevel: String?,
    val description: String?,
    val coverUrl: String?,
    val status: String?,
    val createdAt: String?,
    val createdBy: String?,
    val updatedAt: String?,
    val updatedBy: String?,
    val videoList: List<VideoCollectionItemResp>?,
    val favoriteCount: Int = 0,
    val playCount: Long? = 0,
    val auto: Auto? = null,
    val collectionType: VideoCollectionType?,
    val isFavorite: Int = 0,
    val isLike: Int? = 0,
    val userInfo: UserFollowRelationsResp.UserBaseDetailResp? = null,
    val itemNumber: Int?,
    val book: BookResp? = null
) {
    /**
     * Only recommendV2Dto and isLike are var, so only these can change after construction; because
     * this is a data class, a change also alters equals and hashCode.
     */
    data class VideoCollectionItemResp(
        val id: String,
        val title: String? = null, // 视频标题
        val coverUrl: String? = null, // 封面URL
        val collectionId: String, // 集合ID
        val itemId: String, // 视频ID
        val sortOrder: Int, // 排序
        var recommendV2Dto: PostResp?,
        val auto: Auto? = null,
        val feedbackLikeCount: Int = 0, // 点赞数
        val favoriteCount: Int = 0, // 收藏数
        val aiIdentify: Int = 0,
        var isLike: Int = 0, // 是否点赞
        val isFavorite: Int = 0, // 是否收藏
        val commentCount: Int = 0, // 评论数
    )

    /**
     * The match is exact and case-sensitive, so a null status, "active" or any other text gives
     * false.
     */
    val isActive: Boolean
        get() = status == "ACTIVE"
}
