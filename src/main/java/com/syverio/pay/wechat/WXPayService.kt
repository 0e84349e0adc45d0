/*
 * Launches a WeChat Pay request and turns the SDK's asynchronous reply into a Flow of
 * PaymentResult. doPay registers a replaying SharedFlow for the prepayId with WXResultDispatcher
 * before sending the PayReq, so a reply that arrives quickly is still seen. It then waits up to
 * five minutes for the first result. A launch failure, a timeout or an exception becomes a
 * Failure, and onCompletion removes the registration however the flow ends.
 */
package com.syverio.pay.wechat

import android.app.Activity
import android.content.Context

import com.syverio.pay.IPaymentService
import com.syverio.pay.PaymentParam
import com.syverio.pay.PaymentPlatform
import com.syverio.pay.PaymentResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.withTimeoutOrNull

/**
 * WeChat Pay implementation of IPaymentService
 *
 * Key features:
 * - Generic type binding: IPaymentService<PaymentParam.WechatPayParam>
 * - Uses WXResultDispatcher to match results to orders via prepayId
 * - Runs the payment flow on the IO dispatcher
 */
object WXPayService : IPaymentService<PaymentParam.WechatPayParam> {

    /**
     * Created lazily, so the WeChat API object is built on first use rather than when this object
     * loads.
     */
    private val mApi: IWXAPI by lazy {
        WXHelper.createWXAPI()
    }

    override fun isSupported(context: Context): Boolean {
        return try {
            // Needs WeChat both installed and reporting a nonzero API level; any exception from
            // the SDK counts as unsupported.
            mApi.isWXAppInstalled && mApi.wxAppSupportAPI != 0
        } catch (e: Exception) {
            false
        }
    }

    override val platform: PaymentPlatform = PaymentPlatform.WECHAT

    /**
     * The returned flow is cold: no request is sent until it is collected, and each collection
     * sends a new one.
     */
    override suspend fun doPay(context: Activity, param: PaymentParam.WechatPayParam): Flow<PaymentResult> {
        return flow {
            try {
                // 1. Register callback for this prepayId
                val resultFlow = WXResultDispatcher.registerCallback(param.prepayId)

                // 2. Launch WeChat payment
                val req = PayReq().apply {
                    appId = param.appId
                    partnerId = param.partnerId
                    prepayId = param.prepayId
                    nonceStr = param.nonceStr
                    timeStamp = param.timeStamp
                    packageValue = param.packageValue
                    sign = param.sign
                    signType = param.signType
                }

                // 3. Send request
                val success = mApi.sendReq(req)
                // A false result means WeChat was not opened, so there is no reply to wait for and
                // the flow ends with code -1.
                if (!success) {
                    emit(PaymentResult.Failure(platform, -1, "Failed to launch WeChat Pay"))
                    return@flow
                }

                // 4. Wait for result with timeout (5 minutes)
                val timeoutMillis = 300_000L
                // The shared flow never completes, so a null here comes from the timeout or a
                // caught error; both become code -2, and 300_000 / 1000 gives "300 seconds" in the
                // message.
                val result = withTimeoutOrNull(timeoutMillis) {
                    try {
                        resultFlow.firstOrNull()
                    } catch (e: Exception) {
                        null
                    }
                }

                // 5. Send result
                if (result != null) {
                    emit(result)
                } else {
                    emit(PaymentResult.Failure(platform, -2, "Payment timeout after ${timeoutMillis / 1000} seconds"))
                }

            } catch (e: Exception) {
                emit(PaymentResult.Failure(platform, -1, "Payment exception: ${e.message}"))
            }
        }.flowOn(Dispatchers.IO) // ✅ 执行在 IO 线程
          .onCompletion {
              // 6. Unregister callback to prevent memory leaks
              if (param.prepayId.isNotEmpty()) {
                  // Removing the entry makes dispatchOnResp drop later replies for this prepayId,
                  // and gives a retry with the same id a fresh flow without the old replayed
                  // result.
                  WXResultDispatcher.unregisterCallback(param.prepayId)
              }
          }
        .catch { e ->
            emit(PaymentResult.Failure(platform, -999, "Unexpected error: ${e.message}"))
        }
    }
}
