/*
 * Turns each payment state from the view model's payment use case into UI reactions: the loading
 * dialog, toasts, sheet visibility, a user-info refresh, a success effect and tracking events.
 * Cancel, Failure, CreateOrderFinished and Success hide the loading dialog, while
 * ThirdPartySuccess and null change nothing.
 */
package com.syverio.profile.ui.mine

import com.syverio.common.util.AppToaster
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.pay.PaymentResult
import kotlinx.coroutines.flow.FlowCollector

internal class PayResultCollector(
    private val vm: ProfileV3Vm,
) : FlowCollector<PaymentResult?> {
    override suspend fun emit(value: PaymentResult?) {
        when (value) {
            is PaymentResult.Processing -> vm.showLoadingDialog()
            is PaymentResult.Cancel -> {
                AppToaster.showShort("支付失败")
                vm.hideLoadingDialog()
                // The tracked product id falls back to 0 when the current product has none.
                TrackManager.getInstance().track(
                    CountType.Page, "profile", "product_buy_fail", mapOf(
                            "productId" to (vm.uiStateFlow.value.product.id ?: 0L)
                        )
                )
            }

            is PaymentResult.Failure -> {
                AppToaster.showShort(value.message)
                vm.hideLoadingDialog()
                TrackManager.getInstance().track(
                    CountType.Page, "profile", "product_buy_fail", mapOf(
                            "productId" to (vm.uiStateFlow.value.product.id ?: 0L)
                        )
                )
            }

            is PaymentResult.ThirdPartySuccess, null -> Unit

            // 创单结束：关闭 loading
            PaymentResult.CreateOrderFinished -> {
                vm.hideLoadingDialog()
            }

            is PaymentResult.Success -> {
                AppToaster.showShort("支付成功")
                vm.hideLoadingDialog()
                // Closes the VIP and channel sheets together so that neither stays open after
                // payment.
                vm.setUiState { copy(showVipBottomSheet = false, showChannelBottomSheet = false) }
                vm.fetchUserInfo()
                vm.sendUiEffect { ProfileV3Contract.UiEffect.OnPaySuccess }
                // Reads uiStateFlow after setUiState, so the id and amount come from the updated
                // state, with 0 for missing values.
                TrackManager.getInstance().track(
                    CountType.Page, "profile", "product_buy_success", mapOf(
                            "productId" to (vm.uiStateFlow.value.product.id ?: 0L),
                            "payAmount" to (vm.uiStateFlow.value.product.itemPrice ?: 0)
                        )
                )
            }
        }
    }
}
