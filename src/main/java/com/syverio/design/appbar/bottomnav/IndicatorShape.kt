/*
 * Lists the two shapes the bottom navigation indicator can take.
 */
package com.syverio.design.appbar.bottomnav

/**
 * 底部导航指示条形状
 */
enum class IndicatorShape {
    ROUNDED, RECTANGLE
}
