/*
 * Reads Main-pass pointer events in an endless loop and turns them into gestures: two-finger
 * events become step-by-step zoom ratios, and single-finger moves become drag deltas once they
 * pass a threshold. The caller owns initialDistance and dragStarted, so their state lasts between
 * events and between calls. A zero distance means there is no zoom baseline yet. The loop ends
 * only when its coroutine is cancelled.
 */
package com.syverio.businessui.coordinatecontainer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import kotlin.jvm.internal.Ref

internal suspend fun AwaitPointerEventScope.awaitSmartGestures(
    enableZoom: Boolean,
    initialDistance: Ref.FloatRef,
    onZoom: (Float) -> Unit,
    dragStarted: Ref.BooleanRef,
    enableDrag: Boolean,
    dragThreshold: Float,
    onDrag: (PointerInputChange, Offset) -> Unit
) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val changes = event.changes

        // Only the first two pointers are measured, and any extra fingers are ignored.
        if (enableZoom && changes.size > 1) {
            val point0 = changes[0]
            val point1 = changes[1]
            val currentDistance = (point0.position - point1.position).getDistance()

            // Zero means no baseline, and a finger landing starts a new one, so the first
            // two-finger event only records the distance.
            if (initialDistance.element != 0f && event.type != PointerEventType.Press) {
                // This is the ratio to the previous event: for example, 220 px now over 200 px
                // before gives 1.1.
                val zoom = currentDistance / initialDistance.element
                if (zoom != 1f) {
                    onZoom(zoom)
                    changes.forEach { it.consume() }
                }
            }
            // The baseline is reset on every event, so each onZoom ratio is a step rather than a
            // running total.
            initialDistance.element = currentDistance
            dragStarted.element = false
        } else if (changes.size == 1) {
            val change = changes[0]
            when (event.type) {
                PointerEventType.Press -> {
                    dragStarted.element = false
                }
                PointerEventType.Move -> {
                    if (enableDrag) {
                        val drag = change.positionChange()
                        val distance = drag.getDistance()

                        // Jitter below dragThreshold is dropped until the drag starts, and after
                        // that every move is passed on.
                        if (dragStarted.element || distance > dragThreshold) {
                            dragStarted.element = true
                            onDrag(change, drag)
                            if (change.positionChange() != Offset.Zero) change.consume()
                        }
                    }
                }
                PointerEventType.Release -> {
                    initialDistance.element = 0f
                    dragStarted.element = false
                }
            }
        }
    }
}
