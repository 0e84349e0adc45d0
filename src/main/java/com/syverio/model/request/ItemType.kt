package com.syverio.model.request

/**
 * Kinds of item, from books and videos to users, comments and replies.
 */
enum class ItemType{
    BOOK,//书籍
    VIDEO,//漫剧
    POST, //帖子
    COLLECTION_VIDEO,
    COLLECTION_IMAGE,
    SINGLE_VIDEO,
    SINGLE_IMAGE,
    USER,//用户
    COMMENT,//评论
    REPLY//回复
}
