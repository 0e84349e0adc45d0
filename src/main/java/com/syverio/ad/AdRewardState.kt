/*
 * Tracks the load stage of a rewarded-video ad. Unlike AdLoadState, a failure here carries a
 * RewardFailedType rather than free text.
 */
package com.syverio.ad

// 定义激励视频广告完整状态的密封类，用于管理加载、展示的完整流程
sealed class AdRewardState {
    data object Idle : AdRewardState()          // 初始状态，尚未开始加载
    data object Loading : AdRewardState()       // 加载状态，正在请求广告
    data class Success(val adId: String = "") : AdRewardState() // 加载成功，可准备展示，包含广告ID
    data class Failed(val failedType: RewardFailedType) : AdRewardState() // 加载失败，包含失败类型
}
