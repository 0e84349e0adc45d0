/*
 * Renders CollapsibleContent as a lambda with an AnimatedVisibilityScope receiver, so it runs only
 * inside an animated-visibility content block.
 */
package com.example.iosdialogs.ui.scroll

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object AppScrollColumnTabDemoLambda17 {
    val lambda17: @Composable AnimatedVisibilityScope.() -> Unit = {
        CollapsibleContent()
    }
}
