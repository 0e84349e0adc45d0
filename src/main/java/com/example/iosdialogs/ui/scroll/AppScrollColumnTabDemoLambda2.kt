/*
 * Renders a string item as a BasicListItem, using the item text as the title and inside a fixed
 * subtitle.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object AppScrollColumnTabDemoLambda2 {
    val lambda2: @Composable (String) -> Unit = { item ->
        BasicListItem(
            title = item,
            subtitle = "$item 是一种常见的肉类食品",
            modifier = Modifier.padding(vertical = 4.dp)
        )
    }
}
