/*
 * Carries the full detail of one collection as a plain data holder: owner, text and audit fields
 * kept as unparsed strings, the item list, counters, optional linked auto and book, its
 * VideoCollectionType and an optional owner profile.
 */
package com.syverio.model.video

import com.syverio.model.book.Auto
import com.syverio.model.book.BookResp
import com.syverio.model.user.UserFollowRelationsResp


/**
 * Only id, videoList and collectionType are non-null; auto and userInfo default to null, while
 * every other nullable field must still be passed explicitly.
 */
data class VideoCollectionDetailResp(
    /**
     * ID
     */
    val id: String,

    /**
     * 用户ID
     */
    val userId: String?,

    /**
     * 用户昵称
     */
    val userName: String?,

    /**
     * 标题
     */
    val title: String?,

    /**
     * 风险级别
     */
    val riskLevel: String?,

    /**
     * 合集描述
     */
    val description: String?,
    /**
     * 封面URL
     */
    val coverUrl: String?,
    /**
     * 状态
     */
    val status: String?,

    /**
     * 创建时间
     */
    val createdAt: String?,

    /**
     * 创建者
     */
    val createdBy: String?,

    /**
     * 更新时间
     */
    val updatedAt: String?,

    /**
     * 更新者
     */
    val updatedBy: String?,

    val videoList: List<VideoCollectionResp.VideoCollectionItemResp>,
    val favoriteCount: Long?,
    val feedbackLikeCount: Long?,
    val playCount: Long?,
    val auto: Auto? = null,
    val book: BookResp?,
    val itemNumber: Long?,
    val collectionType: VideoCollectionType,
    val userInfo: UserFollowRelationsResp.UserBaseDetailResp? = null
)
