/*
 * Shows a video seek bar: a disabled Material 3 Slider draws the progress, while the surrounding
 * Box handles seeking through its own drag gestures. When a drag starts, the code records the
 * current position and the touch x-coordinate. Each later move turns the horizontal distance from
 * that start into a time offset, scaled by box width and duration, and passes the clamped result
 * to onSeek. The end or cancellation of a drag calls onSeekFinished. The track and thumb animate
 * to larger sizes while a drag is active.
 */
package com.syverio.businessui.video

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.colorThemeWhiteButtonBG

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoProgressBar(
    position: Long,
    duration: Long,
    onSeek: (Long) -> Unit,
    onSeekFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the drag callbacks set this flag, and it drives both animated sizes below.
    var isDragging by remember { mutableStateOf(false) }
    // The track grows from 2dp to 10dp during a drag, and the thumb grows from 4dp to 18dp.
    val trackHeight by animateDpAsState(targetValue = if (isDragging) 10.dp else 2.dp)
    val thumbSize by animateDpAsState(targetValue = if (isDragging) 18.dp else 4.dp)
    val interactionSource = remember { MutableInteractionSource() }

    // Seeking is relative to where the drag began, not to the absolute touch point, so touching
    // the bar does not jump playback. For example, with a width of 400px, a duration of 60000 and
    // a start at 10000, moving the finger 100px right gives an offset of 15000 and a new time of
    // 25000.
    var dragStartValue by remember { mutableStateOf(0L) }
    var dragStartX by remember { mutableStateOf(0f) }

    // pointerInput(Unit) keeps one gesture coroutine across recompositions, so its lambdas read
    // these updated states rather than the position and duration captured at first composition.
    val currentPosition by rememberUpdatedState(position)
    val currentDuration by rememberUpdatedState(duration)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // A width of zero or less returns early to avoid dividing by zero. The new time is
                // clamped to the range 0 through duration, and consuming the change keeps other
                // handlers from receiving the drag.
                detectDragGestures(
                    onDragStart = { offset ->
                        isDragging = true
                        dragStartValue = currentPosition
                        dragStartX = offset.x
                    },
                    onDragEnd = {
                        isDragging = false
                        onSeekFinished()
                    },
                    onDragCancel = {
                        isDragging = false
                        onSeekFinished()
                    },
                    onDrag = { change, _ ->
                        val currentX = change.position.x
                        val deltaX = currentX - dragStartX
                        val width = size.width.toFloat()

                        if (width <= 0f) return@detectDragGestures

                        val deltaMillis = (deltaX / width * currentDuration).toLong()
                        val newTime = (dragStartValue + deltaMillis).coerceIn(0L, currentDuration)

                        onSeek(newTime)
                        change.consume()
                    }
                )
            }
    ) {
        // The slider is disabled, so it takes no input itself and its onValueChange does nothing.
        // The upper bound of valueRange is raised to at least 1, so a duration of 0 still gives a
        // non-empty range.
        Slider(
            value = position.toFloat(),
            onValueChange = { /* Handled by detectDragGestures */ },
            modifier = Modifier
                .align(Alignment.Center),
            enabled = false,
            onValueChangeFinished = onSeekFinished,
            interactionSource = interactionSource,
            valueRange = 0f..duration.coerceAtLeast(1L).toFloat(),
            thumb = {
                SliderDefaults.Thumb(
                    interactionSource = interactionSource,
                    modifier = Modifier
                        .size(thumbSize)
                        .background(Color.White, CircleShape)
                        .align(Alignment.Center),
                    colors = SliderDefaults.colors(thumbColor = Color.White),
                )
            },
            track = { sliderState: SliderState ->
                SliderDefaults.Track(
                    colors = SliderDefaults.colors(
                        activeTrackColor = colorThemeWhiteButtonBG,
                        inactiveTrackColor = Color.White.copy(alpha = 0.1f) // 10% 透明度
                    ),
                    sliderState = sliderState,
                    modifier = Modifier.height(trackHeight),
                    drawStopIndicator = null,
                    thumbTrackGapSize = 0.dp,
                )
            }
        )
    }
}
