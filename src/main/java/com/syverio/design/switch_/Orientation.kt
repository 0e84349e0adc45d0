package com.syverio.design.switch_

/**
 * 布局方向
 */
enum class Orientation {
    /**
     * Declaration order fixes the ordinals, so Vertical is 0 and Horizontal is 1.
     */
    Vertical,   // 垂直布局
    Horizontal  // 水平布局
}
