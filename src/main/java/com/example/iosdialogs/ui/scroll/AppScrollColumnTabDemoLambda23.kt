/*
 * Renders a fruit item string as a BasicListItem, with the name as the title and embedded in a
 * fixed subtitle.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object AppScrollColumnTabDemoLambda23 {
    /**
     * Same layout as lambda2; only the subtitle wording differs.
     */
    val lambda23: @Composable (String) -> Unit = { item ->
        BasicListItem(
            title = item,
            subtitle = "$item 是一种常见的水果",
            modifier = Modifier.padding(vertical = 4.dp)
        )
    }
}
