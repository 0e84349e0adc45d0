/*
 * Adds a fixed 16 dp vertical gap that takes no progress input, so it never changes with
 * scrolling.
 */
package com.syverio.design.scrollable.header

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HeaderSpacer() {
    Spacer(modifier = Modifier.height(16.dp))
}
