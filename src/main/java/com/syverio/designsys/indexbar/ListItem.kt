package com.syverio.designsys.indexbar

/**
 * 列表项编码模型，用于区分分组 Header 与实际内容。
 * Item model to distinguish header vs content when rendering a grouped list.
 */
internal sealed class ListItem<out T> {
    /**
     * Typed as Nothing so one header fits any ListItem<T> list.
     */
    data class Header(val key: String) : ListItem<Nothing>()
    data class Content<T>(val value: T) : ListItem<T>()
}
