package com.syverio.home.ui.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class KocProfileScrollConnection(private val lazyListState: LazyListState) : NestedScrollConnection {
    // While the first two items are visible, the list takes the whole vertical scroll itself
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val first = lazyListState.firstVisibleItemIndex
        if (first < 2) {
            // The finger offset is negated into the list's scroll direction.
            lazyListState.dispatchRawDelta(-available.y)
            // All vertical delta is reported as consumed so the parent gets none; x stays
            // unconsumed.
            return Offset(0f, available.y)
        }
        // From the third item on, the parent sees the scroll first.
        return Offset.Zero
    }
}
