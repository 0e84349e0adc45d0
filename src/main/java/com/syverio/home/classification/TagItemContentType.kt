/*
 * Gives every tag item a null content type, regardless of its index.
 */
package com.syverio.home.classification

import com.syverio.model.book.TagClassificationPageResp

private val classificationTagItemContentType = { _: Int, _: TagClassificationPageResp ->
    null
}
