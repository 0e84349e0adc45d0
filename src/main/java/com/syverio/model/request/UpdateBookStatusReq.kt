/*
 * Sets a book's Status by id; siteId defaults to AppBuildConfig.siteId.
 */
package com.syverio.model.request

import com.syverio.common.AppBuildConfig

data class UpdateBookStatusReq(
    val id: String,
    val status: Status,
    val siteId: Int = AppBuildConfig.siteId,
)
