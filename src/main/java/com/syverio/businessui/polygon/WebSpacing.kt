/*
 * Spacing is either an even count or a Custom list of ratios checked when built.
 */
package com.syverio.businessui.polygon

sealed class WebSpacing {
    data class Even(val count: Int) : WebSpacing()
    data class Custom(val ratios: List<Float>) : WebSpacing() {
        init {
            require(ratios.isNotEmpty()) { "Ratios list cannot be empty" }
            require(ratios.last() <= 1.0f) { "Last ratio must be <= 1.0" }
            // Ascent must be strict, so listOf(0.5f, 0.5f) throws IllegalArgumentException.
            ratios.zipWithNext().forEach { (a, b) ->
                require(a < b) { "Ratios must be in ascending order" }
            }
        }
    }
}
