/*
 * Column-scoped wrapper so the docs page can place ComparisonTable as a section body.
 */
package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal val ComparisonTableContent: @Composable ColumnScope.() -> Unit = {
    ComparisonTable()
}
