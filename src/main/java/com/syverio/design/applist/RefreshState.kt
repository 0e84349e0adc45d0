package com.syverio.design.applist

/**
 * Values follow one pull-to-refresh cycle, from idle to collapsing after completion.
 */
enum class RefreshState {
    IDLE,               // 初始状态
    PULL_IN_PROGRESS,   // 正在下拉但还未触发刷新
    RELEASE_TO_REFRESH, // 松开即可刷新
    REFRESHING,         // 正在刷新中
    REFRESHING_COMPLETE // 刷新完成，即将收起
}
