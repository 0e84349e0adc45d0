/*
 * Animates the list to the item before the index held in rememberSpecialIndex, suspending until
 * scrolling ends.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

suspend fun scrollToPreviousItem(listState: LazyListState, rememberSpecialIndex: MutableIntState) {
    val specialIndex = rememberSpecialIndex.intValue
    // An intValue of 0 stays at 0 instead of becoming -1, and 5 gives 4.
    val previousIndex = (specialIndex - 1).coerceAtLeast(0)
    listState.animateScrollToItem(previousIndex)
}
