/*
 * Provides four generic tab rows that wrap the design-system AppTabRow and HorizontalTabRow with
 * fixed colors, sizes and indicators. Each row takes the tab list, the selected index and an
 * onTabSelected callback. No row keeps its own selection, so the caller must write the reported
 * index back into state, as the Preview does with one shared mutableIntStateOf. Two rows mark the
 * selected tab with an indicator. The other two pass an empty indicator and show the selection
 * through each tab's own background.
 */
package com.syverio.businessui.apptabpager

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.tabpager.tab.AppTabRow
import com.syverio.design.tabpager.tab.HorizontalTabRow
import com.syverio.design.tabpager.tab.IndicatorConfig
import com.syverio.design.tabpager.tab.PillWithUnderlineIndicator
import com.syverio.design.tabpager.tab.TabColorConfig
import com.syverio.design.tabpager.tab.TabItemConfig
import com.syverio.design.tabpager.tab.TabLayoutMode
import com.syverio.design.tabpager.tab.TextTabItem
import com.syverio.design.tabpager.tab.UnderlineIndicatorConfig
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.color33
import com.syverio.design.theme.color818181
import com.syverio.design.theme.colorD9D9D9

/**
 * 水平Tab样式集合
 */

/**
 * 胶囊 + 下划线指示器TabRow, 比赛列表tabRow
 */
@Composable
fun <T> PillUnderlineHorizontalTabRow(
    tabs: List<T>,
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    mode: TabLayoutMode = TabLayoutMode.Fixed,
    tabSpacing: Dp = 0.dp,
    containerColor: Color = Color.Transparent,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    showDivider: Boolean = false,
    tabText: (T) -> String = { it.toString() },
    onTabSelected: (index: Int, item: T) -> Unit,
) {
    // The indicator lambda forwards its argument unchanged to PillWithUnderlineIndicator, together
    // with selectedTabIndex. It draws a 24dp primary-colored pill with a 16dp white underline
    // placed 8dp from the bottom, so selected text must be light to stay readable on the pill.
    AppTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        mode = mode,
        tabSpacing = tabSpacing,
        containerColor = containerColor,
        contentPadding = contentPadding,
        showDivider = showDivider,
        indicator = {
            PillWithUnderlineIndicator(
                it,
                selectedTabIndex,
                indicatorColor = AppThemeUtils.colorScheme.primary,
                pillHeight = 24.dp,
                pillPadding = PaddingValues(vertical = 2.dp, horizontal = 0.dp),
                underlineColor = Color.White,
                underlineMargin = PaddingValues(bottom = 8.dp),
                underlineWidth = 16.dp,
                underlineShadowElevation = 1.dp
            )
        },
    ) {
        // Tabs are emitted in list order, and the loop index is both what is compared with
        // selectedTabIndex and what is reported back. If selectedTabIndex is outside 0..lastIndex,
        // no tab is drawn as selected.
        tabs.forEachIndexed { index, tab ->
            val isSelected = index == selectedTabIndex
            // The Box fills the slot width and centers the text item in it.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Click handling is delegated to TextTabItem. Selected text is white to contrast
                // with the primary pill drawn beneath it, and unselected text is 0xFF333333 on the
                // transparent container.
                TextTabItem(
                    text = tabText(tab),
                    selected = isSelected,
                    onClick = { onTabSelected(index, tab) },
                    config = TabItemConfig(
                        colors = TabColorConfig(
                            selectedTextColor = Color.White,
                            unselectedTextColor = Color(0xFF333333)
                        )
                    )
                )
            }
        }
    }
}

/**
 * 通用下划线指示器（等宽，宽度=标签内容宽，默认2dp高）
 */
