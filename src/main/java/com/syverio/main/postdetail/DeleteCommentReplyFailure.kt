/*
 * Shows the message of a failed reply deletion as a short toast, then logs it under the
 * PostDetailVM tag.
 */
package com.syverio.main.postdetail

import com.syverio.common.util.AppToaster
import com.syverio.common.util.logD

internal object DeleteCommentReplyFailure : (String) -> Unit {

    override fun invoke(message: String) {
        AppToaster.showShort(message)
        message.logD("PostDetailVM", "删除评论失败：$message")
    }
}
