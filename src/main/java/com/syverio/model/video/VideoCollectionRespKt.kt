/*
 * Extension helpers that read integer flags as booleans and turn a collection, or one of its
 * items, into a PostResp.
 */
package com.syverio.model.video

import com.syverio.model.post.PostResp

fun VideoCollectionResp.isLike(): Boolean {
    // Only the exact value 1 counts as liked; 0 or any other number gives false.
    return this.isLike == 1
}

fun VideoCollectionResp.isFavorite(): Boolean {
    return this.isFavorite == 1
}

/**
 * Here itemId repeats id.
 */
fun VideoCollectionResp.toPostResp():PostResp{
    return PostResp(
        id = this.id,
        itemId = this.id
    )
}

fun VideoCollectionResp.VideoCollectionItemResp.toPostResp():PostResp{
    return PostResp(
        id = this.itemId,
        collectionId = collectionId,
        auto  = auto
    )
}
