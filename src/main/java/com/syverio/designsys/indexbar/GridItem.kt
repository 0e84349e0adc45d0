package com.syverio.designsys.indexbar

/**
 * 网格项编码模型，用于区分分组 Header 与实际内容。
 * Grid item model to distinguish header vs content when rendering a grouped grid.
 */
internal sealed class GridItem<out T> {
    /**
     * Typed as Nothing so one header fits any GridItem<T> list.
     */
    data class Header(val key: String) : GridItem<Nothing>()
    data class Content<T>(val value: T) : GridItem<T>()
}
