package com.zj.compose.refreshlayout.indicators

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 刷新指示器状态
 */
private class SlingshotState {

    /**
     * 刷新状态Y偏移量
     */
    var offset: Int by mutableStateOf(0)

    /**
     * 开始修整，默认为0
     */
    var startTrim: Float by mutableStateOf(0f)

    /**
     * 结束修整，默认为0
     */
    var endTrim: Float by mutableStateOf(0f)

    /**
     * 旋转角度
     */
    var rotation: Float by mutableStateOf(0f)

    /**
     * 箭头缩放比例
     */
    var arrowScale: Float by mutableStateOf(0f)
}
