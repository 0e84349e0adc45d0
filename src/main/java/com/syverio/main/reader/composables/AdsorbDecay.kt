/*
 * Drives a decay animation that starts at zero with the fling velocity negated, and scrolls the
 * list on each frame by that frame's change through launched scrollBy calls. The sign of the
 * original velocity decides the check: a negative velocity tests the second visible item's offset,
 * and any other velocity tests the first item's scroll offset. When a check passes, it calls
 * cancelDecayScroll, launches animateScrollToItem to an index derived from rememberSpecialIndex,
 * and leaves that frame's callback.
 */
package com.syverio.main.reader.composables

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlin.collections.getOrNull
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Runs a fling decay and snaps to the nearby special item once it comes within one item height.
internal suspend fun adsorbDecay(
    velocity: Float,
    decay: DecayAnimationSpec<Float>,
    listState: LazyListState,
    itemHeightPx: Float,
    coroutineScope: CoroutineScope,
    decayJob: Ref.ObjectRef<Job?>,
    rememberSpecialIndex: MutableIntState,
    onAdsorb: ((Int) -> Unit)?,
    adsorbIndex: MutableIntState
) {
    // Holds the value from the last frame that scrolled, so delta is the change since then.
    var lastValue = 0f
    val animationState = AnimationState(initialValue = 0f, initialVelocity = -velocity)
    animationState.animateDecay(decay, false) {
        val delta = value - lastValue
        val firstItemOffset = listState.firstVisibleItemScrollOffset
        val secondItem = listState.layoutInfo.visibleItemsInfo.getOrNull(1)
        // With fewer than two visible items, MAX_VALUE keeps both negative-velocity checks false.
        val secondItemOffset = secondItem?.offset?.toFloat() ?: Float.MAX_VALUE

        if (velocity < 0) {
            // The second item is already within one item height, so it targets
            // rememberSpecialIndex + 1 and reports that same index.
            if (secondItemOffset <= itemHeightPx) {
                cancelDecayScroll(decayJob, coroutineScope, listState)
                coroutineScope.launch { listState.animateScrollToItem(rememberSpecialIndex.intValue + 1) }
                notifyAdsorb(onAdsorb, adsorbIndex, rememberSpecialIndex.intValue + 1)
                // This label return ends only the current frame's callback, not the animation.
                return@animateDecay
            } else if (secondItemOffset - delta <= itemHeightPx) {
                // The item would come into range after this frame, so it lands one item height
                // short and reports rememberSpecialIndex itself; for example, height 100, offset
                // 150 and delta 60 give 90, which is at most 100.
                cancelDecayScroll(decayJob, coroutineScope, listState)
                coroutineScope.launch {
                    listState.animateScrollToItem(rememberSpecialIndex.intValue + 1, -itemHeightPx.toInt())
                }
                notifyAdsorb(onAdsorb, adsorbIndex, rememberSpecialIndex.intValue)
                return@animateDecay
            }
        } else {
            // This branch reports nothing through notifyAdsorb.
            if (firstItemOffset - delta <= itemHeightPx) {
                cancelDecayScroll(decayJob, coroutineScope, listState)
                coroutineScope.launch { listState.animateScrollToItem(rememberSpecialIndex.intValue) }
                return@animateDecay
            }
        }

        // Early returns skip this update, so lastValue moves only on frames that scroll.
        lastValue = value
        coroutineScope.launch { listState.scrollBy(delta) }
    }
}
