/*
 * Immutable paging parameters: page number, page size and a column code.
 */
package com.syverio.model.request

import androidx.annotation.Keep
import androidx.compose.runtime.Stable

@Keep
@Stable
data class PublishColumnDetailPagingReq(
    val current: Int,
    val size: Int,
    val columnCode: Long,
)
