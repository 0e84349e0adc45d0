/*
 * Rotates a right-pointing arrow icon in quarter turns to face each direction.
 */
package com.syverio.designsys.form

/**
 * 单元格右侧箭头的朝向；箭头图标本身朝右，[degrees] 为相对它的旋转角度。
 */
enum class CellArrowDirection(val degrees: Float) {
    RIGHT(0f),
    DOWN(90f),
    LEFT(180f),
    UP(270f)
}
