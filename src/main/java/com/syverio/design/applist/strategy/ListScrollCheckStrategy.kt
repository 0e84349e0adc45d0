package com.syverio.design.applist.strategy

/**
 * 列表滚动检查策略接口
 * 用于定义不同的列表滚动检查逻辑
 */
interface ListScrollCheckStrategy {
    /**
     * 检查是否允许展开头部
     * @return 是否允许展开头部
     */
    fun shouldAllowHeaderExpand(): Boolean

    /**
     * 检查是否允许收起头部
     * @return 是否允许收起头部
     */
    fun shouldAllowHeaderCollapse(): Boolean

    /**
     * 检查是否需要拦截滚动事件
     * @return 是否需要拦截滚动事件，默认为false表示不拦截
     */
    fun shouldInterceptScroll(): Boolean = false
}
