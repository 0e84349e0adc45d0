/*
 * Immutable record of a product id, name and quantity.
 */
package com.syverio.model.request

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from these constructor properties.
 */
@Keep
@Stable
@Parcelize
data class ProductReq(
    val productId: Long,
    val productName: String,
    val quantity: Int,
): Parcelable
