/*
 * Draws a row (or column) of tabs from a list of items and reports taps through onTabSelected; the
 * tab row is fully controlled by the caller's selectedTabIndex. HorizontalTabRow and
 * VerticalTabColumn turn an IndicatorConfig into either an underline indicator, pill-shaped tab
 * backgrounds or plain text tabs, and hand the tab content to AppTabRow or AppTabColumn. AppTabRow
 * measures every tab in a SubcomposeLayout, computes each tab's width and left offset, subcomposes
 * the indicator with those positions and then places the tabs. In scrollable mode it also passes
 * the positions to a remembered ScrollableTabData after each placement pass.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlin.math.min

/**
 * Horizontal tab bar for arbitrary items, labelled by tabText; spacing, edge padding and the
 * divider are left at AppTabRow's defaults (8.dp, 0.dp, none).
 */
@Composable
fun <T> HorizontalTabRow(
    tabs: List<T>,
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    mode: TabLayoutMode = TabLayoutMode.Scrollable,
    containerColor: Color = Color.Transparent,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp),
    indicatorConfig: IndicatorConfig = IndicatorConfig(
        underlineConfig = UnderlineIndicatorConfig(
            color = Color.Black,
            thickness = 2.dp,
            widthRatio = 0.8f
        )
    ),
    fontSize: TextUnit = 14.sp,
    selectedTextColor: Color = Color.Black,
    unselectedTextColor: Color = Color.Gray,
    tabText: (T) -> String = { it.toString() },
    onTabSelected: (Int, T) -> Unit
) {
    // Text tabs take the given font size and text colors, as the pill tabs do.
    val itemConfig = tabItemConfig(fontSize, selectedTextColor, unselectedTextColor)
    // The underline is checked before the pill, so when an IndicatorConfig sets both, only the
    // underline style is drawn here.
    when {
        indicatorConfig.underlineConfig != null -> {
            val u = indicatorConfig.underlineConfig
            AppTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = modifier,
                mode = mode,
                containerColor = containerColor,
                contentPadding = contentPadding,
                indicator = { positions ->
                    UnderlineIndicator(
                        tabPositions = positions,
                        fromIndex = selectedTabIndex,
                        color = u.color,
                        thickness = u.thickness,
                        widthRatio = u.widthRatio,
                        fixedWidth = u.fixedWidth,
                        cornerRadius = u.cornerRadius,
                        center = u.center,
                        padding = u.padding
                    )
                }
            ) {
                // Tab i reports (i, item) on click; selection is not changed here, only by the
                // caller passing a new selectedTabIndex.
                tabs.forEachIndexed { index, data ->
                    val selected = selectedTabIndex == index
                    TextTabItem(
                        text = tabText(data),
                        selected = selected,
                        onClick = { onTabSelected(index, data) },
                        progress = if (selected) 1f else 0f,
                        config = itemConfig
                    )
                }
            }
        }
        // Pill mode draws no separate indicator: the selected tab's own Box paints the pill
        // background and an optional border.
        indicatorConfig.pillConfig != null -> {
            val p = indicatorConfig.pillConfig
            AppTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = modifier,
                mode = mode,
                containerColor = containerColor,
                contentPadding = contentPadding,
                indicator = {}
            ) {
                tabs.forEachIndexed { index, data ->
                    val selected = selectedTabIndex == index
                    val shapeValue = RoundedCornerShape(p.cornerRadius)
                    // Padding comes before background, so p.padding is a margin around the pill
                    // rather than space inside it.
                    Box(
                        modifier = Modifier
                            .padding(p.padding)
                            .background(if (selected) p.color else Color.Transparent, shapeValue)
                            .then(if (selected && p.borderStroke != null) Modifier.border(p.borderStroke, shapeValue) else Modifier)
                            .clickable { onTabSelected(index, data) },
                        contentAlignment = Alignment.Center
                    ) {
                        // Pill labels use fixed 12.dp by 8.dp inner padding and pick the selected
                        // or unselected color directly, without TabItemConfig.
                        Text(
                            text = tabText(data),
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                            fontSize = fontSize,
                            color = if (selected) selectedTextColor else unselectedTextColor
                        )
                    }
                }
            }
        }
        else -> {
            // With neither underline nor pill configured, tabs are plain text items with no
            // indicator.
            AppTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = modifier,
                mode = mode,
                containerColor = containerColor,
                contentPadding = contentPadding,
                indicator = {}
            ) {
                tabs.forEachIndexed { index, data ->
                    val selected = selectedTabIndex == index
                    TextTabItem(
                        text = tabText(data),
                        selected = selected,
                        onClick = { onTabSelected(index, data) },
                        progress = if (selected) 1f else 0f,
                        config = itemConfig
                    )
                }
            }
        }
    }
}

/**
 * Vertical counterpart built on AppTabColumn, whose default underline points in
 * IndicatorDirection.Start; the divider is always turned off here.
 */
