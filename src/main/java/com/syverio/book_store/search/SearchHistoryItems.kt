/*
 * Emits one SearchHistoryItem for each entry in the current search history, and each item shows
 * its delete control while the state is in delete mode. Tapping an entry clears focus and hides
 * the keyboard before sending OnClickHistory. The delete action sends DeleteHistory for that
 * entry.
 */
package com.syverio.book_store.search

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

@Composable
fun FlowRowScope.SearchHistoryItems(
    uiState : State<SearchContract.UiState> ,
    focusManager : FocusManager ,
    keyboardController : SoftwareKeyboardController? ,
    vm : SearchVM ,
    scope : CoroutineScope ,
) {
    uiState.value.searchHistory.forEach { history ->
        val isDeleteMode = uiState.value.isDeleteMode
        // Because the history text is one of the remember keys, a handler is rebuilt whenever a
        // different entry moves into this position in the list.
        val onClick = remember(focusManager , keyboardController , vm , scope , history) {
            {
                clearFocusAndHideKeyboard(focusManager , keyboardController)
                handleIntent(vm , scope , SearchContract.UiIntent.OnClickHistory(history))
            }
        }
        val onDelete = remember(vm , scope , history) {
            {
                handleIntent(vm , scope , SearchContract.UiIntent.DeleteHistory(history))
            }
        }
        SearchHistoryItem(
            text = history ,
            showDelete = isDeleteMode ,
            onClick = onClick ,
            onDelete = onDelete
        )
    }
}
