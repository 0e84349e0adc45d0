/*
 * Lets a floating button be dragged within set screen bounds, then slides it to the nearer side
 * when the finger lifts. The caller owns both offset Animatables, and this handler only moves
 * them. Each drag event launches a coroutine on the given scope that snaps X and Y together. Drag
 * end launches a 300 ms eased animation on X alone, so Y stays where the button was dropped.
 */
package com.syverio.main

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.ranges.coerceIn

internal class MainAppDragHandler(
    private val offsetAnimX: Animatable<Float, AnimationVector1D>,
    private val buttonWidth: Float,
    private val screenWidth: Float,
    private val padding: Float,
    private val coroutineScope: CoroutineScope,
    private val offsetAnimY: Animatable<Float, AnimationVector1D>,
    private val screenHeight: Int,
    private val bottomLimitPx: Float
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = {
                // Snap to the nearer horizontal edge
                val targetX = if (offsetAnimX.value + buttonWidth / 2 <= screenWidth / 2) {
                    0f
                } else {
                    screenWidth - buttonWidth - padding * 2
                }
                coroutineScope.launch {
                    offsetAnimX.animateTo(targetX, animationSpec = tween(300, easing = FastOutSlowInEasing))
                }
            },
            onDrag = { change: PointerInputChange, offset: Offset ->
                change.consume()
                coroutineScope.launch {
                    // 限制拖动范围
                    val newX = (offsetAnimX.value + offset.x).coerceIn(0f, screenWidth - buttonWidth - padding * 2)
                    offsetAnimX.snapTo(newX)

                    // Y is clamped on its own. For example, screenHeight 2000, buttonWidth 120 and
                    // bottomLimitPx 80 give a range of -1800 to 68.
                    val newY = (offsetAnimY.value + offset.y).coerceIn(-(screenHeight - buttonWidth - bottomLimitPx), 68f)
                    offsetAnimY.snapTo(newY)
                }
            }
        )
    }
}
