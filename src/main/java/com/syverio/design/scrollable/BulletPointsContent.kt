/*
 * Column-scoped block listing four usage caveats as BulletPoint rows: every item is rendered,
 * sticky headers cost, collapse animations cost, and thresholds are imprecise on fast flings.
 */
package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal val BulletPointsContent: @Composable ColumnScope.() -> Unit = {
    BulletPoint("AppScrollColumn 不是虚拟化列表，所有项目都会被渲染，适合中小规模列表")

    BulletPoint("吸顶功能在有多个吸顶头时可能会影响性能，建议限制吸顶头的数量")

    BulletPoint("折叠项的动画是基于 AnimatedVisibility 实现的，在极端情况下可能会有性能开销")

    BulletPoint("滚动阈值检测在快速滑动时可能不够精确，建议用于非关键功能")
}
