/*
 * Chooses whether motion progress may still be computed after the list scrolls past its first
 * item.
 */
package com.syverio.design.motion

enum class ScrollTriggerMode {
    ANY_EXPAND,
    FIRST_ITEM_ONLY
}
