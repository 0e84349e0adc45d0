/*
 * Paged request; siteId defaults from AppBuildConfig, and isNewIn stays null unless set.
 */
package com.syverio.model.request

import com.syverio.common.AppBuildConfig

data class PostFeedReq(
    val requireNum: Int,
    val current: Int,
    val siteId: Int = AppBuildConfig.siteId,
    val isNewIn: Int? = null,
    val lastItemId: String = "",
)
