/*
 * Wrapper that forces both header checks to false and scroll interception to true while
 * isRefreshing is set, and otherwise defers to the wrapped strategy.
 */
package com.syverio.design.applist.strategy

/**
 * 支持刷新状态的滚动检查策略包装类
 */
class RefreshableScrollCheckStrategy(
    private val wrappedStrategy: ListScrollCheckStrategy
) : ListScrollCheckStrategy {
    /**
     * The caller must set this flag; nothing here resets it.
     */
    var isRefreshing = false

    override fun shouldAllowHeaderExpand(): Boolean {
        // 刷新中不允许头部展开
        if (isRefreshing) return false
        return wrappedStrategy.shouldAllowHeaderExpand()
    }

    override fun shouldAllowHeaderCollapse(): Boolean {
        // 刷新中不允许头部收起
        if (isRefreshing) return false
        return wrappedStrategy.shouldAllowHeaderCollapse()
    }

    override fun shouldInterceptScroll(): Boolean {
        // 刷新中需要拦截滚动事件
        return isRefreshing || wrappedStrategy.shouldInterceptScroll()
    }
}
