/*
 * Adapts a per-item contentType lambda to the index-based form by looking the item up in items.
 */
package com.syverio.design.list

/**
 * LazyColumn 多选模式的 contentType 提供者
 */
private class MultiSelectLazyColumnContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
