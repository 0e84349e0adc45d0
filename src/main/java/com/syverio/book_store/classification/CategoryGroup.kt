package com.syverio.book_store.classification

import com.syverio.model.book.TagClassificationPageResp

/** Category group: lvl1 name and code + list of lvl2 categories. */
data class CategoryGroup(
    val lvl1Name: String,
    val lvl1Code: String,
    val secondCategories: List<TagClassificationPageResp>,
)
