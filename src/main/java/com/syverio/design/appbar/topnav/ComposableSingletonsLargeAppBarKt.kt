/*
 * One shared, empty composable row lambda lives here as a single object property, so every use
 * gets the same instance.
 */
package com.syverio.design.appbar.topnav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsLargeAppBarKt {
    // Empty row content
    internal val lambda_1: @Composable RowScope.() -> Unit = {}
}
