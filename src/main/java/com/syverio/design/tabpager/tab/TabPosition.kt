/*
 * Describes a tab's bounds in Dp; right and bottom are computed on each read, and top is always
 * zero.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class TabPosition internal constructor(
    val left: Dp,
    val width: Dp,
    val height: Dp = 0.dp,
) {
    val right: Dp get() = left + width
    val top: Dp = 0.dp
    val bottom: Dp get() = top + height
}
