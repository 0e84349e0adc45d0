package com.syverio.model.commontypes

/**
 * Direction for chapter navigation: NEXT moves forward, UPPER moves back.
 */
enum class JumpChapterType {
    NEXT, // 前往下一章
    UPPER // 前往上一章
}
