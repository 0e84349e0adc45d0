/*
 * Draws one tag cell of a lazy grid, showing the tag's name and wiring a click action built from
 * that tag.
 */
package com.syverio.book_store.classification

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syverio.model.book.TagClassificationPageResp

private class GridTagItemContent(
    private val items: List<TagClassificationPageResp>,
    private val onClickCategory: (String, String) -> Unit,
) {
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        val category = items[index]
        // A null name shows as empty text. The click action is remembered per callback and tag, so
        // recomposition keeps the same instance until either one changes.
        ThirdClassificationItem(
            text = category.name ?: "",
            onClick = remember(onClickCategory, category) {
                TagClickAction(onClickCategory, category)
            },
        )
    }
}
