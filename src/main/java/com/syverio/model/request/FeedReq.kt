/*
 * Paging values for a feed request; siteId defaults to the build's configured site id.
 */
package com.syverio.model.request

import com.syverio.common.AppBuildConfig

data class FeedReq(
        val requireNum: Int, val current: Int, val siteId: Int = AppBuildConfig.siteId, val isNewIn: Int? = null,
        val lastBookId: String = "", val tagCode: List<String>? = null
)
