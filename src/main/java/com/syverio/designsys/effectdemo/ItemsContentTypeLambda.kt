package com.syverio.designsys.effectdemo

/**
 * ContentType lambda that maps an index to the content type of the item at that index.
 */
internal class ItemsContentTypeLambda<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * A null result leaves that item without a content type.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
