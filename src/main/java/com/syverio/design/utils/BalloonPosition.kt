/*
 * Lists the four sides on which a balloon tip can be placed.
 */
package com.syverio.design.utils

/**
 * Balloon位置枚举
 */
enum class BalloonPosition {
    TOP, BOTTOM,START, END
}
