/*
 * Carries reply content for one commentId; parentId defaults to "0" and level to null.
 */
package com.syverio.model.request

data class CommentReplyReq(
    val content: String,
    val commentId: String,
    val parentId: String = "0",
    val level: Int? = null
)
