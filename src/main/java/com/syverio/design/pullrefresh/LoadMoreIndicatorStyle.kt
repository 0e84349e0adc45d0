/*
 * Names the visual variants a load-more indicator can be drawn in.
 */
package com.syverio.design.pullrefresh

/**
 * 加载更多指示器样式
 */
enum class LoadMoreIndicatorStyle {
    SIMPLE,
    
    CIRCULAR,
    
    DOTS
}
