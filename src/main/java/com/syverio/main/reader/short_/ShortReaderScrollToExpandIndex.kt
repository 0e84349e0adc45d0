/*
 * Jumps the list to the expanded item. An expandIndex of -1 (nothing expanded) is clamped to 0, so
 * the list goes to the top.
 */
package com.syverio.main.reader.short_

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.syverio.main.shortReader.ShortReaderContract

private suspend fun scrollToExpandIndex(
    state: LazyListState,
    uiStateDelegate: State<ShortReaderContract.UiState>,
) {
    state.scrollToItem(shortReaderUiState(uiStateDelegate).expandIndex.coerceAtLeast(0))
}
