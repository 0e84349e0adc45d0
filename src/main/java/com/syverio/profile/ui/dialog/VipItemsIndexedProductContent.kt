/*
 * Builds a grid cell lambda that shows the product at index i as a VipProductItem. The
 * isAgreePrivacy value is captured when the lambda is built. When it is true, a click is forwarded
 * and tracked; otherwise only the privacy dialog callback runs.
 */
package com.syverio.profile.ui.dialog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.user.VipProductResp

// Shows the product at the given index; clicks are only handled once the privacy terms are accepted.
private fun vipItemsIndexedProductContent(items: List<VipProductResp>, isAgreePrivacy: Boolean, onClickVipProduct: Function1<VipProductResp, Unit>, onShowPrivacyDialog: () -> Unit): @Composable LazyGridItemScope.(Int) -> Unit = { i ->
    val resp = items.get(i)
    VipProductItem(resp, { it: VipProductResp ->
        if (isAgreePrivacy)
        {
            onClickVipProduct(it)
            // A product with a null id is tracked with productId 0L.
            TrackManager.getInstance().track(CountType.Action, "profile", "member_product_click", mapOf("productId" to (it.id ?: 0L)))
        }
        else onShowPrivacyDialog() })
}
