package com.syverio.pay.wechat

import com.syverio.pay.PaymentPlatform
import com.syverio.pay.PaymentResult
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * WeChat Pay Result Dispatcher
 *
 * Maps WeChat payment responses to the payment flow registered for their prepayId.
 *
 * Usage:
 * 1. Before calling WeChat SDK, register callback: registerCallback(prepayId)
 * 2. When a payment response arrives, dispatch via: dispatchOnResp(resp)
 * 3. After completion, unregister: unregisterCallback(prepayId)
 */
internal object WXResultDispatcher {

    // Map from prepayId -> SharedFlow for result delivery
    private val callbackMap = ConcurrentHashMap<String, MutableSharedFlow<PaymentResult>>()
    private val mCoroutineScope =  CoroutineScope(Dispatchers.IO)

    /**
     * Register a callback for a specific prepayId
     * @param orderId The WeChat prepayId from unified order
     * @return MutableSharedFlow that will receive the payment result
     */
    fun registerCallback(orderId: String): MutableSharedFlow<PaymentResult> {
        // Fast path when this id is already registered.
        val existing = callbackMap[orderId]
        if (existing != null) {
            return existing
        }

        // replay = 1 keeps the result if it is emitted before the payment flow starts collecting,
        // so firstOrNull still receives it.
        val flow = MutableSharedFlow<PaymentResult>(replay = 1)
        // putIfAbsent makes concurrent registrations for the same id share one flow.
        val racer = callbackMap.putIfAbsent(orderId, flow)
        return racer ?: flow
    }

    /**
     * Unregister callback after payment completion
     * @param orderId The WeChat prepayId
     */
    fun unregisterCallback(orderId: String) {
        // Once removed, any later response for this id is dropped.
        callbackMap.remove(orderId)
    }

    /**
     * Dispatch payment result received from the WeChat SDK
     *
     * @param resp BaseResp from WeChat SDK
     */
    fun dispatchOnResp(resp: BaseResp?) {
        // Only pay responses are handled; other responses are ignored.
        if (resp is PayResp) {
            val prepayId = resp.prepayId ?: return
            // Responses with no prepayId, or with no registration for it, are dropped.
            val callback = callbackMap[prepayId] ?: return

            val result = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    PaymentResult.ThirdPartySuccess(
                        platform = PaymentPlatform.WECHAT,
                        orderId = prepayId,
                        extraData = mapOf(
                            "transaction" to (resp.transaction ?: ""),
                            "errCode" to resp.errCode,
                            "errStr" to (resp.errStr ?: "")
                        )
                    )
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    PaymentResult.Cancel(platform = PaymentPlatform.WECHAT)
                }
                else -> {
                    PaymentResult.Failure(
                        platform = PaymentPlatform.WECHAT,
                        code = resp.errCode,
                        message = resp.errStr ?: "Unknown error"
                    )
                }
            }

            // Emitting in a separate coroutine lets this method return without suspending the SDK
            // callback thread.
            mCoroutineScope.launch {
                callback.emit(result)
            }
        }
    }

    // Requests from WeChat are not handled
    fun dispatchOnReq(req: BaseReq?) {

    }
}
