package com.syverio.design.tabpager.tab

/**
 * 标签布局模式枚举类，用于定义 Tab 标签的布局方式
 */
enum class TabLayoutMode {
    /**
     * 固定宽度模式
     */
    Fixed,

    /**
     * 可滚动模式
     */
    Scrollable
}
