/*
 * Shows the bold "Recent Photos" heading in the theme's titleLarge style with 16 dp padding on
 * every side. The explicit fontWeight takes precedence over the style's own weight.
 */
package com.syverio.design.scrollable.header

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RecentPhotosTitle() {
    Text(
        text = "Recent Photos",
        modifier = Modifier.padding(16.dp),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge,
    )
}
