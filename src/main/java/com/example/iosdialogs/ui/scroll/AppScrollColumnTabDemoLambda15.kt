/*
 * Renders one numbered list row per index as a BasicListItem with a fixed subtitle and 8dp
 * vertical spacing.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object AppScrollColumnTabDemoLambda15 {
    /**
     * Index is zero-based; the +1 makes index 0 show as 1 and index 4 as 5.
     */
    val lambda15: @Composable (Int) -> Unit = { index ->
        BasicListItem(
            title = "基础信息 ${index + 1}",
            subtitle = "这是基础信息的详细说明",
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}
