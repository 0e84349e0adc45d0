package com.syverio.model.request

/**
 * 删除评论/回复请求参数
 * @property id 评论或回复的 id
 */
data class DeleteCommentReq(
    val id: String
)
