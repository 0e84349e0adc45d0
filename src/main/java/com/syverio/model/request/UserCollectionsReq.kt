/*
 * Query by CollectionsType and user id, with current defaulting to 1 and size to 20.
 */
package com.syverio.model.request

data class UserCollectionsReq(
    val collectionsType: CollectionsType,
    val userId: String,
    val current: Int = 1,
    val size: Int = 20
)
