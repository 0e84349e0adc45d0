/*
 * Defines three button size steps. Each step fixes minimum height, minimum width, inner padding
 * and text size, and all four grow together from SMALL to LARGE.
 */
package com.syverio.designsys.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 按钮尺寸档位：最小高度、最小宽度、内边距与文字大小。
 */
enum class ButtonSize(
    val height: Dp,
    val minWidth: Dp,
    val paddingValues: PaddingValues,
    val textSize: TextUnit,
) {
    /**
     * Each step adds 8 dp of height and 24 dp of minimum width to the one before.
     */
    SMALL(32.dp, 64.dp, PaddingValues(horizontal = 12.dp, vertical = 4.dp), 12.sp),
    NORMAL(40.dp, 88.dp, PaddingValues(horizontal = 16.dp, vertical = 8.dp), 14.sp),
    LARGE(48.dp, 112.dp, PaddingValues(horizontal = 24.dp, vertical = 12.dp), 16.sp),
}
