/*
 * Request naming a book and chapter, plus a JumpChapterType step.
 */
package com.syverio.model.request

import com.syverio.model.commontypes.JumpChapterType

data class NextOrPreviousChapterReq(
    val bookId: String,
    val chapterId: String,
    val nextStep: JumpChapterType,
)
