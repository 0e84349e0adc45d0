package com.syverio.design.pullrefresh

// 刷新状态
enum class RefreshState {
    IDLE,       // 空闲状态
    DRAGGING,   // 下拉中
    REFRESHING, // 刷新中
    /**
     * RefreshIndicator draws nothing for IDLE or LOADING.
     */
    LOADING     // 加载更多中
}
