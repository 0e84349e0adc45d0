@file:JvmName("ItemCommentPageRespKt")

package com.syverio.model.post

/**
 * 根据 replyState 判断是否存在回复
 *
 * @receiver ItemCommentPageResp
 * @return Boolean
 */
fun ItemCommentPageResp.hasReply(): Boolean {
  val replyStateVal = replyState
  // Only exactly 1 means there are replies; null or any other value gives false.
  if (replyStateVal != null && replyStateVal == 1) {
    return true
  }
  return false
}
