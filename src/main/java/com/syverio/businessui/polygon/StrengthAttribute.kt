/*
 * Pairs a labelled value with its maximum, which defaults to 100.
 */
package com.syverio.businessui.polygon

import androidx.compose.ui.graphics.Color

data class StrengthAttribute(
    val label: String,
    val value: Int,
    val maxValue: Int = 100,
    val labelColor: Color = Color.Gray
)
