/*
 * Ties the content to an itemId and its CommentEnum type; every field is required.
 */
package com.syverio.model.request

data class CommentReq(
    val itemId: String,
    val itemType: CommentEnum,
    val content: String
)
