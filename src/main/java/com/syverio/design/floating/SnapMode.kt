package com.syverio.design.floating

/**
 * 悬浮按钮拖拽后的自动吸附模式枚举
 * 定义按钮在拖拽后如何自动调整位置
 */
enum class SnapMode {
    /** 吸附到左右两侧边缘 */
    SIDE_EDGES,

    /** 吸附到水平线 */
    HORIZONTAL_LINE,

    /** 回到原始位置 */
    ORIGINAL_POSITION,

    /** 只吸附到左侧边缘 */
    LEFT_EDGE_ONLY,

    /** 只吸附到右侧边缘 */
    RIGHT_EDGE_ONLY
}
