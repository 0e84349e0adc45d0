package com.syverio.home.classification

import com.syverio.model.book.TagClassificationPageResp

/**
 * Pure UI model for presenting a category group.
 */
data class CategoryGroup(
    val lvl1Name: String,
    val lvl1Code: String,
    val secondCategories: List<TagClassificationPageResp>
)
