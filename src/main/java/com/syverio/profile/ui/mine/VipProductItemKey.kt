package com.syverio.profile.ui.mine

import com.syverio.model.user.VipProductResp

/** Item key for the VIP product grid: passes the index and its product to [key]. */
class VipProductItemKey(
    private val key: (index: Int, VipProductResp) -> Any,
    private val items: List<VipProductResp>
) : (Int) -> Any {
    /**
     * Indexes items directly, so an index past the list throws before key runs.
     */
    private val invoke: (Int) -> Any = { index ->
        key(index, items[index])
    }

    override fun invoke(params: Int): Any {
        return invoke.invoke(params)
    }
}
