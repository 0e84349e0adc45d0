package com.syverio.home.ui.short_story

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class HomeShortStoryNestedScrollConnection(private val scrollState: LazyListState) :
    NestedScrollConnection {
    // While the outer list still shows its first item, upward scrolls move the outer list first.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val shouldScroll = scrollState.firstVisibleItemIndex < 1
        val y = available.y
        if (y < 0 && shouldScroll) {
            // The sign is flipped because a negative nested-scroll y corresponds to a positive
            // LazyListState delta.
            scrollState.dispatchRawDelta(-y)
            // All of y is reported as consumed, so the child gets none of it.
            return Offset(0f, y)
        }
        return Offset.Zero
    }
}
