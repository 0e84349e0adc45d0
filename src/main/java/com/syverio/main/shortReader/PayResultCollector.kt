/*
 * Turns each payment state from the payment use case into toasts, loading-dialog changes, UI state
 * updates and analytics events on the given ShortReaderVM. Processing shows the loading dialog,
 * and Cancel, Failure, CreateOrderFinished and Success hide it. On Success the state is marked
 * paid with the channel sheet closed, then paid content is fetched, OnPaySuccess is sent and a
 * purchase event is tracked. Every analytics payload reads book, product, promoter and password
 * code from the uiStateFlow value current when the result arrives.
 */
package com.syverio.main.shortReader

import com.syverio.common.util.AppToaster
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.pay.PaymentResult
import kotlinx.coroutines.flow.FlowCollector

internal class PayResultCollector(private val vm: ShortReaderVM) : FlowCollector<PaymentResult> {
    override suspend fun emit(value: PaymentResult) {
        when (value) {
            is PaymentResult.Cancel -> {
                // A cancellation gets the same failure toast and the same product_buy_fail event
                // as a Failure.
                AppToaster.showShort("支付失败")
                vm.hideLoadingDialog()
                val bookId = vm.uiStateFlow.value.expandBook?.bookId
                val bookName = vm.uiStateFlow.value.expandBook?.title
                // A missing book falls back to empty strings and a missing product id to 0L, so
                // the payload never carries null for these keys.
                TrackManager.getInstance().track(
                    CountType.Page,
                    "short_novel_detail",
                    "product_buy_fail",
                    mapOf(
                        "bookId" to (bookId ?: ""),
                        "bookName" to (bookName ?: ""),
                        "productId" to (vm.uiStateFlow.value.product.id ?: 0L),
                        "promoterUserId" to vm.uiStateFlow.value.promoterUserId,
                        "passwordCode" to vm.uiStateFlow.value.passwordCode
                    )
                )
            }

            is PaymentResult.Failure -> {
                // Unlike Cancel, the toast shows the message carried by the failure itself.
                AppToaster.showShort(value.message)
                vm.hideLoadingDialog()
                when (value.failType) {
                    else -> {}
                }
                val bookId = vm.uiStateFlow.value.expandBook?.bookId
                val bookName = vm.uiStateFlow.value.expandBook?.title
                TrackManager.getInstance().track(
                    CountType.Page,
                    "short_novel_detail",
                    "product_buy_fail",
                    mapOf(
                        "bookId" to (bookId ?: ""),
                        "bookName" to (bookName ?: ""),
                        "productId" to (vm.uiStateFlow.value.product.id ?: 0L),
                        "promoterUserId" to vm.uiStateFlow.value.promoterUserId,
                        "passwordCode" to vm.uiStateFlow.value.passwordCode
                    )
                )

            }

            is PaymentResult.Processing -> {
                vm.showLoadingDialog()
            }

            // CreateOrderFinished is matched as a single object rather than by type, and it only
            // closes the loading dialog, with no toast or tracking.
            PaymentResult.CreateOrderFinished -> {
                vm.hideLoadingDialog()
            }


            is PaymentResult.Success -> {
                AppToaster.showShort("支付成功")
                vm.hideLoadingDialog()
                // State is marked paid, with the channel sheet closed, before fetchPayContent and
                // OnPaySuccess run.
                vm.setUiState {
                    copy(
                        showChannelBottomSheet = false,
                        isPay = true,
                    )
                }
                vm.fetchPayContent()
                vm.sendUiEffect {
                    ShortReaderContract.UiEffect.OnPaySuccess
                }


                // The copy above changes only showChannelBottomSheet and isPay, so the book and
                // product fields read here are unaffected by it.
                val bookId = vm.uiStateFlow.value.expandBook?.bookId
                val bookName = vm.uiStateFlow.value.expandBook?.title
                // The success event adds payAmount from product.itemPrice, defaulting to 0 when
                // absent.
                TrackManager.getInstance().track(
                    CountType.Page, "short_novel_detail", "product_buy_success", mapOf(
                        "bookId" to (bookId ?: ""),
                        "bookName" to (bookName ?: ""),
                        "productId" to (vm.uiStateFlow.value.product.id ?: 0L),
                        "payAmount" to (vm.uiStateFlow.value.product.itemPrice ?: 0),
                        "promoterUserId" to vm.uiStateFlow.value.promoterUserId,
                        "passwordCode" to vm.uiStateFlow.value.passwordCode
                    )
                )
            }

            is PaymentResult.ThirdPartySuccess -> {}

        }
    }
}
