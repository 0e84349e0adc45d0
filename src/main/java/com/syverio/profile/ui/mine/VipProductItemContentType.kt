package com.syverio.profile.ui.mine

import com.syverio.model.user.VipProductResp

/** Content type for the VIP product grid; items have no content type. */
class VipProductItemContentType(
    private val items: List<VipProductResp>
) : (Int) -> Any? {
    // The item is still looked up, so an out-of-range index throws.
    private val invoke: (Int) -> Any? = { index ->
        items[index]
        null
    }

    /**
     * Returns null for every in-range index, so no item gets its own content type.
     */
    override fun invoke(params: Int): Any? {
        return invoke.invoke(params)
    }
}
