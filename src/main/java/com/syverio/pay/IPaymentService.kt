/*
 * Contract for one payment platform: a support check plus a payment that reports results as a
 * Flow.
 */
package com.syverio.pay

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.Flow

interface IPaymentService<T : PaymentParam> {
    val platform: PaymentPlatform

    fun isSupported(context: Context): Boolean

    suspend fun doPay(context: Activity, param: T): Flow<PaymentResult>
}
