/*
 * Feedback categories, each carrying its display label in content.
 */
package com.syverio.profile.ui.feedback

enum class FeedbackType(val content: String){
    SUGGESTION("建议/想法"),
    PROBLEM("问题/Bug"),
    PRODUCT("产品活动咨询法"),
    CHARGE("充值问题"),
    FORBIDDEN("封禁问题"),
    OTHER("其他");
}
