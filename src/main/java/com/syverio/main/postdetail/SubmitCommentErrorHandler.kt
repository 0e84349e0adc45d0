/*
 * Error callback for comment submission: shows a short toast with the message and writes it to the
 * error log.
 */
package com.syverio.main.postdetail

import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger

internal object SubmitCommentErrorHandler : (String) -> Unit {
    override fun invoke(msg: String) {
        AppToaster.showShort("评论失败：$msg")
        Logger.e("短篇阅读器-提交评论失败:msg = $msg")
    }
}
