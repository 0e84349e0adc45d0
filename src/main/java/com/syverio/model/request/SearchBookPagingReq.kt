/*
 * Immutable paging parameters for a text query on one site.
 */
package com.syverio.model.request

import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import com.syverio.common.AppBuildConfig

/**
 * siteId falls back to AppBuildConfig.siteId when the caller omits it.
 */
@Keep
@Stable
data class SearchBookPagingReq(
    val current: Int,
    val size: Int,
    val query: String,
    val siteId: Int = AppBuildConfig.siteId,
)
