/*
 * Carries one comment reply record as a data class whose fields are all nullable and default to
 * null, so it can be built from any subset of them.
 */
package com.syverio.model.post

import com.syverio.model.user.UserFollowRelationsResp

data class ItemCommentReplyPageResp(
    val id: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val userId: String? = null,
    val user: UserFollowRelationsResp.UserBaseDetailResp? = null,
    val commentId: String? = null,
    val parentId: String? = null,
    val level: Int? = null,
    val content: String? = null,
    val auditStatus: String? = null,
    val status: String? = null
)
