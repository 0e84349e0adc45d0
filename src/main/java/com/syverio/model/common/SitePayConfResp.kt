/*
 * Holds a site's pay type, feed-ad state and channel parameters, all nullable.
 */
package com.syverio.model.common

data class SitePayConfResp(
    val payType: Int? = null,
    val feedAdsState: Int? = null,
    val confParams: ChannelConfParams? = null
)
