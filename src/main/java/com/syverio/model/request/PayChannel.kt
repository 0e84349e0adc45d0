package com.syverio.model.request

/**
 * Two payment channels; their lowercase constant names are what name() returns.
 */
enum class PayChannel {
    /**
     * 微信支付
     */
    wechatPay,

    /**
     * 支付宝
     */
    aliPay;
}
