package com.syverio.design.floating

/**
 * 分组展开模式枚举
 * 定义分组按钮展开时子按钮的排列方式
 */
enum class ExpandMode {
    /** 从中心展开 */
    CENTER,

    /** 水平展开 */
    HORIZONTAL,

    /** 从中心向左右两侧展开 */
    CENTER_HORIZONTAL
}
