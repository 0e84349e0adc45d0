/*
 * Represents an ad load as one of four states. Only Success and Failed carry data, and nothing in
 * this type enforces an order between states.
 */
package com.syverio.ad

import com.syverio.model.commontypes.AdSource

// 定义广告加载状态的密封类，用于管理加载过程的各种状态
sealed class AdLoadState {
    data object Idle : AdLoadState()        // 初始状态，尚未开始加载
    data object Loading : AdLoadState()     // 加载中状态
    data class Success(val adSource: AdSource) : AdLoadState() // 加载成功，包含广告来源
    data class Failed(val reason: String) : AdLoadState()      // 加载失败，包含失败原因
}
