/*
 * Holds a named group's colors for its active and inactive states.
 */
package com.syverio.designsys.effectdemo

import androidx.compose.ui.graphics.Color

data class FlashGroup(
    val name: String,
    val activeColor: Color,         // 已激活状态的颜色
    val inactiveColor: Color        // 未激活状态的颜色
)
