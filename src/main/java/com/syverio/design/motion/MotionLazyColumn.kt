/*
 * Wraps LazyColumn so that scrolling drives a MotionProgressManager taken from the composition.
 * One effect restores the manager's target offset within item 0 when the list starts there; a
 * second watches the first visible index, its offset and whether a scroll is running, and passes
 * the offset to updateProgress only while scrolling.
 */
package com.syverio.design.motion

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun MotionLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    mode: ScrollTriggerMode = ScrollTriggerMode.FIRST_ITEM_ONLY,
    content: LazyListScope.() -> Unit
) {
    // Throws unless a MotionProgressEnvironment encloses this call.
    val motionManager = requireMotionManager()
    var isScrollInProgress by remember { mutableStateOf(false) }

    // Start the list at the manager's target offset when the first item is shown
    LaunchedEffect(Unit) {
        if (state.firstVisibleItemIndex == 0) {
            state.scrollToItem(0, motionManager.targetScrollOffset)
        }
    }

    LaunchedEffect(Unit) {
        // A new triple is emitted whenever any of the three reads changes; distinctUntilChanged
        // drops equal triples, so an offset of 40 seen twice is forwarded once.
        snapshotFlow {
            Triple(
                state.firstVisibleItemIndex,
                state.firstVisibleItemScrollOffset,
                state.isScrollInProgress
            )
        }
            .distinctUntilChanged()
            .collect { (firstVisibleIndex, scrollOffset, isScrolling) ->
                if (mode == ScrollTriggerMode.FIRST_ITEM_ONLY && firstVisibleIndex != 0) {
                    isScrollInProgress = false
                    return@collect
                }

                // Offsets that change without a running scroll, such as from the initial
                // scrollToItem, are not passed on.
                if (isScrolling) {
                    isScrollInProgress = true
                    // Past item 0 the offset is within a later item, so progress keeps its value.
                    motionManager.updateProgress(scrollOffset, firstVisibleIndex == 0)
                } else {
                    isScrollInProgress = false
                }
            }
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        content = content
    )
}
