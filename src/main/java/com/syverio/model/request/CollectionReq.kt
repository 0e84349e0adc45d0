/*
 * Pairs paging with a CollectionsType; size defaults to 10 and tagCode to null.
 */
package com.syverio.model.request

data class CollectionReq(
    val current: Int,
    val size: Int = 10,
    val collectionType: CollectionsType,
    val tagCode: List<String>? = null
)
