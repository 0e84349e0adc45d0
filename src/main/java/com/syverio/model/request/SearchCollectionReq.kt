/*
 * Immutable paged text query limited to one SubmoduleContentType.
 */
package com.syverio.model.request

import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import com.syverio.model.commontypes.SubmoduleContentType

/**
 * size defaults to 10, while current and collectionType must always be given.
 */
@Keep
@Stable
data class SearchCollectionReq(
    val query: String,
    val size: Int = 10,
    val current: Int,
    val collectionType: SubmoduleContentType,
)
