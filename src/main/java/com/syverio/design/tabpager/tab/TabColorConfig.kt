/*
 * Holds content and background colors for selected and unselected tabs. Content colors default to
 * Unspecified and backgrounds to Transparent.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.ui.graphics.Color

data class TabColorConfig(
    /**
     * 选中状态的内容颜色
     */
    val selectedContentColor: Color = Color.Unspecified,

    /**
     * 未选中状态的内容颜色
     */
    val unselectedContentColor: Color = Color.Unspecified,

    val selectedBackgroundColor: Color = Color.Transparent,

    val unselectedBackgroundColor: Color = Color.Transparent,
)
