/*
 * Selectable content types, each carrying its display title.
 */
package com.syverio.home.classification

enum class ContentType(val title: String) {
    NOVEL("小说"),
    STORY("故事")
}
