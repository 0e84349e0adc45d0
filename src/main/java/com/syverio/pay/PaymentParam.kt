/*
 * Holds the inputs for starting a payment: either WeChat Pay's separate signed fields or Alipay's
 * single order string.
 */
package com.syverio.pay

import com.syverio.common.AppBuildConfig

/**
 * Sealed, so a when over it can cover both variants without an else branch.
 */
sealed class PaymentParam {
    /**
     * 微信支付参数
     */
    data class WechatPayParam(
        // 应用ID
        var appId: String = AppBuildConfig.wXAppId,
        // 商户号
        var partnerId: String,
        // 预支付ID
        var prepayId: String,
        // 随机数
        var nonceStr: String,
        // 时间戳
        var timeStamp: String,
        // 默认：Sign=WXPay
        var packageValue: String = "Sign=WXPay",
        // 签名
        var sign: String,
        var signType: String = "",
        var extData: String = "",
    ) : PaymentParam()

    /**
     * 支付宝支付参数
     */
    data class AliPayParam(val orderInfo: String) : PaymentParam()
}
