package com.syverio.designsys.coutdowns

/**
 * 倒计时事件数据类
 */
data class CountdownEvent(
    val type: CountdownType,           // 倒计时类型
    val remainingSeconds: Long,        // 剩余时间
    val totalSeconds: Long,            // 总时间
    val isComplete: Boolean = false    // 是否完成
)
