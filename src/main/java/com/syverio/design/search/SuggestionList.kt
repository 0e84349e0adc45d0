/*
 * Shows the suggestions in a LazyColumn at most 300dp tall, which scrolls past that height. Each
 * index builds a SuggestionItemContent and invokes it at once. The key is null, so items are keyed
 * by position. The content type comes from NoContentType, which returns null for every item.
 */
package com.syverio.design.search

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SuggestionList(
    private val suggestions: List<SearchSuggestion>,
    private val config: SearchConfig,
    private val onSuggestionSelected: (SearchSuggestion) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        LazyColumn(
            modifier = Modifier.heightIn(max = 300.dp)
        ) {
            items(
                suggestions.size,
                null,
                SuggestionContentTypeLambda(NoContentType, suggestions)
            ) { index ->
                SuggestionItemContent(
                    items = suggestions,
                    config = config,
                    onSuggestionSelected = onSuggestionSelected,
                    expanded = expanded
                )(index)
            }
        }
    }
}
