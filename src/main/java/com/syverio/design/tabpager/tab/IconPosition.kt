package com.syverio.design.tabpager.tab

/**
 * 标签项中图标的排列位置
 *
 * @property Top 图标位于文本之上
 * @property Bottom 图标位于文本之下
 * @property Start 图标位于文本之前
 * @property End 图标位于文本之后
 */
enum class IconPosition {
    /**
     * Exhaustive when branches over these four placements must handle each one.
     */
    Top, Bottom, Start, End
}
