/*
 * Being an object, one shared instance serves every caller; the message follows a fixed prefix in
 * both the toast and the log.
 */
package com.syverio.hot.comment

import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger

/**
 * 提交评论失败回调处理器。
 * 仅记录错误信息到 Toast 和日志，不修改页面状态。
 */
internal object SubmitCommentErrorHandler : (String) -> Unit {
    override fun invoke(msg: String) {
        AppToaster.showShort("评论失败：$msg")
        Logger.e("短篇阅读器-提交评论失败:msg = $msg")
    }
}
