package com.syverio.designsys.effectdemo

/**
 * Default content type lambda: no content type for any item.
 */
internal object ItemsDefaultKey : (Any?) -> Any? {
    /**
     * Always null, so no item gets a content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
