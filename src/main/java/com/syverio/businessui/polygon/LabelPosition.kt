package com.syverio.businessui.polygon

/**
 * 文本标签位置类型
 */
enum class LabelPosition {
    /**
     * Default value of labelPosition in PolygonLabelStyle.
     */
    AUTO,   // 自动调整位置
    TOP,    // 顶部位置
    BOTTOM, // 底部位置
    INSIDE, // 内部位置
    LEFT,   // 左侧位置
    RIGHT   // 右侧位置
}
