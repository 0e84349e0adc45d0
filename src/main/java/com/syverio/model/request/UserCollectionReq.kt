/*
 * Query keyed by SubmoduleContentType, with current defaulting to 1 and size to 10.
 */
package com.syverio.model.request

import com.syverio.model.commontypes.SubmoduleContentType

data class UserCollectionReq(
    val itemType: SubmoduleContentType,
    val current: Int = 1,
    val size: Int = 10
)
