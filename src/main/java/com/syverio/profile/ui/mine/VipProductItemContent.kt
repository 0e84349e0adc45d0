package com.syverio.profile.ui.mine

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.user.VipProductResp

/** Item content for the VIP product grid. */
class VipProductItemContent(
    /** VIP products shown in the grid */
    private val items: List<VipProductResp>,
    /** whether the user has agreed to the privacy policy */
    private val isAgreePrivacy: Boolean,
    /** called when a VIP product is clicked */
    private val onClickVipProduct: (VipProductResp) -> Unit,
    /** handles UI intents */
    private val handleIntent: (MineContract.UiIntent) -> Unit
) {
    /** Shows the product at [index]; a click without privacy consent asks for it first. */
    @Composable
    private fun LazyGridItemScope.VipProductItem(index: Int) {
        VipProductItem(
            resp = items[index],
            function = { item ->
                if (isAgreePrivacy) {
                    onClickVipProduct.invoke(item)
                    // Tracking runs only after the click callback returns, and a product without
                    // an id is logged with 0.
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "profile",
                        "member_product_click",
                        mapOf("productId" to (item.id ?: 0L))
                    )
                } else {
                    // Without consent the click is neither passed on nor tracked; the dialog is
                    // requested instead.
                    handleIntent.invoke(
                        MineContract.UiIntent.ChangeShowAgreePrivacyDialog(
                            show = true
                        )
                    )
                }
            }
        )
    }

    /**
     * The grid calls this with its item scope and the item's index.
     */
    @Composable
    operator fun invoke(p1: LazyGridItemScope, p2: Int) {
        p1.VipProductItem(index = p2)
    }
}
