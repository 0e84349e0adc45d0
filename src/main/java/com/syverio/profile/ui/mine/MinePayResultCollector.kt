/*
 * Reacts to each payment result from a flow through MineVM: it shows or hides the loading dialog,
 * shows toasts, updates state and sends tracking events. Finishing order creation hides the
 * dialog, and processing shows it. Cancel and failure both hide it and log a buy-fail event.
 * Success also sets paySuccess, refreshes user info, sends OnPaySuccess and logs the price.
 * Third-party success and null are ignored.
 */
package com.syverio.profile.ui.mine

import com.syverio.common.util.AppToaster
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.pay.PaymentResult
import kotlinx.coroutines.flow.FlowCollector

class MinePayResultCollector(private val vm: MineVM) : FlowCollector<PaymentResult?> {
    override suspend fun emit(value: PaymentResult?) {
        when (value) {
            PaymentResult.CreateOrderFinished -> vm.hideLoadingDialog()
            is PaymentResult.Processing -> vm.showLoadingDialog()
            is PaymentResult.Cancel -> {
                AppToaster.showShort("支付失败")
                vm.hideLoadingDialog()
                // The product is read from the view model's current state when the result arrives,
                // so a missing id is logged as 0.
                val uiState = vm.uiStateFlow.value
                val product = uiState.product
                TrackManager.getInstance().track(
                    param = mapOf(
                        "productId" to (product.id ?: 0L),
                    ),
                    countType = CountType.Page,
                    pageCode = "profile",
                    code = "product_buy_fail",
                )
            }

            is PaymentResult.Failure -> {
                // Unlike cancel, the toast text here comes from the failure itself.
                AppToaster.showShort(value.message)
                vm.hideLoadingDialog()

                val uiState = vm.uiStateFlow.value
                val product = uiState.product
                TrackManager.getInstance().track(
                    param = mapOf(
                        "productId" to (product.id ?: 0L),
                    ),
                    countType = CountType.Page,
                    pageCode = "profile",
                    code = "product_buy_fail",
                )

            }

            is PaymentResult.Success -> {
                AppToaster.showShort("支付成功")
                vm.hideLoadingDialog()
                vm.setUiState { copy(paySuccess = true) }

                vm.fetchUserInfo()
                vm.sendUiEffect { MineContract.UiEffect.OnPaySuccess }

                val uiState = vm.uiStateFlow.value
                val product = uiState.product
                // A missing price is reported as payAmount 0, so a null price looks the same as a
                // free item in the event.
                TrackManager.getInstance().track(
                    param = mapOf(
                        "productId" to (product.id ?: 0L),
                        "payAmount" to (product.itemPrice ?: 0),
                    ),
                    countType = CountType.Page,
                    pageCode = "profile",
                    code = "product_buy_success",
                )
            }

            is PaymentResult.ThirdPartySuccess -> {
                //第三方支付成功
            }

            // A null result causes no toast, no dialog change and no event.
            null -> {
            }
        }
    }
}
