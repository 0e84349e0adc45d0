package com.syverio.model.request

/**
 * Values for CommentReq.itemType, naming the kind of item being commented on.
 */
enum class CommentEnum {
    BOOK,

    VIDEO,

    POST,

    // 合集视频
    COLLECTION_VIDEO,

    // 合集图片
    COLLECTION_IMAGE,

    // 单个视频
    SINGLE_VIDEO,

    // 单个图片
    SINGLE_IMAGE,

    USER,

    // 评论
    COMMENT,

    // 回复
    REPLY
}
