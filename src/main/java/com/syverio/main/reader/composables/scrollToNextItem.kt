/*
 * Animates the list to the item after the index held in rememberSpecialIndex.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

suspend fun scrollToNextItem(listState: LazyListState, rememberSpecialIndex: MutableIntState) {
    // The index is read once, so later state changes won't retarget a scroll that is already
    // running.
    val specialIndex = rememberSpecialIndex.intValue
    val nextIndex = specialIndex + 1
    listState.animateScrollToItem(nextIndex)
}
