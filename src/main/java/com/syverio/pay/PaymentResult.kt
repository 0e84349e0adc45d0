/*
 * Reports a payment flow's outcome; success, failure and cancel carry the platform, while
 * Processing and CreateOrderFinished are singletons with no data.
 */
package com.syverio.pay

/**
 * Failure defaults its failType to ThirdPartyReason, and both success variants default extraData
 * to an empty map, so callers may omit them.
 */
sealed class PaymentResult {
    /**
     * 成功
     */
    data class Success(val platform: PaymentPlatform, val orderId: String, val extraData: Map<String, Any> = emptyMap()) : PaymentResult()

    /**
     * 第三方成功
     */
    data class ThirdPartySuccess(val platform: PaymentPlatform, val orderId: String, val extraData: Map<String, Any> = emptyMap()) : PaymentResult()

    /**
     * 取消
     */
    data class Cancel(val platform: PaymentPlatform) : PaymentResult()

    /**
     * 失败
     */
    data class Failure(val platform: PaymentPlatform, val code: Int, val message: String, val failType: PaymentFailType = PaymentFailType.ThirdPartyReason) : PaymentResult()

    /**
     * 处理中
     */
    data object Processing : PaymentResult()

    /**
     * 订单创建完成
     */
    data object CreateOrderFinished : PaymentResult()
}
