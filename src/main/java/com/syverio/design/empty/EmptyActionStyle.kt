package com.syverio.design.empty

/**
 * 按钮样式
 */
enum class EmptyActionStyle {
    /**
     * EmptyAction uses Primary when no style is given.
     */
    Primary,    // 主按钮
    Secondary,  // 次按钮
    Text        // 文字按钮
}
