/*
 * Enum listing the three distinct kinds of bottom content.
 */
package com.syverio.main.longReader

enum class BottomContent {
    JumpChapter,
    ChapterList,
    Setting,
}
