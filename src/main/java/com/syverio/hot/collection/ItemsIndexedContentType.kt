package com.syverio.hot.collection

/**
 * itemsIndexed 的 contentType 包装类，始终返回 null
 */
class ItemsIndexedContentType<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // 访问元素，索引越界时抛出异常
        items[index]
        // Null puts every item in one shared content type.
        return null
    }
}
