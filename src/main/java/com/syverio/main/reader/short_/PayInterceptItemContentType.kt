package com.syverio.main.reader.short_

import com.syverio.model.user.VipProductResp

private class PayInterceptItemContentType(
    private val items: List<VipProductResp>,
) : (Int) -> Any? {
    /**
     * The lookup still throws for an index outside items, even though null is returned.
     */
    override fun invoke(index: Int): Any? {
        // All items share the default (null) content type
        items[index]
        return null
    }
}
