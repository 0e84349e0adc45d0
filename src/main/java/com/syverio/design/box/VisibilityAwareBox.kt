/*
 * Wraps content in a Box that calls onVisible when the content goes from not visible to visible in
 * the window. Visibility is recomputed on every global positioning pass by comparing the
 * window-clipped bounds with the laid-out size. The last result is kept in remembered state, so
 * only transitions fire the callback.
 */
package com.syverio.design.box

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

@Composable
fun VisibilityAwareBox(
    modifier: Modifier = Modifier,
    margin: Float = 0.5f,
    onVisible: () -> Unit,
    content: @Composable () -> Unit
) {
    var isVisible = remember { mutableStateOf(false) }

    // Rebuilt only when margin or onVisible changes, so the Box modifier otherwise keeps the same
    // callback.
    val onPositioned = remember<(LayoutCoordinates) -> Unit>(margin, onVisible) {
        positioned@{ coordinates ->
            val bounds = coordinates.boundsInWindow()
            val topMargin = bounds.top
            val bottomMargin = bounds.bottom
            val leftMargin = bounds.left
            val rightMargin = bounds.right
            val height = coordinates.size.height
            val width = coordinates.size.width
            // With margin 0.5 and a box 200px tall, more than 100px must lie inside the window;
            // the width follows the same rule.
            val minHeight = height * margin
            val minWidth = width * margin

            // Zero-size layouts with all-zero bounds on either axis are ignored and leave the
            // state unchanged.
            if (topMargin == 0f && bottomMargin == 0f && height == 0) return@positioned
            if (leftMargin == 0f && rightMargin == 0f && width == 0) return@positioned

            // Visible once the part inside the window exceeds the given fraction in both directions;
            // inverted bounds on both axes keep the previous state.
            val newIsVisible =
                if (bottomMargin - topMargin > minHeight && rightMargin - leftMargin > minWidth) {
                    true
                } else if (!(topMargin <= bottomMargin) && !(leftMargin <= rightMargin)) {
                    isVisible.value
                } else {
                    false
                }

            // onVisible fires only on a false-to-true change; going invisible just resets the
            // flag, so the next appearance fires again.
            if(isVisible.value != newIsVisible){
                isVisible.value = newIsVisible
                if(newIsVisible){
                    onVisible()
                }
            }
        }
    }

    Box(modifier.onGloballyPositioned(onPositioned)) {
        content()
    }
}
