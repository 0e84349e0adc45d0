package com.syverio.model.user

import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.video.VideoCollectionDetailResp

/**
 * 用户点赞列表
 */
data class UserItemLikesPageResp(
    /**
     * 点赞id
     */
    val likeId: String?,

    /**
     * 用户id
     */
    val userId: String?,

    /**
     * 点赞内容id
     */
    val itemId: String?,

    /**
     * app 子模块ID
     */
    val appId: String?,
    /**
     * 内容类型
     */
    val likeType:SubmoduleContentType?,


    /**
     * 点赞帖子信息
     */
    val item: PostResp?,

    /**
     * 点赞书籍信息
     */
    val book: BookResp?,

    /**
     * 点赞视频合集信息
     */
    val collections: VideoCollectionDetailResp?,


)
