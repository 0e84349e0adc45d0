/*
 * All-non-null record pairing an item with a collection, plus its sortOrder and status.
 */
package com.syverio.model.video

data class VideoCollectionsInfoDetailResp(
    val id: String,
    val collectionId: String,
    val itemId: String,
    val title: String,
    val sortOrder: Int,
    val status: String
)
