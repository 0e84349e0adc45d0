/*
 * Content types offered by the dropdown, each with a display title.
 */
package com.syverio.book_store.classification

enum class ContentType(val title: String) {
    NOVEL("小说"), STORY("故事")
}
