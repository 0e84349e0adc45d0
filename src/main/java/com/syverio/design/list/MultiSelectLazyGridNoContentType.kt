/*
 * Supplies a null content type for every grid index.
 */
package com.syverio.design.list

/**
 * Grid 多选模式默认的 contentType 提供者
 */
private class MultiSelectLazyGridNoContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Reads items[index] only so that an out-of-range index still throws.
     */
    override fun invoke(index: Int): Any? = null.also { items[index] }
}
