/*
 * Lists four badge corners: top or bottom, each at start or end.
 */
package com.syverio.design.badge

enum class BadgePosition {
    TopStart,
    TopEnd,
    BottomStart,
    BottomEnd
}
