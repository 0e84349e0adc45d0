/*
 * Holds Compose snapshot state for a collapsible header above scrolling content: expansion flag,
 * scroll offset, measured heights, scroll direction and a filler-space flag. Callers feed
 * measurements and offsets through the update methods, and the private setters write snapshot
 * states so readers of the public getters recompose. The offset is kept within the header height,
 * so collapseRatio maps it onto 0..1. The stored needsAutoComplete flag is refreshed only by
 * content or container height updates, while needsAutoComplete() computes live.
 */
package com.syverio.design.applist

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * 应用滚动状态管理器
 */
open class AppScrollableState(
    initialExpanded: Boolean = true,
    initialScrollOffset: Float = 0f
) {
    // 基础状态
    private val isExpandedState = mutableStateOf(initialExpanded)
    private val scrollOffsetState = mutableFloatStateOf(initialScrollOffset)
    
    // 组件尺寸状态
    private val headerHeightState = mutableFloatStateOf(0f)
    private val contentHeightState = mutableFloatStateOf(0f)
    private val containerHeightState = mutableFloatStateOf(0f)
    
    // 高级状态
    private val needsAutoCompleteState = mutableStateOf(false)
    
    // 滚动方向跟踪
    private val scrollDirectionState = mutableIntStateOf(0)
    /**
     * Plain field, not snapshot state; it holds the raw, unclamped last offset used only for
     * direction.
     */
    private var lastScrollOffset = initialScrollOffset
    
    /**
     * 头部是否展开
     */
    var isExpanded: Boolean
        get() = isExpandedState.value
        private set(value) { isExpandedState.value = value }
    
    /**
     * 当前滚动偏移量
     */
    var scrollOffset: Float
        get() = scrollOffsetState.floatValue
        private set(value) { scrollOffsetState.floatValue = value }
    
    /**
     * 头部实际高度
     */
    var headerHeight: Float
        get() = headerHeightState.floatValue
        private set(value) { headerHeightState.floatValue = value }
    
    /**
     * 内容高度
     */
    var contentHeight: Float
        get() = contentHeightState.floatValue
        private set(value) { contentHeightState.floatValue = value }
    
    /**
     * 容器高度
     */
    var containerHeight: Float
        get() = containerHeightState.floatValue
        private set(value) { containerHeightState.floatValue = value }
    
    /**
     * 是否需要自动补全
     */
    var needsAutoComplete: Boolean
        get() = needsAutoCompleteState.value
        private set(value) { needsAutoCompleteState.value = value }
    
    /**
     * 滚动方向：1向下，-1向上，0静止
     */
    var scrollDirection: Int
        get() = scrollDirectionState.intValue
        private set(value) { scrollDirectionState.intValue = value }
    
    /**
     * 头部折叠比例 0.0-1.0
     */
    val collapseRatio: Float
        get() = if (headerHeight <= 0f) 0f else (scrollOffset / headerHeight).coerceIn(0f, 1f)
        
    /**
     * 等同于collapseRatio
     */
    val scrollProgress: Float
        get() = collapseRatio
    
    /**
     * 更新展开状态
     */
    open fun updateExpandedState(expanded: Boolean) {
        // Acts only on a change, so repeating the current value leaves the offset untouched.
        if (isExpanded != expanded) {
            isExpanded = expanded
            // 同步更新scrollOffset以保持状态一致性
            if (expanded && scrollOffset > 0) {
                scrollOffset = 0f
            } else if (!expanded && scrollOffset < headerHeight) {
                scrollOffset = headerHeight
            }
        }
    }
    
    /**
     * 更新滚动偏移量
     */
    open fun updateScrollOffset(offset: Float) {
        // 更新滚动方向
        scrollDirection = when {
            // Compares raw inputs, so with header 200, offsets 300 then 350 give 1 even though
            // scrollOffset stays 200.
            offset > lastScrollOffset -> 1
            offset < lastScrollOffset -> -1
            else -> 0
        }
        lastScrollOffset = offset
        
        // coerceAtLeast(1f) keeps the range non-empty before the header is measured. With header
        // 200, offset 15 is expanded (below 20) and 25 is collapsed. With header 0 the threshold
        // is 0, so the state reads collapsed.
        scrollOffset = offset.coerceIn(0f, headerHeight.coerceAtLeast(1f))
        // 滚动不足头部高度的10%时视为展开
        isExpanded = scrollOffset < headerHeight * 0.1f
    }
    
    /**
     * 更新头部高度
     */
    fun updateHeaderHeight(height: Float) {
        // Zero or negative heights are ignored and the previous height is kept.
        if (height > 0f && headerHeight != height) {
            headerHeight = height
            // 高度变化时，调整滚动偏移量
            scrollOffset = scrollOffset.coerceIn(0f, height)
        }
    }
    
    /**
     * 更新内容高度
     */
    fun updateContentHeight(height: Float) {
        // Non-positive heights are ignored, leaving the previous value and flag.
        if (height > 0f) {
            contentHeight = height
            updateAutoCompleteStatus()
        }
    }
    
    /**
     * 更新容器高度
     */
    fun updateContainerHeight(height: Float) {
        if (height > 0f) {
            containerHeight = height
            updateAutoCompleteStatus()
        }
    }
    
    /**
     * 手动更新自动补全需求状态
     */
    fun updateNeedsAutoComplete(needs: Boolean) {
        this.needsAutoComplete = needs
    }
    
    /**
     * 更新自动补全状态
     */
    private fun updateAutoCompleteStatus() {
        // Waits until both heights are measured, so the flag stays as it was before then.
        if (containerHeight > 0f && contentHeight > 0f) {
            needsAutoComplete = needsAutoComplete()
        }
    }
    
    /**
     * 检查是否需要自动补全空间
     */
    fun needsAutoComplete(): Boolean {
        // Visible header height is headerHeight minus scrollOffset. With container 800, header 200
        // and offset 50, available is 650, so content 500 returns true.
        val availableSpace = containerHeight - (headerHeight - scrollOffset)
        return contentHeight < availableSpace && availableSpace > 0f
    }
    
    /**
     * 获取需要补全的高度
     */
    fun getAutoCompleteHeight(): Float {
        if (!needsAutoComplete()) return 0f
        
        val availableSpace = containerHeight - (headerHeight - scrollOffset)
        // Continuing the example, 650 minus 500 gives 150 of filler.
        return (availableSpace - contentHeight).coerceAtLeast(0f)
    }
}
