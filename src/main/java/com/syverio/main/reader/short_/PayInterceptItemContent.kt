/*
 * Renders one VIP product cell of the pay-intercept grid by index. It looks the product up in
 * items and builds a PayInterceptVipClickAction for it. That action becomes the visibility
 * callback of a VisibilityAwareBox, which wraps the product content along with the privacy flag
 * and the two callbacks. An index outside items throws.
 */
package com.syverio.main.reader.short_

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.model.user.VipProductResp

private class PayInterceptItemContent(
    private val items: List<VipProductResp>,
    private val bookId: String,
    private val bookName: String,
    private val promoterUserId: String,
    private val passwordCode: String,
    private val isAgreePrivacy: Boolean,
    private val onClickVipProduct: (VipProductResp) -> Unit,
    private val handleIntent: (ShortReaderContract.UiIntent) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val vipProduct = items[index]
        // Keyed on the ids, the name and the product, so the action is rebuilt only when one of
        // them changes; isAgreePrivacy and the callbacks are not keys.
        val clickAction =
            remember(bookId, bookName, vipProduct, promoterUserId, passwordCode) {
                PayInterceptVipClickAction(
                    bookId = bookId,
                    bookName = bookName,
                    product = vipProduct,
                    promoterUserId = promoterUserId,
                    passwordCode = passwordCode,
                )
            }
        VisibilityAwareBox(
            onVisibilityChanged = clickAction,
            content = {
                PayInterceptVipProductContent(
                    vipProduct = vipProduct,
                    isAgreePrivacy = isAgreePrivacy,
                    onClickVipProduct = onClickVipProduct,
                    handleIntent = handleIntent,
                )
            },
        )
    }
}
