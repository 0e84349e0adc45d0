/*
 * Groups a tab item's settings: content padding, color and text-style configs, a withBackground
 * flag, and the icon-to-text spacing as a Float.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

data class TabItemConfig(
    val contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 12.dp),
    val colorConfig: TabColorConfig = TabColorConfig(),
    val textStyleConfig: TabTextStyleConfig = TabTextStyleConfig(),
    val withBackground: Boolean = false,
    val spaceBetweenIconAndText: Float = 4f,
)
