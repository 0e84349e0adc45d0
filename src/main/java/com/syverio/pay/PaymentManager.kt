/*
 * Routes a payment request to the Alipay or WeChat service, based on the parameter's subtype,
 * using the activity on top of the stack.
 */
package com.syverio.pay

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.syverio.pay.alipay.AlipayService
import com.syverio.pay.wechat.WXPayService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object PaymentManager {
    suspend fun pay(param: PaymentParam): Flow<PaymentResult> {
        // If no activity is on top, the force unwrap below throws NullPointerException.
        val activity = ActivityUtils.getTopActivity()
        return when(param) {
            is PaymentParam.AliPayParam -> aliPay(activity!!, param)
            is PaymentParam.WechatPayParam -> wxPay(activity!!, param)
        }
    }

    private suspend fun wxPay(activity: Activity, param: PaymentParam.WechatPayParam): Flow<PaymentResult> {
        // When WeChat is unsupported, no payment is started, and a flow emitting a single Failure
        // with code -1 and a localized message is returned.
        if (!WXPayService.isSupported(activity)) {
            return flow {
                emit(
                    PaymentResult.Failure(
                        PaymentPlatform.WECHAT,
                        -1,
                        StringUtils.getString(R.string.err_wechat_is_not_installed_or_supported)
                    )
                )
            }
        }
        return WXPayService.doPay(activity, param)
    }

    /**
     * Alipay is called directly, with no prior support check.
     */
    private suspend fun aliPay(activity: Activity, param: PaymentParam.AliPayParam): Flow<PaymentResult> =
        AlipayService.doPay(activity, param)
}
