/*
 * When a delete fails, shows the message as a short toast and logs it.
 */
package com.syverio.main.postdetail

import com.syverio.common.util.AppToaster
import com.syverio.common.util.logD

class DeleteCommentFailure : (String) -> Unit {
    override fun invoke(msg: String) {
        AppToaster.showShort(msg)
        msg.logD("PostDetailVM", "删除评论失败：${msg}")
    }
}
