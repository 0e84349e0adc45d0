/*
 * Names the two supported payment platforms, each with a display label.
 */
package com.syverio.pay

enum class PaymentPlatform(val payName: String) {
    ALI("支付宝"),
    WECHAT("微信"),
}
