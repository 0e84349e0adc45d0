/*
 * Callers must always pass current; because itemType follows the defaulted size, keeping size at
 * 10 requires passing itemType by name.
 */
package com.syverio.model.request

import com.syverio.model.commontypes.SubmoduleContentType

data class UserLikedReq(
    val current: Int,
    val size: Int = 10,
    val itemType: SubmoduleContentType,
)
