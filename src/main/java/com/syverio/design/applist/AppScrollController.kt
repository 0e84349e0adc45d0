/*
 * Groups the scroll state, nested-scroll connection, animation controller and list scroll-check
 * strategy behind one object. Collapse, expand and fling start coroutines in the supplied scope
 * and return at once, while the offset and expanded setters write straight to the state on the
 * caller's thread. Strategy-specific calls use safe casts, so they do nothing when the strategy is
 * another kind.
 */
package com.syverio.design.applist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import com.syverio.design.applist.strategy.ListScrollCheckStrategy
import com.syverio.design.applist.strategy.MultiListScrollCheckStrategy
import com.syverio.design.applist.strategy.RefreshableScrollCheckStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * App滚动控制器
 *
 * 持有滚动状态、嵌套滚动连接、动画控制器和列表滚动检查策略
 */
open class AppScrollController(
    val scrollableState: AppScrollableState,
    val nestedScrollConnection: NestedScrollConnection,
    val animationController: AppScrollableAnimationController,
    private val coroutineScope: CoroutineScope,
    val scrollCheckStrategy: ListScrollCheckStrategy
) {
    /**
     * 折叠
     */
    fun collapse() {
        // launch returns at once and the suspending animation runs in the supplied scope, so
        // cancelling that scope also cancels the animation.
        coroutineScope.launch {
            animationController.collapse()
        }
    }
    
    /**
     * 展开
     */
    fun expand() {
        // Nothing here cancels an earlier launch, so a collapse that is still running is not
        // stopped before this expand starts.
        coroutineScope.launch {
            animationController.expand()
        }
    }
    
    /**
     * 处理Fling滚动
     * @param velocity 滚动速度
     */
    fun fling(velocity: Float) {
        // The velocity is passed on unchanged, and the fling runs asynchronously like collapse and
        // expand.
        coroutineScope.launch {
            animationController.fling(velocity)
        }
    }
    
    /**
     * 设置滚动偏移量
     */
    fun setScrollOffset(offset: Float) {
        // Writes to the state directly, without launching a coroutine, so the update happens
        // before this returns.
        scrollableState.updateScrollOffset(offset)
    }
    
    /**
     * 设置展开状态
     */
    fun setExpanded(expanded: Boolean) {
        scrollableState.updateExpandedState(expanded)
    }
    
    /**
     * 获取刷新策略
     * @return 可刷新的滚动策略实例，如果当前策略不支持刷新则返回null
     */
    fun getRefreshStrategy(): RefreshableScrollCheckStrategy? {
        // The safe cast returns null instead of throwing when the strategy does not implement the
        // refreshable interface.
        return scrollCheckStrategy as? RefreshableScrollCheckStrategy
    }
    
    // === 便捷方法：对多LazyList策略的支持 ===
    
    /**
     * 注册LazyListState到多LazyList策略
     * 仅当当前策略为MultiListScrollCheckStrategy时有效
     */
    fun registerListState(listState: LazyListState) {
        (scrollCheckStrategy as? MultiListScrollCheckStrategy)?.registerListState(listState)
    }
    
    /**
     * 注销LazyListState从多LazyList策略
     * 仅当当前策略为MultiListScrollCheckStrategy时有效
     */
    fun unregisterListState(listState: LazyListState) {
        (scrollCheckStrategy as? MultiListScrollCheckStrategy)?.unregisterListState(listState)
    }
    
    /**
     * 设置活跃的LazyListState到多LazyList策略
     * 仅当当前策略为MultiListScrollCheckStrategy时有效
     */
    fun setActiveListState(listState: LazyListState?) {
        (scrollCheckStrategy as? MultiListScrollCheckStrategy)?.setActiveListState(listState)
    }
}
