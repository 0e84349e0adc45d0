/*
 * Groups the payment app identifiers as compile-time constants in a singleton.
 */
package com.syverio.pay

object PaymentConst {

    // 应用appid
    const val WX_APP_ID = "YOUR_WX_APP_ID"

    const val ALI_APP_ID = ""
}
