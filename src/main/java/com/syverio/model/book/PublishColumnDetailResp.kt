/*
 * Nullable column detail payload whose bookRespList holds whatever book collection type T the
 * caller picks.
 */
package com.syverio.model.book

data class PublishColumnDetailResp<out T>(
    val columnCode: Int? = null,
    val columnName: String? = null,
    val imgUrl: String? = null,
    val description: String? = null,
    val seqNum: Int? = null,
    val extend: Map<Any, Any>? = null,
    val bookRespList: T? = null
)
