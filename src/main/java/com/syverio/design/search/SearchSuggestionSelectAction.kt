/*
 * Handles the choice of a suggestion. It reports the suggestion to onSuggestionSelected, collapses
 * the shared expanded state through setExpanded, and then runs the suggestion's own action. It
 * skips that action when it is null.
 */
package com.syverio.design.search

import androidx.compose.runtime.MutableState

internal fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal class SearchSuggestionSelectAction(
    private val onSuggestionSelected: (SearchSuggestion) -> Unit,
    private val suggestion: SearchSuggestion,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onSuggestionSelected(suggestion)
        setExpanded(
            state = expanded,
            value = false
        )
        suggestion.action?.invoke()
    }
}
