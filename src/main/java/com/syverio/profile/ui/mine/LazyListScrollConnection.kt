package com.syverio.profile.ui.mine

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * While one of the first two items is visible, the list consumes the vertical scroll before its children.
 */
class LazyListScrollConnection(private val scrollState: LazyListState) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Below item index 2, the outer list takes as much vertical delta as it can before children
        // see it. Horizontal delta is left to them.
        if (scrollState.firstVisibleItemIndex < 2) {
            // The sign is flipped so the list moves with the finger.
            val consumed = scrollState.dispatchRawDelta(-available.y)
            return Offset(0f, -consumed)
        }

        return Offset.Zero
    }
}
