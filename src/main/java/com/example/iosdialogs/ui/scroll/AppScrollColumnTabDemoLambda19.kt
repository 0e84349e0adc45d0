/*
 * Renders numbered list rows whose color cycles through five fixed values by index.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object AppScrollColumnTabDemoLambda19 {
    val lambda19: @Composable (Int) -> Unit = { index ->
        ColoredListItem(
            text = "自定义项目 ${index + 1}",
            color = when (index % 5) {
                // index % 5 picks the slot: index 7 gives 2, the third color; a negative index
                // yields a negative remainder in Kotlin and falls through to else.
                0 -> Color(0xFFE57373)
                1 -> Color(0xFF81C784)
                2 -> Color(0xFF64B5F6)
                3 -> Color(0xFFFFD54F)
                else -> Color(0xFFBA68C8)
            },
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}
