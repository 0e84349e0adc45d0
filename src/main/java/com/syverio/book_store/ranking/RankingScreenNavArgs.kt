/*
 * Carries the ranking screen's navigation argument, an array of tag beans.
 */
package com.syverio.book_store.ranking

import com.syverio.model.book.TagParcelizeBean

data class RankingScreenNavArgs(
    val tagList: Array<TagParcelizeBean>
)
