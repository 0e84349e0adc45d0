package com.syverio.hot.comment

import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentReq

/**
 * 短篇阅读器提交评论请求构造。
 */
internal suspend fun CommentListVm.requestComment(
    itemId: String,
    itemType: CommentEnum,
    content: String,
) = postRepository.comment(
    CommentReq(
        itemId,
        itemType,
        content,
    ),
)
