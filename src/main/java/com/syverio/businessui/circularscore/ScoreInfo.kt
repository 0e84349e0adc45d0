/*
 * Holds read-only left and right scores, plus a percentage for each side.
 */
package com.syverio.businessui.circularscore

data class ScoreInfo(
    val leftScore: Int,
    val rightScore: Int,
    val leftPercentage: Int,
    val rightPercentage: Int
)
