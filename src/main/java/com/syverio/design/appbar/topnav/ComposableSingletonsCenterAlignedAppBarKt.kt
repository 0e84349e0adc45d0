/*
 * A single object holds one no-op composable row lambda, so one instance is shared wherever it is
 * passed.
 */
package com.syverio.design.appbar.topnav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCenterAlignedAppBarKt {
    // Empty row content
    internal val lambda_1: @Composable RowScope.() -> Unit = {}
}
