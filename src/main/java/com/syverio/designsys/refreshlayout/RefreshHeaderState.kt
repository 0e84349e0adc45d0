/*
 * Stages of the refresh header, chosen by position against the refresh distance.
 */
package com.syverio.designsys.refreshlayout

enum class RefreshHeaderState {
    /**
     * 当可刷新布局位置小于可刷新距离。
     */
    PullDownToRefresh,

    /**
     * 刷新中状态
     */
    Refreshing,

    /**
     * 当可刷新布局位置大于可刷新距离。
     */
    ReleaseToRefresh
}
