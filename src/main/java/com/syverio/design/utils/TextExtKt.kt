/*
 * Computes how far a container of a given height must shift so that its centre meets the centre of
 * the first text line.
 */
package com.syverio.design.utils

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * 获取使容器中心与第一行文字中心对齐的偏移值
 * @param heightDp 容器高度
 * @param density 密度转换
 * @return 容器顶部相对于文字顶部的偏移量，使第一行文字在容器内垂直居中
 */
fun TextLayoutResult.firstLineAlignOffset(heightDp: Dp, density: Density): Dp {
    val heightPx = with(density) { heightDp.toPx() }
    val firstLineHeight = getLineBottom(0) - getLineTop(0)
    val firstLineTop = getLineTop(0)
    return with(density) { (firstLineTop + firstLineHeight / 2f - heightPx / 2).toDp() }
}
