/*
 * Holds one site's settings, with separate tag lists for short dramas, for videos and films, and
 * for comics.
 */
package com.syverio.model.common

import com.syverio.model.book.TagClassificationPageResp

/**
 * The three tag lists default to empty lists, while every other field defaults to null, so callers
 * can iterate the tags without null checks.
 */
data class SiteIdResp(
    val id: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val jumpUrl: String? = null,
    val extend: Map<Any, Any>? = null,
    val status: String? = null,
    val updatedAt: String? = null,
    val updatedBy: String? = null,
    val appId: String? = null,
    //短剧标签
    val tagClassification: List<TagClassificationPageResp> = listOf(),
    //视频和影视标签
    val videoCollectionsTagClassification: List<TagClassificationPageResp> = listOf(),
    //漫画标签
    val imageCollectionsTagClassification: List<TagClassificationPageResp> = listOf(),
    val codeChannel: String? = null
)
