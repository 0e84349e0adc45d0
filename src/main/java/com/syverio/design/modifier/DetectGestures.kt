/*
 * Reports two-finger pinch zoom to onZoom as the current finger distance divided by the distance
 * in the first event after touch-down. Reporting starts once that ratio strays more than 1% from
 * 1, and reported events are consumed. The gesture ends when any pointer lifts.
 */
package com.syverio.design.modifier

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.abs

@Composable
fun Modifier.detectZoomGestures(
    onZoom: (zoom: Float) -> Unit
): Modifier = this then Modifier.pointerInput(Unit) {
    awaitEachGesture {
        awaitFirstDown()
        var pastTouchSlop = false

        // 记录初始两点距离
        val startEvent = awaitPointerEvent()
        // If the next event has fewer than two pointers, this gesture is skipped.
        if (startEvent.changes.size < 2) return@awaitEachGesture

        val initialDistance = (startEvent.changes[0].position - startEvent.changes[1].position).getDistance()

        do {
            val event = awaitPointerEvent()
            if (event.changes.size == 2) {
                val currentPos1 = event.changes[0].position
                val currentPos2 = event.changes[1].position
                val currentDistance = (currentPos1 - currentPos2).getDistance()

                // 计算缩放因子
                val zoom = currentDistance / initialDistance

                // A distance of 200 growing to 203 gives 1.015, past 0.01, so this and later
                // ratios are reported.
                if (!pastTouchSlop && abs(zoom - 1f) > 0.01f) {
                    pastTouchSlop = true
                }

                if (pastTouchSlop) {
                    onZoom(zoom)
                    event.changes.forEach { it.consume() }
                }
            }
        } while (event.changes.all { it.pressed })
    }
}
