/*
 * Holds a product's id, name and price; originalPrice defaults to null, and both flags default to
 * false.
 */
package com.syverio.designsys.effectdemo

data class Product(
    val id: Int,
    val name: String,
    val price: Double,
    val originalPrice: Double? = null,
    val isOnSale: Boolean = false,
    val isFeatured: Boolean = false
)
