package com.syverio.design.pullrefresh

// Default content type: no type for any item.
internal data object StaggeredDemoNullLambda : (Any?) -> Nothing? {

    /**
     * Every item shares the null type, so compositions may be reused across all items.
     */
    override fun invoke(item: Any?): Nothing? = null
}
