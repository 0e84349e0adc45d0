/*
 * Holds a sticky header's float position and height, both zero by default.
 */
package com.syverio.design.scrollable

internal data class StickyHeaderInfo(
    val position: Float = 0f,
    val height: Float = 0f
)
