/*
 * Closes the image previewer through its state; callers must invoke it from a coroutine.
 */
package com.syverio.businessui.dialog

import com.jvziyaoyao.scale.zoomable.previewer.PreviewerState

// 关闭预览
internal suspend fun closePreviewer(previewerState: PreviewerState) {
    previewerState.close()
}
