package com.syverio.hot.collection

import com.syverio.common.util.loggerE

/**
 * Error callback of the episode like: the failure is only logged, so no toast is shown.
 */
internal object VideoCollectionLikeErrorLogger : (String) -> Unit {
    override fun invoke(msg: String) {
        msg.loggerE("点赞失败：$msg")
    }
}
