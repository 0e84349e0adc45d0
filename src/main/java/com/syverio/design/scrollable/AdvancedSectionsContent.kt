/*
 * Column-scoped block for the advanced-usage section that stacks three SubSection entries in fixed
 * order, each pairing a heading with its own content lambda.
 */
package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal val AdvancedSectionsContent: @Composable ColumnScope.() -> Unit = {
    SubSection(
        "状态保存与恢复",
        StateSaveRestoreContent
    )

    SubSection(
        "布局自定义",
        LayoutCustomizationContent
    )

    SubSection(
        "性能优化",
        PerformanceOptimizationContent
    )
}
