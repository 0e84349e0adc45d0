/*
 * Pages the replies under one commentId; parentId defaults to "0" when not given.
 */
package com.syverio.model.request

data class CommentReplyListReq(
    val current: Int = 1,
    val size: Int = 20,
    val commentId: String,
    val parentId: String = "0"
)
