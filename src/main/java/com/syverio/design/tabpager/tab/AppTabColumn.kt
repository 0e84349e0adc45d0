/*
 * Lays out a vertical tab strip in which every tab gets the same height and the width of the
 * widest tab, stacked top to bottom. The tabs are subcomposed and measured first. The indicator is
 * composed only after the tab positions are known, and it spans the whole strip. Scrollable mode
 * adds vertical scrolling, and an optional thin divider sits on the end edge.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * 纵向标签栏
 * @param modifier 修饰符
 * @param mode 标签布局模式
 * @param background 背景色
 * @param contentPadding 内容内边距
 * @param showDivider 是否显示分割线
 * @param indicator 选中指示器
 * @param tabs 标签列表
 */
@Composable
fun AppTabColumn(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    mode: TabLayoutMode = TabLayoutMode.Fixed,
    background: Color = Color.Transparent,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    showDivider: Boolean = false,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = {},
    tabs: @Composable () -> Unit
) {
    // Background and padding wrap the whole strip, and selectableGroup marks the tabs as one
    // selection group for accessibility.
    Box(
        modifier
            .background(background)
            .padding(contentPadding)
            .selectableGroup()
    ) {
        // Total height is the sum of the tabs' minimum intrinsic heights, capped at the max
        // height, then split by integer division. For example, heights 40, 50 and 60 give 150 and
        // 50 each, while a 120 cap gives 40 each. A total of 100 over three tabs gives 33 each and
        // leaves 1 px below the last tab.
        SubcomposeLayout(
            modifier = Modifier.let { base ->
                if (mode == TabLayoutMode.Scrollable) {
                    // Vertical scrolling makes the incoming max height infinite, so in this mode
                    // the summed tab height is never capped.
                    base.verticalScroll(rememberScrollState())
                } else base
            }.wrapContentHeight(),
            measurePolicy = { constraint: Constraints ->
                val tabMeasurables = subcompose("Tabs", tabs)
                val tabCount = tabMeasurables.size
                val totalHeight = tabMeasurables.sumOf { it.minIntrinsicHeight(constraint.maxWidth) }
                    .let { minOf(it, constraint.maxHeight) }
                val tabHeight = totalHeight / tabCount
                val maxTabWidth = tabMeasurables.fold(0) { acc, measurable ->
                    max(acc, measurable.maxIntrinsicWidth(tabHeight))
                }
                val placeables = tabMeasurables.map { measurable ->
                    measurable.measure(
                        constraint.copy(
                            minWidth = maxTabWidth,
                            maxWidth = maxTabWidth,
                            minHeight = tabHeight,
                            maxHeight = tabHeight
                        )
                    )
                }
                val tabPositions = List(tabCount) {
                    // Every entry is identical, so the indicator must compute tab i's vertical
                    // offset itself as i times the height.
                    TabPosition(left = 0.dp, width = maxTabWidth.toDp(), height = tabHeight.toDp())
                }
                layout(width = maxTabWidth, height = totalHeight) {
                    val indicatorMeasurables = subcompose("Indicator", {
                        indicator(tabPositions)
                    })
                    // The indicator is measured to the full strip size and placed before the tabs,
                    // so it draws underneath them.
                    indicatorMeasurables.forEach { measurable ->
                        measurable
                            .measure(Constraints.fixed(maxTabWidth, totalHeight))
                            .placeRelative(0, 0)
                    }
                    // Tabs stack from the top, so with tabHeight 40 they sit at y 0, 40 and 80.
                    placeables.forEachIndexed { index, placeable ->
                        placeable.placeRelative(0, tabHeight * index)
                    }
                }
            }
        )
        if (showDivider) {
            VerticalDivider(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
                    .padding(end = 0.dp),
                thickness = 0.5.dp,
                color = Color.LightGray
            )
        }
    }
}
