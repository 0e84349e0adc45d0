/*
 * Sealed set of badge content kinds, so a `when` over them can be exhaustive.
 */
package com.syverio.design.badge

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class BadgeType {
    data class Dot(val size: Dp = 8.dp) : BadgeType()
    data class Text(val text: String) : BadgeType()
    /**
     * Holds value and maxValue (default 99) as given, without clamping either.
     */
    data class Number(val value: Int, val maxValue: Int = 99) : BadgeType()
    data class Custom(val content: @Composable () -> Unit) : BadgeType()
}
