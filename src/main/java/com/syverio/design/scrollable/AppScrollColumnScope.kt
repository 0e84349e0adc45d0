package com.syverio.design.scrollable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * [AppScrollColumn] 内容的声明作用域，按声明顺序收集条目
 */
interface AppScrollColumnScope {
    /** 单个条目 */
    fun item(
        key: Any? = null,
        contentType: Any? = null,
        content: @Composable () -> Unit
    )

    /** 按数量添加多个条目 */
    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        contentType: ((index: Int) -> Any?)? = null,
        itemContent: @Composable (index: Int) -> Unit
    )

    /** 按列表添加多个条目 */
    fun <T> items(
        items: List<T>,
        key: ((item: T) -> Any)? = null,
        contentType: ((item: T) -> Any?)? = null,
        itemContent: @Composable (item: T) -> Unit
    )

    /** 吸顶标题 */
    fun stickyHeader(
        key: Any? = null,
        contentType: Any? = null,
        content: @Composable () -> Unit
    )

    /** 可折叠条目：点击标题展开/收起内容 */
    fun collapsibleItem(
        key: Any? = null,
        initiallyExpanded: Boolean = false,
        header: @Composable (isExpanded: Boolean, onToggle: () -> Unit) -> Unit,
        content: @Composable AnimatedVisibilityScope.() -> Unit
    )
}
