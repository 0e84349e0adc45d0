/*
 * Paged request for one book; siteId defaults to AppBuildConfig.siteId.
 */
package com.syverio.model.request

import com.syverio.common.AppBuildConfig

data class NextShortBookPagingReq(
    val current: Int,
    val size: Int,
    val bookId: String,
    val siteId: Int = AppBuildConfig.siteId,
)
