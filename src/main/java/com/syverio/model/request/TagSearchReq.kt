/*
 * Tag search request with paging values, audience type, tag codes and site id.
 */
package com.syverio.model.request

data class TagSearchReq(
    val current: Int,
    val size: Int,
    val bookAudienceType: String,
    val tagCode: List<String>,
    val siteId: Int,
)
