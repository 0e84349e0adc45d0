/*
 * Tab choices, each with a display title and a code string.
 */
package com.syverio.book_store.classification

/**
 * 类型枚举
 */
enum class TabType(val title: String, val code: String) {
    ALL("全部", ""), BOY("男生", "BOY"), GIRL("女生", "GIRL")
}
