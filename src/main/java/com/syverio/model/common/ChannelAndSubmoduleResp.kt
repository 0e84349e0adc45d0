/*
 * Extension functions turn books, posts and video collections into the shared CommonShortStoryData
 * card model, replacing null titles and images with empty strings. A submodule's raw moduleType is
 * also converted through ModuleType.fromValue.
 */
package com.syverio.model.common

import com.syverio.model.book.BookResp
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.isLong
import com.syverio.model.post.PostResp
import com.syverio.model.post.isVideoPost
import com.syverio.model.video.VideoCollectionResp

val SubmoduleResp.moduleTypeEnum: ModuleType?
    get() = ModuleType.fromValue(moduleType)

/**
 * Only books set isBook to true and fill bookId, while posts and collections fill itemId instead.
 */
fun BookResp.toShortStoryData(): CommonShortStoryData {
    return CommonShortStoryData(
        isBook = true,
        isLong = this.isLong(),
        img = this.getImgUrl(),
        title = this.title ?: "",
        bookId = this.bookId ?: ""
    )
}

fun PostResp.toShortStoryData(): CommonShortStoryData {
    return CommonShortStoryData(
        isBook = false,
        isVideoPost = this.isVideoPost,
        img = this.itemImg ?: "",
        title = this.title ?: "",
        itemId = this.itemId ?: ""
    )
}

/**
 * Collections always report isVideoPost as false and pass their id through unchanged.
 */
fun VideoCollectionResp.toShortStoryData(): CommonShortStoryData {
    return CommonShortStoryData(
        isBook = false,
        isVideoPost = false,
        img = this.coverUrl ?: "",
        title = this.title ?: "",
        itemId = this.id
    )
}
