/*
 * Shows a single body-text hint line with 16dp vertical spacing; the text tells the user that
 * category headings stick to the top when scrolling down.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object AppScrollColumnTabDemoLambda21 {
    val lambda21: @Composable () -> Unit = {
        Text(
            text = "下滑可以看到分类标题会吸附在顶部",
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.padding(vertical = 16.dp)
        )
    }
}
