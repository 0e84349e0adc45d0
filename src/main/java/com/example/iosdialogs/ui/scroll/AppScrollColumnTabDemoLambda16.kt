/*
 * Wraps CollapsibleHeader with a fixed title; the caller owns the expanded flag and supplies the
 * toggle callback.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.runtime.Composable

internal object AppScrollColumnTabDemoLambda16 {
    val lambda16: @Composable (Boolean, () -> Unit) -> Unit = { expanded, onToggle ->
        CollapsibleHeader(
            title = "设置选项",
            expanded = expanded,
            onToggle = onToggle
        )
    }
}
