package com.syverio.design.applist

import androidx.compose.ui.geometry.Size

/**
 * Extensions for AppScrollableState
 */

/**
 * Content size with zero width; assigning a value has no effect
 */
var AppScrollableState.contentSize: Size
    get() = Size(0f, contentHeight)
    set(value) { }

/**
 * Viewport size with zero width; assigning a value has no effect
 */
var AppScrollableState.viewportSize: Size
    get() = Size(0f, containerHeight)
    set(value) { }

/**
 * Check if the content is at the bottom
 */
fun AppScrollableState.isAtBottom(tolerance: Int = 5): Boolean {
    // scrollOffset is the header offset, capped at headerHeight. Content shorter than the
    // container always counts as at bottom.
    return contentHeight - containerHeight - scrollOffset <= tolerance
}

/**
 * Assigning a function invokes it when the content is at the bottom
 */
var AppScrollableState.contentScrollToEnd: () -> Unit
    get() = { }
    set(value) {
        // The function is called at most once, at assignment, and is not kept. The getter returns
        // a new empty lambda.
        if (isAtBottom()) {
            value()
        }
    }
