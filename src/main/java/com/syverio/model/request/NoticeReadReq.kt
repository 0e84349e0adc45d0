/*
 * Wraps a list of string ids in one request object.
 */
package com.syverio.model.request

data class NoticeReadReq(
    val ids: List<String>,
)
