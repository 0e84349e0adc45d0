package com.syverio.design.list

/**
 * LazyColumn contentType 默认实现，始终返回 null。
 */
private object MultiSelectLazyColumnNoContentType : (Any) -> Nothing? {
    /**
     * Returning null puts every item under the same content type.
     */
    override fun invoke(item: Any): Nothing? = null
}
