/*
 * Classification tabs, each with a display title and a code.
 */
package com.syverio.home.classification

enum class TabType(
    val title: String,
    val code: String,
) {
    ALL("全部", ""),
    BOY("男生", "BOY"),
    GIRL("女生", "GIRL")
}
