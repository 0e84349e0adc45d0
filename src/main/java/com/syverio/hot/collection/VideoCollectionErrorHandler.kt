/*
 * Handles a failed collection request by logging the message and switching the page to the failed
 * load state.
 */
package com.syverio.hot.collection

import com.syverio.common.util.loggerE

internal class VideoCollectionErrorHandler(
    private val vm: VideoCollectionVm,
) : (String) -> Unit {
    override fun invoke(errMsg: String) {
        errMsg.loggerE("获取视频合集失败：$errMsg")
        vm.setUiState(VideoCollectionFailedStateFromError)
    }
}
