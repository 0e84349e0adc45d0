package com.syverio.design.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SuggestionItemContent(
    private val items: List<SearchSuggestion>,
    private val config: SearchConfig,
    private val onSuggestionSelected: (SearchSuggestion) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(index: Int) {
        // The index comes from the list's item count and must stay within items.
        val suggestion = items[index]
        val style = config.style
        // Keyed on the callback and the suggestion, so recompositions reuse one click action until
        // either changes.
        val onClick = remember(onSuggestionSelected, suggestion) {
            SearchSuggestionSelectAction(
                onSuggestionSelected = onSuggestionSelected,
                suggestion = suggestion,
                expanded = expanded
            )
        }
        SuggestionItem(suggestion, style, onClick)
    }
}
