/*
 * Scrolls the list by the negated dy, so the content moves against dy.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollByDelta(listState: LazyListState, dy: Float) {
    listState.scrollBy(-dy)
}
