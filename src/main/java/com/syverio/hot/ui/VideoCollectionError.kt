/*
 * Error callback for the collection request: it logs the message, then sets the page load state to
 * failed through VideoCollectionFailed.
 */
package com.syverio.hot.ui

import com.syverio.common.util.loggerE

/**
 * 获取视频合集失败，记录日志并改变状态
 */
internal class VideoCollectionError(
    private val vm: HotVm
) : (String) -> Unit {

    override fun invoke(message: String) {
        message.loggerE("获取视频合集失败：$message")
        vm.setUiState(VideoCollectionFailed)
    }
}
