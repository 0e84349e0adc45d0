/*
 * Pairs a list of id strings with one shared Status value.
 */
package com.syverio.model.request

data class UpdateStatusReq(
    val id: List<String>,
    val status: Status,
)
