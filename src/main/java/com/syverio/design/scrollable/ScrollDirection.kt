/*
 * Names the direction of a scroll, UP or DOWN, plus a no-motion state.
 */
package com.syverio.design.scrollable

/**
 * 滚动方向枚举
 */
enum class ScrollDirection {
    UP,

    DOWN,

    /**
     * 没有滑动
     */
    NONE
}
