/*
 * Wraps any content in a box and, while isDisabled is true, lays a full-size overlay on top that
 * tints it with config.overlayColor, marks it disabled for accessibility, refuses focus and
 * swallows pointer input. A keyed effect clears the current focus whenever the flag turns true, so
 * no child keeps focus behind the overlay.
 */
package com.syverio.design.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.zIndex

@Composable
fun DisabledWrapper(
    isDisabled: Boolean,
    modifier: Modifier = Modifier,
    config: DisabledConfig = DisabledConfig(),
    content: @Composable BoxScope.() -> Unit
) {
    // Clear focus immediately on disable.
    val manager = LocalFocusManager.current
    // Keyed on isDisabled, so this reruns only when the flag changes. Focus is cleared on each
    // switch to true, and there is nothing to undo on dispose.
    DisposableEffect(isDisabled) {
        if (isDisabled) manager.clearFocus()
        onDispose { }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        content()
        // The overlay exists only while disabled, so enabling again removes it and restores normal
        // input and focus without extra state.
        if (isDisabled) {
            // Remembered inside the branch, so the source is dropped when the overlay leaves
            // composition and a new one is made on the next disable.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(config.alpha)
                    .drawWithContent {
                        // Paint content first, then the overlay color.
                        // Placed after content() so the overlay covers the children.
                        drawContent()
                        // config.alpha fades this rect only, so the content's own opacity is
                        // unchanged.
                        drawRect(color = config.overlayColor)
                    }
                    .zIndex(Float.POSITIVE_INFINITY)
                    .semantics { disabled() }
                    .focusTarget()
                    .focusProperties { canFocus = false }
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) {
                                // The Initial pass lets the overlay see events before the Main
                                // pass. The loop ends only when the pointerInput coroutine is
                                // cancelled, which happens when the overlay leaves composition.
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                // Consume every change so nothing reaches the content.
                                event.changes.forEach { it.consume() }
                            }
                        }
                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, // no ripple
                        enabled = false,
                        onClick = {}
                    )
            )
        }
    }
}
