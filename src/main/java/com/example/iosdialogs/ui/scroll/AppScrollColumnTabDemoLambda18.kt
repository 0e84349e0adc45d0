/*
 * Draws a full-width, bold section heading on the theme's secondary container color.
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

internal object AppScrollColumnTabDemoLambda18 {
    /**
     * Modifier order matters: fillMaxWidth first makes the band span the row, and background
     * before padding lets the fill cover the 16dp inset; swapping background and padding would
     * leave the inset unpainted.
     */
    val lambda18: @Composable () -> Unit = {
        Text(
            text = "更多示例",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .padding(16.dp)
        )
    }
}
