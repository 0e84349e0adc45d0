/*
 * Holds an item id together with its content type for a favorite request.
 */
package com.syverio.model.request

import com.syverio.model.commontypes.SubmoduleContentType

data class FavoriteReq(val itemId: String,val itemType: SubmoduleContentType)
