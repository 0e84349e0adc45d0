/*
 * Wraps a LazyColumn whose own scrolling is turned off and drives it from a raw pointer handler:
 * while a finger is down, the list follows it directly, and on release it either coasts or snaps
 * to an item. The snap target comes from the current scroll offset plus the projected fling
 * distance. After the snap animation finishes, onAdsorb fires only for an index exactly one past
 * the last reported one. While specialItemIndex is non-negative, snapping is suspended and only
 * free decay flings run. Each new touch cancels any running fling or snap.
 */
package com.syverio.main.reader.composables

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.common.util.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max

@Composable
fun AdsorbLazyColumn(
    size: Int,
    itemHeight: Dp,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    threshold: Float = 0.2f,
    specialItemIndex: Int = -1,
    onAdsorb: (Int) -> Unit,
    content: LazyListScope.() -> Unit,
) {
    var adsorbIndex by remember { mutableIntStateOf(-1) } // 最终计算的吸附索引
    // rememberUpdatedState lets the long-lived pointerInput(Unit) coroutine read the latest
    // callback and threshold without restarting.
    val currentOnAdsorb by rememberUpdatedState(onAdsorb)
    val currentThreshold by rememberUpdatedState(threshold)

    // 只有吸附到下一项时才回调
    fun adsorb(index: Int) {
        // Only a one-step advance is reported. Starting from -1, only 0 is accepted first.
        // Snapping back, or skipping ahead such as from 0 to 2, reports nothing and leaves
        // adsorbIndex unchanged.
        if (index == adsorbIndex + 1) {
            Logger.e("短篇阅读器-吸附回调-" + index)
            adsorbIndex = index
            currentOnAdsorb.invoke(index)
        }
    }

    val scope = rememberCoroutineScope()
    var decayJob: Job? = null
    var adsorbJob: Job? = null

    // stopScroll suspends, so it is launched; it also interrupts a scroll that the cancelled job
    // does not own.
    fun cancelDecayScroll() {
        decayJob?.cancel()
        scope.launch {
            listState.stopScroll()
        }
    }

    // Mirrors size into state so the pointer handler clamps against the current item count.
    var rememberSize by remember { mutableIntStateOf(size) }
    LaunchedEffect(size) {
        rememberSize = size
        Logger.e("短篇阅读器-大小变化=$rememberSize")
    }
    var rememberSpecialIndex by remember { mutableIntStateOf(specialItemIndex) }
    LaunchedEffect(specialItemIndex) {
        val before = rememberSpecialIndex
        rememberSpecialIndex = specialItemIndex
        Logger.e("短篇阅读器-展开项变化=$rememberSpecialIndex")
        // When the special item is cleared, its former index is offered to adsorb, so it is
        // reported only if it is the next expected index.
        if (specialItemIndex < 0) {
            adsorb(before)
        }
    }
    val decay = rememberSplineBasedDecay<Float>()
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    val currentItemHeightPx by rememberUpdatedState(itemHeightPx)
    // A gesture counts as a tap below 5 pointer events and 20 px of displacement. A velocity above
    // 1000 px/s counts as a fling.
    val checkClickTime = 5
    val checkClickOffset = 20
    val checkFlingVelocity = 1000
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        // requireUnconsumed = false starts tracking even when a child already
                        // consumed the down event.
                        val down = awaitFirstDown(requireUnconsumed = false)
                        cancelDecayScroll()
                        adsorbJob?.cancel()
                        val velocityTracker = VelocityTracker()
                        velocityTracker.addPosition(down.uptimeMillis, down.position)
                        var last = down
                        var moveCount = 0
                        while (true) {
                            // The gesture ends if the tracked pointer is missing from an event.
                            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                            velocityTracker.addPosition(change.uptimeMillis, change.position)
                            last = change
                            // The release position is added to the tracker before breaking, so it
                            // counts toward the velocity.
                            if (!change.pressed) break
                            moveCount++
                            val deltaY = change.positionChange().y
                            if (deltaY != 0f) {
                                // The sign is flipped so that dragging the finger up scrolls the
                                // list forward.
                                listState.dispatchRawDelta(-deltaY)
                                change.consume()
                            }
                        }
                        // 移动次数少且位移小时视为点击，不处理滚动
                        if (moveCount < checkClickTime &&
                            (last.position - down.position).getDistance() < checkClickOffset
                        ) {
                            // Taps leave the list where it is, with no fling or snap.
                            continue
                        }
                        val velocityY = velocityTracker.calculateVelocity().y
                        if (rememberSpecialIndex >= 0) {
                            // 有展开项时只做惯性滚动，不吸附
                            if (abs(velocityY) > checkFlingVelocity) {
                                decayJob = scope.launch {
                                    listState.scroll {
                                        var lastValue = 0f
                                        // The decay starts at -velocityY, matching the drag sign
                                        // flip.
                                        AnimationState(0f, -velocityY).animateDecay(decay) {
                                            val delta = value - lastValue
                                            val consumed = scrollBy(delta)
                                            lastValue = value
                                            // It stops once the list consumes noticeably less than
                                            // asked, i.e. it has hit an end.
                                            if (abs(delta - consumed) > 0.5f) cancelAnimation()
                                        }
                                    }
                                }
                            }
                            continue
                        }
                        val flingDistance = if (abs(velocityY) > checkFlingVelocity) {
                            decay.calculateTargetValue(0f, -velocityY)
                        } else {
                            0f
                        }
                        // Example with 100 px items, a 30 px offset and a 150 px fling: position
                        // 1.8, passed 1, fraction 0.8 > 0.2, so step is 2. With a 15 px offset and
                        // no fling, position 0.15 gives step 0.
                        val position = (listState.firstVisibleItemScrollOffset + flingDistance) / currentItemHeightPx
                        val passed = floor(position)
                        // 超过阈值比例则吸附到下一项
                        val step = passed.toInt() + if (position - passed > currentThreshold) 1 else 0
                        // Negative flings give negative steps; the result is clamped to 0..size-1,
                        // and to 0 when size is 0.
                        val target = (listState.firstVisibleItemIndex + step).coerceIn(0, max(rememberSize - 1, 0))
                        adsorbJob = scope.launch {
                            listState.animateScrollToItem(target)
                            // This runs only after the animation completes; a new touch cancels
                            // the job before it is reached.
                            adsorb(target)
                        }
                    }
                }
            }
    ) {
        // userScrollEnabled = false leaves all scrolling to the pointer handler above.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = contentPadding,
            userScrollEnabled = false,
        ) {
            content()
        }
    }
}
