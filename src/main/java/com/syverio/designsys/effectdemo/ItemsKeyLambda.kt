package com.syverio.designsys.effectdemo

/**
 * Key lambda that maps an index to the key of the item at that index.
 */
internal class ItemsKeyLambda<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