@Composable
fun <T> VerticalTabColumn(
    tabs: List<T>,
    selectedTabIndex: Int,
    mode: TabLayoutMode = TabLayoutMode.Scrollable,
    containerColor: Color = Color.Transparent,
    contentPadding: PaddingValues = PaddingValues(vertical = 12.dp),
    indicatorConfig: IndicatorConfig = IndicatorConfig(
        underlineConfig = UnderlineIndicatorConfig(
            color = Color.Black,
            thickness = 2.dp,
            direction = IndicatorDirection.Start,
            widthRatio = 0.8f
        )
    ),
    fontSize: TextUnit = 14.sp,
    selectedTextColor: Color = Color.Black,
    unselectedTextColor: Color = Color.Gray,
    modifier: Modifier = Modifier,
    tabText: (T) -> String = { it.toString() },
    onTabSelected: (Int, T) -> Unit
) {
    // Text tabs take the given font size and text colors, as the pill tabs do.
    val itemConfig = tabItemConfig(fontSize, selectedTextColor, unselectedTextColor)
    AppTabColumn(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        mode = mode,
        background = containerColor,
        contentPadding = contentPadding,
        showDivider = false,
        indicator = { positions ->
            indicatorConfig.underlineConfig?.let { u ->
                UnderlineIndicator(
                    tabPositions = positions,
                    fromIndex = selectedTabIndex,
                    color = u.color,
                    thickness = u.thickness,
                    direction = u.direction,
                    widthRatio = u.widthRatio,
                    cornerRadius = u.cornerRadius
                )
            }
        }
    ) {
        tabs.forEachIndexed { index, data ->
            val selected = selectedTabIndex == index
            // Unlike the horizontal row, underline and pill are not exclusive here: an underline
            // can be drawn through the indicator while the tabs are pills.
            indicatorConfig.pillConfig?.let { p ->
                val shapeValue = RoundedCornerShape(p.cornerRadius)
                Box(
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .padding(p.padding)
                        .background(if (selected) p.color else Color.Transparent, shapeValue)
                        .then(if (selected && p.borderStroke != null) Modifier.border(p.borderStroke, shapeValue) else Modifier)
                        .clickable { onTabSelected(index, data) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = tabText(data),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        fontSize = fontSize,
                        color = if (selected) selectedTextColor else unselectedTextColor
                    )
                }
            } ?: run {
                TextTabItem(
                    text = tabText(data),
                    selected = selected,
                    onClick = { onTabSelected(index, data) },
                    progress = if (selected) 1f else 0f,
                    config = itemConfig
                )
            }
        }
    }
}

/**
 * A plain function rather than a remembered value, so each recomposition of the callers builds a
 * new TabItemConfig from the default TabTextStyleConfig with fontSize copied into both the
 * selected and the unselected style.
 */
private fun tabItemConfig(fontSize: TextUnit, selectedTextColor: Color, unselectedTextColor: Color) =
    TabTextStyleConfig().let { style ->
        TabItemConfig(
            colorConfig = TabColorConfig(selectedContentColor = selectedTextColor, unselectedContentColor = unselectedTextColor),
            textStyleConfig = style.copy(
                selectedStyle = style.selectedStyle.copy(fontSize = fontSize),
                unselectedStyle = style.unselectedStyle.copy(fontSize = fontSize)
            )
        )
    }

/**
 * Generic tab row: tabs is any composable content, and each top-level measurable emitted by it
 * counts as one tab, in order.
 */
