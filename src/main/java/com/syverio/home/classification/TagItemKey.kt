/*
 * Derives each tag item's key from classificationTagKey and ignores its index.
 */
package com.syverio.home.classification

import com.syverio.model.book.TagClassificationPageResp

private val classificationTagItemKey = { _: Int, item: TagClassificationPageResp ->
    classificationTagKey(
        item
    )
}
