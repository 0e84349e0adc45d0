/*
 * Submodule content kinds; PostType converts only into BOOK, VIDEO and POST.
 */
package com.syverio.model.commontypes

enum class SubmoduleContentType {
    BOOK,
    VIDEO,
    POST,
    POST_ALL, // 图文 & 短剧

    COLLECTION_VIDEO,
    COLLECTION_IMAGE,
    KOC,
    USER,
    SINGLE_VIDEO, // 短剧
}
