/*
 * Supplies a single stored composable row lambda with no content, kept in one object so the same
 * instance is reused.
 */
package com.syverio.design.appbar.topnav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsStandardAppBarKt {
    // Empty row content
    internal val lambda_1: @Composable RowScope.() -> Unit = {}
}
