/*
 * Contract for one shared status that moves between pull-to-refresh and load-more, with calls to
 * start, finish or reset each.
 */
package com.syverio.design.pullrefresh

/**
 * 下拉刷新和上拉加载状态接口
 */
interface AppPullRefreshLoadListState {
    val refreshState: RefreshState
    
    /**
     * 开始刷新
     */
    fun startRefresh()
    
    /**
     * 完成刷新
     */
    fun finishRefresh()
    
    /**
     * 开始加载
     */
    fun startLoading()
    
    /**
     * 完成加载
     */
    fun finishLoading()
    
    /**
     * 重置状态
     */
    fun reset()
}
