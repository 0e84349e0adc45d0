/*
 * Pairs an indicator's size with its stroke width, both in Dp.
 */
package com.zj.compose.refreshlayout.indicators

import androidx.compose.ui.unit.Dp

internal data class IndicatorSizes private constructor(
    val size: Dp,
    val strokeWidth: Dp,
)
