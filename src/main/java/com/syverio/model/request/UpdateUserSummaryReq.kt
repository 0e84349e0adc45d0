/*
 * Wraps a single summary string as a one-field request value.
 */
package com.syverio.model.request

data class UpdateUserSummaryReq(
    val summary: String
)
