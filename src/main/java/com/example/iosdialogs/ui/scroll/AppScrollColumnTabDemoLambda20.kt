/*
 * Renders a generic numbered list row for each zero-based index.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object AppScrollColumnTabDemoLambda20 {
    /**
     * index + 1 turns index 0 into label 1; rows get 4dp vertical spacing.
     */
    val lambda20: @Composable (Int) -> Unit = { index ->
        BasicListItem(
            title = "列表项 ${index + 1}",
            subtitle = "这是一个基础列表项示例",
            modifier = Modifier.padding(vertical = 4.dp)
        )
    }
}
