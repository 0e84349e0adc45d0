/*
 * The three choices for PolygonWebStyle.connectionStyle, which defaults to STRAIGHT.
 */
package com.syverio.businessui.polygon

enum class WebConnectionStyle {
    STRAIGHT,
    ARC,
    CIRCULAR
}
