/*
 * Classify a product by its productType code; a null code or any other value makes both return
 * false.
 */
package com.syverio.model.user

/**普通商品*/
fun VipProductResp.isNormalProduct(): Boolean {
    return this.productType == 0
}

/**挽留商品*/
fun VipProductResp.isRetainProduct(): Boolean {
    return this.productType == 1
}