@Composable
fun AppTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    mode: TabLayoutMode = TabLayoutMode.Fixed,
    edgePadding: Dp = 0.dp,
    tabSpacing: Dp = 8.dp,
    containerColor: Color = Color.White,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    divider: Boolean = false,
    indicator: @Composable (List<TabPosition>) -> Unit = {},
    tabs: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the scroll state and scope, so the same ScrollableTabData survives recompositions
    // as long as both stay the same.
    val scrollableTabData = remember(scrollState, coroutineScope) {
        ScrollableTabData(scrollState, coroutineScope)
    }
    // Under horizontalScroll the measured width is normally unbounded, so the row can be wider
    // than the screen and is clipped to the visible area.
    val scrollableModifier = if (mode == TabLayoutMode.Scrollable) {
        Modifier
            .horizontalScroll(scrollState)
            .wrapContentWidth()
            .clipToBounds()
    } else {
        Modifier.fillMaxWidth()
    }
    // Background is applied before padding, so the container color also fills the contentPadding
    // area; selectableGroup groups the tabs for accessibility.
    Box(
        modifier = modifier
            .background(containerColor)
            .padding(contentPadding)
            .selectableGroup()
    ) {
        SubcomposeLayout(modifier = scrollableModifier) { constraints ->
            val tabMeasurables = subcompose("Tabs", tabs)
            val tabCount = tabMeasurables.size
            val spacingPx = tabSpacing.roundToPx()
            // Spacing goes only between tabs: for 3 tabs with 8px spacing, totalSpacing is 16; for
            // 0 or 1 tab it is 0.
            val totalSpacing = if (tabCount > 1) spacingPx * (tabCount - 1) else 0
            // Each tab's natural width is its max intrinsic width plus 16.dp of slack.
            val intrinsicWidths = tabMeasurables.map { measurable ->
                max(measurable.maxIntrinsicWidth(constraints.maxHeight), 0) + 16.dp.roundToPx()
            }
            // Fixed mode splits the available width evenly; scrollable mode sizes tabs to their content.
            val rowWidth: Int
            val tabWidths: List<Int>
            if (mode == TabLayoutMode.Fixed) {
                rowWidth = constraints.maxWidth
                val availableContent = max(rowWidth - totalSpacing, 0)
                // For example, with maxWidth 1000px, 3 tabs and 16px total spacing, each tab gets
                // 984 / 3 = 328px; integer division leaves any remainder as empty space at the
                // end.
                val tabWidth = if (tabCount > 0) max(availableContent / tabCount, 1) else 0
                tabWidths = List(tabCount) { tabWidth }
            } else {
                val edgePaddingPx = edgePadding.roundToPx()
                val minIndicator = 24.dp.roundToPx()
                // Tabs narrower than 24.dp are widened. At density 1, a tab with intrinsic width 4
                // becomes 4 + 16 = 20, then 24; with a second 56px tab and 8px spacing,
                // contentWidth is 24 + 56 + 8 = 88.
                tabWidths = intrinsicWidths.map { max(it, minIndicator) }
                val contentWidth = tabWidths.sum() + totalSpacing + edgePaddingPx * 2
                // The width is clamped to a bounded maxWidth, and at least 1px is always reported.
                rowWidth = if (constraints.hasBoundedWidth) {
                    min(max(contentWidth, 1), constraints.maxWidth)
                } else {
                    max(contentWidth, 1)
                }
            }
            // The row is as tall as its tallest tab measured with unlimited width, and every tab
            // is then forced to exactly that height.
            val rowHeight = tabMeasurables.fold(0) { acc, measurable ->
                max(acc, measurable.maxIntrinsicHeight(Int.MAX_VALUE))
            }.coerceAtLeast(1)
            // Each tab is measured at an exact width and height, so a tab cannot choose its own
            // size.
            val tabPlaceables = tabMeasurables.mapIndexed { index, measurable ->
                measurable.measure(
                    constraints.copy(
                        minWidth = max(tabWidths[index], 0),
                        maxWidth = max(tabWidths[index], 0),
                        minHeight = rowHeight,
                        maxHeight = rowHeight
                    )
                )
            }
            // Indicator positions are kept in Dp and follow the same order as the pixel placement
            // below: start at the edge padding (scrollable mode only), then add each tab's width
            // and the spacing between tabs.
            var cumulativeWidth = if (mode == TabLayoutMode.Scrollable) edgePadding else 0.dp
            val indicatorPositions = mutableListOf<TabPosition>()
            for (index in 0 until tabCount) {
                val tabWidthDp = max(tabWidths[index], 0).toDp()
                indicatorPositions.add(
                    TabPosition(
                        left = cumulativeWidth,
                        width = tabWidthDp,
                        height = rowHeight.toDp()
                    )
                )
                cumulativeWidth += tabWidthDp
                if (index < tabCount - 1) {
                    cumulativeWidth += tabSpacing
                }
            }
            // The indicator is subcomposed inside the placement block, after the position list has
            // been filled in.
            layout(rowWidth, rowHeight) {
                val indicatorMeasurables = subcompose("Indicator") {
                    indicator(indicatorPositions)
                }
                // The indicator gets the whole row area and is placed before the tabs, so the tabs
                // draw on top of it.
                indicatorMeasurables.forEach { measurable ->
                    measurable.measure(Constraints.fixed(rowWidth, rowHeight))
                        .placeRelative(0, 0)
                }
                var accumulated = if (mode == TabLayoutMode.Scrollable) {
                    edgePadding.roundToPx()
                } else {
                    0
                }
                // placeRelative mirrors the horizontal offsets in right-to-left layouts.
                tabPlaceables.forEachIndexed { index, placeable ->
                    placeable.placeRelative(accumulated, 0)
                    accumulated += max(tabWidths[index], 0)
                    if (index < tabCount - 1) {
                        accumulated += spacingPx
                    }
                }
                // Only scrollable rows report their layout; ScrollableTabData receives the Dp
                // positions, the edge offset in pixels and the selected index after every
                // placement pass.
                if (mode == TabLayoutMode.Scrollable) {
                    scrollableTabData.onLaidOut(
                        density = this@SubcomposeLayout,
                        edgeOffset = edgePadding.roundToPx(),
                        tabPositions = indicatorPositions,
                        selectedTab = selectedTabIndex
                    )
                }
            }
        }
        // The divider is a sibling in the Box, aligned to its bottom edge, so it lies over the
        // bottom of the tabs rather than below them.
        if (divider) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                thickness = 0.5.dp,
                color = Color.LightGray
            )
        }
    }
}
