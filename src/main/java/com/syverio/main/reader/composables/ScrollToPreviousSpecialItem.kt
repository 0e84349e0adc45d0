/*
 * Animates the list to the item just before rememberSpecialIndex.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlin.ranges.coerceAtLeast

internal suspend fun scrollToPreviousSpecialItem(
    listState: LazyListState,
    rememberSpecialIndex: MutableIntState
) {
    // The index is clamped at zero, so a special index of 0 stays on item 0.
    listState.animateScrollToItem((rememberSpecialIndex.intValue - 1).coerceAtLeast(0))
}
