/*
 * Adapts a key function that takes an index and a product into an index-only key lookup over
 * items.
 */
package com.syverio.main.reader.short_

import com.syverio.model.user.VipProductResp

private class PayInterceptItemKey(
    private val key: (Int, VipProductResp) -> Any,
    private val items: List<VipProductResp>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
