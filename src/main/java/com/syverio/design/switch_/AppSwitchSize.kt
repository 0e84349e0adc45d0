/*
 * Sets the track sizes for a switch in three steps and derives the thumb diameter from the track
 * height.
 */
package com.syverio.design.switch_

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 开关尺寸：轨道宽高，滑块直径为轨道高度减去两侧内边距
 */
enum class AppSwitchSize(
    val width: Dp,
    val height: Dp,
    val thumbPadding: Dp,
) {
    Small(40.dp, 24.dp, 2.dp),
    Medium(48.dp, 28.dp, 2.dp),
    Large(56.dp, 32.dp, 2.dp);

    /**
     * For Medium, 28dp - 2 × 2dp = 24dp; Small gives 20dp and Large gives 28dp.
     */
    val thumbSize: Dp get() = height - thumbPadding * 2
}
