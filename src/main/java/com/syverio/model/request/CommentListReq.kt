/*
 * current defaults to 1 and size to 20, so only itemId must be given.
 */
package com.syverio.model.request

data class CommentListReq(
    val current: Int = 1,
    val size: Int = 20,
    val itemId: String
)
