/*
 * Holds chip group layout settings: 8.dp spacing both ways, no practical row cap, and a shared
 * chip animation.
 */
package com.syverio.design.chip

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ChipGroupConfig(
    val horizontalSpacing: Dp = 8.dp,
    val verticalSpacing: Dp = 8.dp,
    val maxRows: Int = Int.MAX_VALUE,
    val showMoreText: String = "更多",
    val animation: ChipAnimation = ChipAnimation()
)
