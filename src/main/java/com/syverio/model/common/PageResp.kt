/*
 * Holds one page of records plus total, size and current-page counters, all nullable.
 */
package com.syverio.model.common

data class PageResp<T>(
    val records: List<T>? = null,
    val total: Long? = null,
    val size: Long? = null,
    val current: Int? = null
)
