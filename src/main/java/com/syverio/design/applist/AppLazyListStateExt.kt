/*
 * Extensions read a LazyListState's first visible index, scroll offset and layout info to answer
 * top, bottom and distance checks, and launch scrolls to either end in a given scope. The remember
 * variants wrap the same checks in derivedStateOf so composables observe them as State.
 */
package com.syverio.design.applist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LazyListState.isAtTop(): Boolean =
    firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset == 0

fun LazyListState.isAtBottom(): Boolean {
    val last = layoutInfo.visibleItemsInfo.lastOrNull()
    // An empty list compares null with -1 and returns false; a partly visible last item already
    // counts as bottom.
    return last?.index == layoutInfo.totalItemsCount - 1
}

// Estimated pixel offset, assuming every item has the size of the first visible one.
val LazyListState.currentScrollPosition: Float
    get() {
        val firstIndexOffset = firstVisibleItemScrollOffset
        val firstItemInfo = layoutInfo.visibleItemsInfo.firstOrNull()
        val firstIndexSize = firstItemInfo?.size ?: 0
        // Index 3, size 100, offset 20 gives 320; with no visible items only the offset remains.
        return (firstVisibleItemIndex * firstIndexSize + firstIndexOffset).toFloat()
    }

val LazyListState.hasStartedScrolling: Boolean
    get() = firstVisibleItemIndex > 0 || firstVisibleItemScrollOffset > 0

fun LazyListState.hasScrolledUpBy(threshold: Float): Boolean =
    currentScrollPosition >= threshold

fun LazyListState.scrollToTop(scope: CoroutineScope, animate: Boolean = true) {
    scope.launch {
        if (animate) animateScrollToItem(0, 0) else scrollToItem(0, 0)
    }
}

fun LazyListState.scrollToBottom(scope: CoroutineScope, animate: Boolean = true) {
    scope.launch {
        // This is read when the coroutine runs; an empty list gives -1 and skips scrolling.
        val lastIndex = layoutInfo.totalItemsCount - 1
        if (lastIndex >= 0) {
            if (animate) animateScrollToItem(lastIndex, 0) else scrollToItem(lastIndex, 0)
        }
    }
}

@Composable
fun LazyListState.rememberIsAtTop(): State<Boolean> {
    // Readers are notified only when the Boolean flips, not on every scrolled pixel.
    return remember { derivedStateOf { isAtTop() } }
}

@Composable
fun LazyListState.rememberIsAtBottom(): State<Boolean> {
    return remember { derivedStateOf { isAtBottom() } }
}

@Composable
fun LazyListState.rememberHasStartedScrolling(): State<Boolean> {
    return remember { derivedStateOf { hasStartedScrolling } }
}

@Composable
fun LazyListState.rememberCurrentScrollPosition(): State<Float> {
    return remember { derivedStateOf { currentScrollPosition } }
}
