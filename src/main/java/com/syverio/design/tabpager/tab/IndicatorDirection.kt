package com.syverio.design.tabpager.tab

/**
 * 指示器方向枚举
 *
 * 定义指示器可以放置的方向:
 * - Top: 顶部
 * - Bottom: 底部
 * - Start: 起始方向
 * - End: 结束方向
 */
enum class IndicatorDirection {
    /**
     * Exhaustive when branches over these four directions must handle each one.
     */
    Top, Bottom, Start, End
}
