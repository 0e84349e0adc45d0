package com.syverio.businessui.coordinatecontainer

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * [PercentageItem] 的尺寸模式：固定大小，或相对于容器动态计算。
 */
sealed class PercentageItemSizeMode {
    /**

    @param widthFactor 宽度系数（相对于容器宽度）
    @param heightFactor 高度系数（相对于容器宽度）
    @param minWidth 最小宽度
    @param maxWidth 最大宽度
    @param minHeight 最小高度
    @param maxHeight 最大高度
     */
    data class Adaptive(
        val widthFactor: Float = 0.05f,
        val heightFactor: Float = 0.05f,
        val minWidth: Dp = 20.dp,
        val maxWidth: Dp = 200.dp,
        val minHeight: Dp = 20.dp,
        val maxHeight: Dp = 200.dp
    ) : PercentageItemSizeMode()

    /**
     * Size in dp that does not change with the container; the defaults give a 100 by 100 dp item.
     */
    data class Fixed(val width: Dp = 100.dp, val height: Dp = 100.dp) : PercentageItemSizeMode()
}
