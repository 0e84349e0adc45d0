/*
 * Holds only current and size, both required, with no defaults.
 */
package com.syverio.model.request

data class CommonPagingReq(
    val current: Int,
    val size: Int,
)
