package com.syverio.design.applist

/**
 * 加载更多状态
 */
enum class LoadMoreState {
    /**
     * Each state has matching text and icon fields in LoadMoreIndicatorConfig.
     */
    IDLE,           // 空闲状态
    PULL_IN_PROGRESS, // 上拉中
    RELEASE_TO_LOAD, // 释放开始加载
    LOADING,        // 加载中
    LOADING_COMPLETE, // 加载完成
    NO_MORE_DATA    // 没有更多数据
}
