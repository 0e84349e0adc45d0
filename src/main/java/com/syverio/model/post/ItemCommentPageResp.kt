/*
 * Holds one comment and its replies as a response model with nullable fields; replyShow and
 * mCurrentPage are var so callers can change them after construction.
 */
package com.syverio.model.post

import com.syverio.model.request.CommentEnum
import com.syverio.model.user.UserFollowRelationsResp

/**
 * replyList defaults to empty rather than null.
 */
data class ItemCommentPageResp(
  val id: String? = null,
  val createdAt: String? = null,
  val updatedAt: String? = null,
  val itemId: String? = null,
  val itemType: CommentEnum? = null,
  val auditStatus: String? = null,
  val content: String? = null,
  val userId: String? = null,
  val user: UserFollowRelationsResp.UserBaseDetailResp? = null,
  val status: String? = null,
  val replyState: Int? = null,
  val replyList: List<ItemCommentReplyPageResp> = emptyList(),
  var replyShow: Int? = null,
  var mCurrentPage: Int = 0
)
