/*
 * Immutable triple of a configuration type, a resource id and a site id.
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
data class SiteResourceConfReq(
    val confType: Int,
    val resourceId: String,
    val siteId: Int = AppBuildConfig.siteId,
)
