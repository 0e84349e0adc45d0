package com.syverio.model.request

/**
 * @desc: 内容反馈请求
 */
data class ContentFeedbackReq(
    val itemId: String,
    val itemType: ItemType,
    val feedbackContent : List<Int>
)
