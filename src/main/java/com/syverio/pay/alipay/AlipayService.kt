/*
 * Adapts the Alipay SDK's PayTask to the app's IPaymentService contract for the ALI platform.
 * doPay returns a cold Flow, so nothing runs until it is collected. On collection it runs the
 * blocking payV2 call on the IO dispatcher and maps the returned map's resultStatus to a success,
 * cancel or failure PaymentResult. Any exception is emitted as a failure instead of being thrown
 * to the collector.
 */
package com.syverio.pay.alipay

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.syverio.pay.IPaymentService
import com.syverio.pay.PaymentParam
import com.syverio.pay.PaymentPlatform
import com.syverio.pay.PaymentResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

object AlipayService : IPaymentService<PaymentParam.AliPayParam> {

    override val platform = PaymentPlatform.ALI

    override suspend fun doPay(context: Activity, param: PaymentParam.AliPayParam): Flow<PaymentResult> = flow {
        try {
            // Run the blocking payment call on the IO dispatcher
            val result = withContext(Dispatchers.IO) {
                // PayTask is built with the caller's Activity inside the IO block, so the Activity
                // must stay valid until payV2 returns.
                val alipay = PayTask(context)

                // PayTask.payV2 returns the result of payment
                alipay.payV2(param.orderInfo, true)
            }

            // ResultStatus: 9000 means success
            // ResultStatus: 6001 means cancelled

            val parsed = when (result["resultStatus"]) {
                "9000" -> PaymentResult.ThirdPartySuccess(platform, result["out_trade_no"] ?: "", result)
                "6001" -> PaymentResult.Cancel(platform)
                else -> PaymentResult.Failure(
                    platform,
                    result["resultStatus"]?.toIntOrNull() ?: -1,
                    result["memo"] ?: "Unknown error",
                )
            }

            // For example, status "4000" yields Failure code 4000 with the memo text. A missing or
            // non-numeric status yields -1 and "Unknown error".
            emit(parsed)
        } catch (e: Exception) {
            // Exceptions become Failure code -1 with the exception message in the text.
            emit(
                PaymentResult.Failure(
                    platform,
                    -1,
                    "Payment exception: ${e.message}",
                )
            )
        }
    }.flowOn(Dispatchers.IO)

    override fun isSupported(context: Context): Boolean {
        // Ali pay is always reported as supported.
        return true
    }
}
