/*
 * Holds one collection relation of a user: ids, timestamps and status as raw strings, the item's
 * content type, and an optional book, post or video collection. Every field defaults to null, so
 * any field missing from input stays null.
 */
package com.syverio.model.post

import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.video.VideoCollectionResp

data class UserCollectionRelationsPageResp(
    val id: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val itemType: SubmoduleContentType? = null,
    val itemId: String? = null,
    val collectionTime: String? = null,
    val status: String? = null,
    val userId: String? = null,
    val book: BookResp? = null,
    val item: PostResp? = null,
    val collections: VideoCollectionResp? = null
)