@Composable
fun <T> UnderlineHorizontalTabRow(
    tabs: List<T>,
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Transparent,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
    mode: TabLayoutMode = TabLayoutMode.Fixed,
    tabText: (T) -> String = { it.toString() },
    onTabSelected: (index: Int, item: T) -> Unit,
) {
    // Selected and unselected text share color33, so the underline alone shows which tab is
    // selected.
    HorizontalTabRow(tabs = tabs,
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        mode = mode,
        containerColor = containerColor,
        contentPadding = contentPadding,
        selectedTextColor = color33,
        unselectedTextColor = color33,
        textSize = 16.sp,
        tabText = tabText,
        onTabSelected = onTabSelected,
        indicatorConfig = IndicatorConfig(
            underlineIndicatorConfig = UnderlineIndicatorConfig(
                color = AppThemeUtils.colorScheme.primary,
                height = 2.dp,
                margin = PaddingValues(bottom = 6.dp),
                width = 12.dp,
                shadowElevation = 1.dp,
                equalWidth = true
            )
        ))
}

/**
 * 无指示器TabRow, stroke + pill：比赛详情指数
 */
@Composable
fun <T> RoundStrokePillTabRow(
    tabs: List<T>,
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerRadius: Dp = 50.dp,
    tabSpacing: Dp = 0.dp,
    containerColor: Color = Color.Transparent,
    mode: TabLayoutMode = TabLayoutMode.Fixed,
    onTabSelected: (index: Int, item: T) -> Unit,
    tabText: (T) -> String = { it.toString() }
) {
    // Horizontal content padding is fixed at 12dp here and is not a parameter. The empty indicator
    // leaves the per-tab background as the only sign of selection.
    AppTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        mode = mode,
        tabSpacing = tabSpacing,
        containerColor = containerColor,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
        indicator = { /* 不显示指示器 */ }
    ){
        //自定义标签布局, 默认文字居中, 胶囊tab, 通过边框区别与pillTabRow
        tabs.forEachIndexed { index, item ->
            val isSelected = index == selectedTabIndex
            // Modifier order decides the touch area. debounceClick comes before padding, so taps
            // in the 12dp side margins still select the tab, while background and border come
            // after padding, so the pill is inset 12dp on each side. The 0.5dp grey border is
            // drawn in both states. RoundedCornerShape limits corners to half the smaller side, so
            // the default 50dp radius gives fully round ends on the 32dp height.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(32.dp).debounceClick { onTabSelected(index, item) }
                    .padding(horizontal = 12.dp)
                    .background(
                        color = if (isSelected) AppThemeUtils.colorScheme.primary else Color.White,
                        shape = RoundedCornerShape(containerRadius)
                    )
                    .border(BorderStroke(0.5.dp, color818181), RoundedCornerShape(containerRadius)),
                contentAlignment = Alignment.Center
            ) {
                // Unselected text uses the same grey as the border, and selected text is white on
                // primary. maxLines = 1 keeps long labels from wrapping inside the fixed-height
                // pill.
                Text(
                    text = tabText(item),
                    color = if (isSelected) Color.White else color818181,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,

                )
            }
        }
    }
}

/**
 * 无指示器TabRow, fillBackground + pill：联赛大部分二级Tab
 */
