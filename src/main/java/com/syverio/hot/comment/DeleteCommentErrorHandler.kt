/*
 * Error callback for comment deletion: it shows the server message as a short toast and logs it.
 */
package com.syverio.hot.comment

import com.syverio.common.util.AppToaster
import com.syverio.common.util.logD

/**
 * 删除评论失败，显示错误信息。
 */
internal object DeleteCommentErrorHandler : (String) -> Unit {

    override fun invoke(msg: String) {
        AppToaster.showShort(msg)
        msg.logD("CommentListVm", "删除评论失败：$msg")
    }
}
