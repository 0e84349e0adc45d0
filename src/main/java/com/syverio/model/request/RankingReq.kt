/*
 * Immutable pair of a requested count and a site id.
 */
package com.syverio.model.request

import androidx.annotation.Keep
import androidx.compose.runtime.Stable

@Keep
@Stable
data class RankingReq(
    val requireNum: Int,
    val siteId: Int,
)
