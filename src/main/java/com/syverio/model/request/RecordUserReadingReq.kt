/*
 * Immutable pair of a book id and a chapter id, both held as strings.
 */
package com.syverio.model.request

import androidx.annotation.Keep
import androidx.compose.runtime.Stable

@Keep
@Stable
data class RecordUserReadingReq(
    val bookId: String,
    val chapterId: String,
)
