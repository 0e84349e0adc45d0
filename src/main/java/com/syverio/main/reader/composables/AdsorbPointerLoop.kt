/*
 * Turns raw pointer events into item-by-item paging for a LazyListState. Each pass of an endless
 * loop waits for a press and feeds the finger's vertical motion into the list while watching for a
 * tap. On release it picks a target item from the fling velocity or the total drag, and launches
 * an animation toward it. Two Ref holders carry the running decay and adsorb jobs between gestures
 * and out to the caller, so a new press can cancel a fling, and drags are swallowed while an
 * adsorb runs. In most branches the chosen index is reported through onAdsorb with adsorbIndex,
 * and rememberSpecialIndex decides which set of rules applies.
 */
package com.syverio.main.reader.composables

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.util.VelocityTracker

import com.syverio.common.util.Logger

import kotlin.jvm.internal.Ref
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Never returns by itself: the outer loop has no exit, so it runs until the pointer-input
 * coroutine is cancelled. checkClickTime is compared with a count of move events, not a duration.
 * checkFlingVelocity is compared with the tracker's pixels-per-second speed. threshold is a
 * fraction of itemHeightPx, so 1000px and 0.3 give a 300px drag limit.
 */
internal suspend fun AwaitPointerEventScope.adsorbPointerLoop(
    listState: LazyListState,
    decayJob: Ref.ObjectRef<Job?>,
    adsorbJob: Ref.ObjectRef<Job?>,
    checkClickTime: Int,
    checkClickOffset: Int,
    coroutineScope: CoroutineScope,
    checkFlingVelocity: Int,
    itemHeightPx: Float,
    threshold: Float,
    rememberSize: MutableIntState,
    rememberSpecialIndex: MutableIntState,
    onAdsorb: (Int) -> Unit,
    adsorbIndex: MutableIntState,
    decay: DecayAnimationSpec<Float>
) {
    // 循环体
    while (true) {
        Logger.e("短篇阅读器-循环体执行")
        //等待手指触摸
        val down = awaitPointerEvent(pass = PointerEventPass.Main)
            .changes.firstOrNull { it.pressed } ?: continue
        // Snapshot of the list at press time: the first visible index, how far it is scrolled, and
        // the top of the second visible item. When only one item is visible the last value is
        // Float.MAX_VALUE, so later "<= itemHeightPx" checks against it fail.
        var downFirstPixel = listState.firstVisibleItemIndex
        var downFirstOffset = listState.firstVisibleItemScrollOffset
        var downSecondOffset =
            listState.layoutInfo.visibleItemsInfo.getOrNull(1)?.offset?.toFloat()
                ?: Float.MAX_VALUE
        // A new press passes any unfinished fling job to cancelDecayScroll before tracking starts.
        Logger.e("短篇阅读器-按下捕获 大小=${rememberSize.intValue} 展开项=${rememberSpecialIndex.intValue} 记录开始项=$downFirstPixel 偏移=$downFirstOffset 下一项偏移=$downSecondOffset")
        //手指按下时,若当前有惯性滑动则需要取消
        decayJob.element?.let { job ->
            if (!job.isCompleted) cancelDecayScroll(
                decayJob,
                coroutineScope,
                listState
            )
        }
        //速度跟踪器
        val tracker = VelocityTracker()
        //上一次触摸的Y坐标
        var lastDrag = down.position.y
        //当前偏移量
        var offset = 0f
        //是否触发点击
        var checkClick = false
        //等待手指抬起
        var progress = 0
        // down was picked because it was pressed, and its pressed flag does not change afterwards,
        // so this loop ends through the break below, when an event arrives with no pressed change.
        while (down.pressed) {
            //Y轴变化
            val changed = awaitPointerEvent(pass = PointerEventPass.Main)
                .changes.firstOrNull { it.pressed } ?: break
            // progress counts move events in this gesture; it is the value that checkClickTime
            // limits.
            progress++

            val isAdsorbing = adsorbJob.element != null && !adsorbJob.element!!.isCompleted
            // While an adsorb animation runs, moves are consumed and dropped, so they neither
            // scroll the list nor enter offset or the velocity tracker.
            if (isAdsorbing) {
                //检查是否有吸附正在执行,有的话取消滑动行为
                changed.consume()
                continue
            }
            //垂直滑动距离
            val dragAmount = changed.position.y - lastDrag
            // offset grows when the finger moves up: a 40px upward move gives dragAmount -40 and
            // adds 40 to offset.
            lastDrag = changed.position.y
            //记录偏移量
            offset -= dragAmount

            //速度追踪需要传入时间和位置
            tracker.addPosition(changed.uptimeMillis, changed.position)

            //点击事件检测
            //手指下滑的大小在阈值内且检测次数在阈值内
            if (progress <= checkClickTime && abs(offset) < checkClickOffset) {
                // A move stays a tap candidate only while both the event count and the net
                // distance are small. With checkClickTime 3 and checkClickOffset 10, the first
                // three events within 10px count as a tap. checkClick reflects only the last
                // event.
                Logger.e("短篇阅读器-微小偏移 dy=${dragAmount} offset=$offset pressIndex=${progress}")
                checkClick = true
            } else {//正常滑动行为
                // Each scroll step is launched as its own coroutine with the raw finger delta. The
                // change is consumed so other handlers do not act on it too.
                coroutineScope.launch { listState.scrollBy(dragAmount) }
                changed.consume()
                checkClick = false
            }
        }
        // The adsorb job is checked again after release: a gesture that ends as a tap, or while an
        // adsorb is still running, starts no new animation.
        val afterJob = adsorbJob.element
        val isAdsorbing = afterJob != null && !afterJob.isCompleted
        if (checkClick) {
            //是否点击事件
            Logger.e("短篇阅读器-判断为点击事件 丢弃数据")
            continue
        }
        if (isAdsorbing) {
            Logger.e("短篇阅读器-吸附正在执行 丢弃数据")
            continue
        }
        //检查滑动速度和结束时的偏移大小，得到对应的index滚动
        val velocity = tracker.calculateVelocity().y
        Logger.e("短篇阅读器-按下结束 滚动速度=$velocity 本次偏移量=$offset")
        // Velocity is in pixels per second along y and is negative when the finger moves up. The
        // outer split asks whether the item at the top when pressed is rememberSpecialIndex. If
        // not, the gesture pages between whole items from downFirstPixel; if so, the special
        // item's own rules apply.
        when {
            rememberSpecialIndex.intValue != downFirstPixel -> {
                //是否触发上下滑动
                when {
                    //是否触发快速滑动
                    abs(velocity) > checkFlingVelocity -> {
                        when {
                            //上滑到下一项
                            velocity < 0 && downFirstPixel < rememberSize.intValue - 1 -> {
                                // Fling up with a next item available. The pre-increment makes
                                // onAdsorb receive downFirstPixel + 1, so a press at index 4
                                // reports 5.
                                adsorbJob.element = coroutineScope.launch {
                                    listState.animateToIndex(downFirstPixel)
                                }
                                onAdsorb(onAdsorb, adsorbIndex, ++downFirstPixel)
                            }
                            //下滑回到上一项
                            velocity > 0 && downFirstPixel > 0 -> {
                                // When the item just above is the special one, its animation is
                                // not stored in adsorbJob, so it does not block the next gesture,
                                // and the special index is reported instead of downFirstPixel - 1.
                                if (rememberSpecialIndex.intValue == downFirstPixel - 1) {
                                    //让展开项在自己的位置上回弹再折叠
                                    coroutineScope.launch {
                                        listState.animateToOffset(downFirstPixel, itemHeightPx)
                                    }
                                    onAdsorb(onAdsorb, adsorbIndex, rememberSpecialIndex.intValue)
                                } else {
                                    //动画回到上一项
                                    adsorbJob.element = coroutineScope.launch {
                                        listState.animateBackToIndex(downFirstPixel)
                                    }
                                    onAdsorb(onAdsorb, adsorbIndex, downFirstPixel - 1)
                                }
                            }
                            //无法上下滑动时回到当前项
                            else -> {
                                // Reached when the fling points past the first or last item; the
                                // list settles on downFirstPixel.
                                adsorbJob.element = coroutineScope.launch {
                                    listState.settleToIndex(downFirstPixel)
                                }
                                onAdsorb(onAdsorb, adsorbIndex, downFirstPixel)
                            }
                        }
                    }
                    //需要判断滑动距离
                    offset > itemHeightPx * threshold /** 滑动距离超过阈值 */
                        && downFirstPixel < rememberSize.intValue - 1 -> {
                        // Slow release past the threshold toward the next item. With itemHeightPx
                        // 1000 and threshold 0.3, an offset of 350 moves from index 4 and reports
                        // 5, while 250 falls through to snapToIndex.
                        adsorbJob.element = coroutineScope.launch {
                            listState.animateForwardToIndex(downFirstPixel)
                        }
                        onAdsorb(onAdsorb, adsorbIndex, ++downFirstPixel)
                    }
                    //需要判断滑动距离
                    offset < -itemHeightPx * threshold/**往上一项滑动 */
                        && downFirstPixel > 0 -> {
                        // Same split as the downward fling: bounce at the special item above, or
                        // snap back one item.
                        if (rememberSpecialIndex.intValue == downFirstPixel - 1) {
                            //让展开项在自己的位置上回弹再折叠
                            coroutineScope.launch {
                                listState.animateBackToOffset(downFirstPixel, itemHeightPx)
                            }
                            onAdsorb(onAdsorb, adsorbIndex, rememberSpecialIndex.intValue)
                        } else {
                            adsorbJob.element = coroutineScope.launch {
                                listState.snapBackToIndex(downFirstPixel)
                            }
                            onAdsorb(onAdsorb, adsorbIndex, downFirstPixel - 1)
                        }
                    }
                    //无法上下滑动时回到当前项
                    else -> {
                        // Any other release snaps back to the item that was at the top when
                        // pressed.
                        adsorbJob.element = coroutineScope.launch {
                            listState.snapToIndex(downFirstPixel)
                        }
                        onAdsorb(onAdsorb, adsorbIndex, downFirstPixel)
                    }
                }
            }
            else -> {
                when {
                    //是否触发快速滑动
                    abs(velocity) > checkFlingVelocity -> {
                        when {
                            //下滑且当前项顶部对齐
                            velocity > 0 && downFirstOffset == 0 -> {
                                //需要停在上一项位置上
                                coroutineScope.launch {
                                    // Fling down while the special item's top is aligned. It heads
                                    // to scrollToSpecialIndex and reports the index above, clamped
                                    // so index 0 reports 0.
                                    listState.scrollToSpecialIndex(rememberSpecialIndex)
                                }
                                onAdsorb(onAdsorb, adsorbIndex, (rememberSpecialIndex.intValue - 1).coerceAtLeast(0))
                            }
                            //触发惯性滑动
                            else -> {
                                // Every other fling on the special item becomes a decay scroll.
                                // Its job goes into decayJob so the next press can cancel it, and
                                // decayScroll receives onAdsorb and adsorbIndex because no index
                                // is reported here.
                                decayJob.element = coroutineScope.launch {
                                    decayScroll(
                                        velocity = velocity,
                                        decay = decay,
                                        listState = listState,
                                        expandHeight = itemHeightPx,
                                        coroutineScope = coroutineScope,
                                        updateDecayJob = decayJob,
                                        rememberSpecialIndex = rememberSpecialIndex,
                                        currentAdsorbIndex = onAdsorb,
                                        adsorbIndex = adsorbIndex
                                    )
                                }
                            }
                        }
                    }
                    //需要判断滑动距离
                    else -> {
                        // Unlike downSecondOffset, this is read after the drag, so the checks
                        // below compare where the next item was at press time with where it is
                        // now.
                        val nextItemOffset =
                            listState.layoutInfo.visibleItemsInfo.getOrNull(1)?.offset?.toFloat()
                                ?: Float.MAX_VALUE
                        when {
                            //按下时下一项已在展开高度内
                            offset > 0 && downSecondOffset <= itemHeightPx -> {
                                // An upward drag that began with the next item already within
                                // itemHeightPx. Below the threshold it settles back on the special
                                // item; at or above it, it advances and reports the special index
                                // plus one.
                                when {
                                    //滑动距离未超过阈值,回到展开项
                                    offset < itemHeightPx * threshold -> {
                                        coroutineScope.launch {
                                            listState.settleAtSpecialIndex(
                                                itemHeightPx,
                                                rememberSpecialIndex
                                            )
                                        }
                                        onAdsorb(onAdsorb, adsorbIndex, rememberSpecialIndex.intValue)
                                    }
                                    //滑动距离超过阈值,动画滑到下一张
                                    else -> {
                                        coroutineScope.launch {
                                            listState.advanceToNextIndex(rememberSpecialIndex)
                                        }
                                        onAdsorb(onAdsorb, adsorbIndex, rememberSpecialIndex.intValue + 1)
                                    }
                                }
                            }
                            //折叠区域
                            offset > 0 && nextItemOffset <= itemHeightPx -> {
                                // The next item was outside itemHeightPx at press time but is
                                // inside it now; the list settles at the special offset and
                                // reports the special index.
                                coroutineScope.launch {
                                    listState.settleAtSpecialOffset(
                                        itemHeightPx,
                                        rememberSpecialIndex
                                    )
                                }
                                onAdsorb(onAdsorb, adsorbIndex, rememberSpecialIndex.intValue)
                            }
                            //无需处理的情况
                            offset > 0 -> {
                                //在当前项向上滑动,且下一项未进入展开高度内时不需要处理
                            }
                            // Reached only when offset is zero or negative. From an aligned top it
                            // settles at the previous special position. If downFirstOffset is
                            // non-zero, no branch matches and nothing is launched.
                            downFirstOffset == 0 -> {
                                //需要停在上一项位置上
                                coroutineScope.launch {
                                    listState.settleAtPreviousSpecial(rememberSpecialIndex)
                                }
                                onAdsorb(onAdsorb, adsorbIndex, (rememberSpecialIndex.intValue - 1).coerceAtLeast(0))
                            }
                        }
                    }
                }
            }
        }
    }
}
