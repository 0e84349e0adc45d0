/*
 * Draws the bold, full-width heading for the fruit category on the primary container color.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object AppScrollColumnTabDemoLambda22 {
    /**
     * background comes before padding so the fill covers the 16dp horizontal and 12dp vertical
     * inset, and fillMaxWidth comes first so the heading bar runs edge to edge.
     */
    val lambda22: @Composable () -> Unit = {
        Text(
            text = "水果类",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primaryContainer)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        )
    }
}
