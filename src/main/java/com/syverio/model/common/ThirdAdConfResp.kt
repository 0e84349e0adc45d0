/*
 * Describes one third-party ad configuration entry, with every field nullable and defaulting to
 * null.
 */
package com.syverio.model.common

import com.syverio.model.commontypes.AdSource
import com.syverio.model.commontypes.AdType

/**
 * Because every parameter has a default, instances can be built with no arguments.
 */
data class ThirdAdConfResp(
    val adName: String? = null,
    val adType: AdType? = null,
    val source: AdSource? = null,
    val sort: Int? = null,
    val adId: String? = null,
    val appId: String? = null,
    val platform :String? = null
)