@Composable
fun <T> SquarePillTabRow(
    tabs: List<T>,
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerRadius: Dp = 4.dp,
    tabSpacing: Dp = 0.dp,
    tabPadding: Dp = 8.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    containerColor: Color = Color.Transparent,
    mode: TabLayoutMode = TabLayoutMode.Fixed,
    onTabSelected: (index: Int, item: T) -> Unit,
    tabText: (T) -> String = { it.toString() }
) {
    // Unlike RoundStrokePillTabRow, this row lets the caller supply contentPadding and forwards
    // tabPadding (default 8dp) to AppTabRow.
    AppTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        mode = mode,
        tabSpacing = tabSpacing,
        containerColor = containerColor,
        contentPadding = contentPadding,
        tabPadding = tabPadding,
        indicator = { /* 不显示指示器 */ }
    ){
        //自定义标签布局, 默认文字居中, 填充背景的胶囊tab
        tabs.forEachIndexed { index, item ->
            val isSelected = index == selectedTabIndex
            // Here background comes before padding(4dp), so the fill also covers the 4dp ring.
            // debounceClick comes after the padding, so taps on that outer 4dp ring do not select
            // the tab. This is the reverse of the stroke-pill row, where the click area is larger
            // than the drawn pill.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = if (isSelected) AppThemeUtils.colorScheme.primary else colorD9D9D9,
                        shape = RoundedCornerShape(containerRadius)
                    )
                    .padding(4.dp)
                    .debounceClick { onTabSelected(index, item) },
                contentAlignment = Alignment.Center
            ) {
                // The smaller 14sp text suits the 4dp inner padding. Unselected grey text sits on
                // a light grey D9D9D9 fill, and selected text is white on primary.
                Text(
                    text = tabText(item),
                    color = if (isSelected) Color.White else color818181,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * All four rows read and write the same index, so tapping a tab in any row moves the selection in
 * every row.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    // The last two labels are both "Tab 5". Because every callback reports the index and not the
    // label, the two entries can still be selected separately.
    val tabs = listOf("Tab 1", "Tab 2", "Tab 3", "Tab 4", "Tab 5", "Tab 5")
    // remember keeps the index across recompositions, and writing intValue recomposes every row
    // that reads it. The index starts at 0, so the first tab is selected on first render.
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    // Surface provides the background that the transparent row containers sit on.
    Surface() { // 实际使用时请使用 Material3 Theme
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 示例1：带指示器（胶囊+下划线，可选分割线）
            Text(
                "胶囊+下划线指示器TabRow 比赛列表",
                modifier = Modifier.padding(bottom = 16.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The item argument is ignored and only the index is stored, which is what the rows
            // compare against.
            PillUnderlineHorizontalTabRow(
                tabs = tabs,
                selectedTabIndex = selectedTabIndex.intValue,
                modifier = Modifier.fillMaxWidth(),
                onTabSelected = { index, _ ->
                    selectedTabIndex.intValue = index
                }
            )
            // Fixed 24dp gaps separate the samples.
            Spacer(Modifier.height(24.dp))
            // 示例2：带指示器（通用下划线）
            Text(
                "通用下划线指示器",
                modifier = Modifier.padding(bottom = 16.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // This row keeps its default 12dp horizontal content padding. Its selected and
            // unselected text share one color, so here only the underline moves.
            UnderlineHorizontalTabRow(
                tabs = tabs,
                selectedTabIndex = selectedTabIndex.intValue,
                modifier = Modifier.fillMaxWidth(),
                onTabSelected = { index, _ ->
                    selectedTabIndex.intValue = index
                }
            )
            // The spacer separates the underline sample from the stroke-pill sample.
            Spacer(Modifier.height(24.dp))

            // The heading labels the stroke-pill sample that follows.
            Text(
                "无指示器TabRow, stroke + pill：比赛详情指数",
                modifier = Modifier.padding(bottom = 16.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // No radius is passed, so the default 50dp radius applies and gives fully rounded
            // pills.
            RoundStrokePillTabRow(
                tabs = tabs,
                selectedTabIndex = selectedTabIndex.intValue,
                modifier = Modifier.fillMaxWidth(),
                onTabSelected = { index, _ ->
                    selectedTabIndex.intValue = index
                }
            )

            // The spacer separates the stroke-pill sample from the square-pill sample.
            Spacer(Modifier.height(24.dp))
            // The heading labels the square-pill sample that follows.
            Text(
                "无指示器TabRow, fillBackground + pill：联赛大部分二级Tab",
                modifier = Modifier.padding(bottom = 16.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // This is the only sample that overrides mode, with TabLayoutMode.Scrollable instead
            // of the default Fixed. It also adds 12dp horizontal content padding.
            SquarePillTabRow(
                tabs = tabs,
                selectedTabIndex = selectedTabIndex.intValue,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                mode = TabLayoutMode.Scrollable,
                onTabSelected = { index, _ ->
                    selectedTabIndex.intValue = index
                }
            )
            // The spacer separates the last sample from the selected-tab readout.
            Spacer(Modifier.height(24.dp))
            // 显示当前选中的标签
            Text(
                "当前选中: ${tabs[selectedTabIndex.intValue]}",
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    }
}
