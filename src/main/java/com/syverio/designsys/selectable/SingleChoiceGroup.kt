/*
 * Radio-style single-choice groups for Compose: one row variant and two column variants that lay
 * out the items, mark which one is selected and report taps, while all item visuals come from the
 * caller's itemContent. Each variant walks the list, derives a selected flag per item, builds a
 * click lambda gated by the group's enabled flag, wraps the item in a Box carrying a selectable
 * modifier with the RadioButton role, and passes the same flag and lambda to itemContent.
 * Selection state belongs to the caller: nothing is stored here, so a tap only calls
 * onSelectionChanged, and the highlight moves once the caller passes back a new selectedItem or
 * selectedIndex.
 */
package com.syverio.designsys.selectable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * 多选项互斥选择区（行向）。
 *
 * 纯组合层外壳：本组件不渲染 item 外观，只负责布局、互斥选中与无障碍语义，
 * item 的具体渲染交给 [itemContent]。
 *
 * 形态：
 *   - `mode = FIXED`：每项 `weight(1f)` 等宽（如 3 个 tab 各占 1/3）。
 *   - `mode = WRAP_CONTENT`：每项按内容自然宽度。
 *
 * @param items 选项集合。
 * @param selectedItem 当前选中项（按 `==` 值比较；按索引判定请使用
 *   [VerticalSingleChoiceGroup] 的 index 重载）。
 * @param onSelectionChanged 选中项变更回调。
 * @param mode 尺寸模式。
 * @param enabled 整组开关。
 * @param itemContent 单个 item 的渲染。参数：
 *   - `item: T`：当前选项
 *   - `selected: Boolean`：是否选中
 *   - `onClick: () -> Unit`：item 命中后的回调（外壳已通过 `selectable` 触发，应用层一般
 *     不再叠加点击 Modifier 避免重复事件）
 *   - `enabled: Boolean`：组级启用状态（false 时 onClick 不触发）
 * @param modifier 外壳修饰。
 * @param verticalAlignment 行内子项对齐。
 * @param horizontalArrangement 子项间距。
 */
@Composable
public fun <T> HorizontalSingleChoiceGroup(
    items: List<T>,
    selectedItem: T,
    onSelectionChanged: (T) -> Unit,
    modifier: Modifier = Modifier,
    mode: SingleChoiceItemSizeMode = SingleChoiceItemSizeMode.WRAP_CONTENT,
    enabled: Boolean = true,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(16.dp),
    itemContent: @Composable BoxScope.(item: T, selected: Boolean, onClick: () -> Unit, enabled: Boolean) -> Unit,
) {
    // selectableGroup on the container groups the RadioButton-role children for accessibility
    // services, so they are announced as one set of options.
    Row(
        modifier = modifier.selectableGroup(),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // Matching is by ==, so if several items equal selectedItem they all render selected, and
        // if none matches then no item is selected; an empty list yields an empty Row.
        items.forEach { item ->
            val isSelected = selectedItem == item
            // The enabled check also covers itemContent invoking this lambda itself: while the
            // group is disabled, such a call does nothing, just as selectable ignores taps.
            val onClick: () -> Unit = { if (enabled) onSelectionChanged(item) }
            val sizeModifier = when (mode) {
                // weight(1f) on every item splits the width left after spacing equally: with 3
                // items in 300dp and the default 16dp spacing, each gets (300 − 2×16) / 3 ≈
                // 89.3dp.
                SingleChoiceItemSizeMode.FIXED -> Modifier.weight(1f)
                SingleChoiceItemSizeMode.WRAP_CONTENT -> Modifier.wrapContentSize()
            }
            // fillMaxHeight stretches each box to the row's maximum height constraint. indication
            // = null removes the built-in press effect, so any pressed look must come from
            // itemContent. The remembered interaction source is created once per loop position and
            // kept across recompositions.
            val itemMod = Modifier
                .then(sizeModifier)
                .fillMaxHeight()
                .selectable(
                    selected = isSelected,
                    enabled = enabled,
                    role = Role.RadioButton,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                )
            Box(
                modifier = itemMod,
                contentAlignment = Alignment.TopStart,
            ) {
                // The Box lambda's receiver is BoxScope, which is why itemContent is declared as a
                // BoxScope extension and can use align inside the item.
                itemContent(item, isSelected, onClick, enabled)
            }
        }
    }
}

/**
 * 多选项互斥选择区（列向）。具体说明见 [HorizontalSingleChoiceGroup]。
 */
@Composable
public fun <T> VerticalSingleChoiceGroup(
    items: List<T>,
    selectedItem: T,
    onSelectionChanged: (T) -> Unit,
    modifier: Modifier = Modifier,
    mode: SingleChoiceItemSizeMode = SingleChoiceItemSizeMode.WRAP_CONTENT,
    enabled: Boolean = true,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    itemContent: @Composable BoxScope.(item: T, selected: Boolean, onClick: () -> Unit, enabled: Boolean) -> Unit,
) {
    // Same structure as the row variant but with a Column and 8dp default spacing; the group
    // semantics and the == selection rule are unchanged.
    Column(
        modifier = modifier.selectableGroup(),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        items.forEach { item ->
            val isSelected = selectedItem == item
            // Tapping the item that is already selected still calls onSelectionChanged with that
            // item; ignoring repeated selections is left to the caller.
            val onClick: () -> Unit = { if (enabled) onSelectionChanged(item) }
            // FIXED here maps to full column width rather than a weight, since stacked items do
            // not share a main-axis length.
            val sizeModifier = when (mode) {
                SingleChoiceItemSizeMode.FIXED -> Modifier.fillMaxWidth()
                SingleChoiceItemSizeMode.WRAP_CONTENT -> Modifier.wrapContentSize()
            }
            val itemMod = Modifier
                .then(sizeModifier)
                .fillMaxWidth()
                .selectable(
                    selected = isSelected,
                    enabled = enabled,
                    role = Role.RadioButton,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                )
            Box(
                modifier = itemMod,
                contentAlignment = Alignment.TopStart,
            ) {
                itemContent(item, isSelected, onClick, enabled)
            }
        }
    }
}

/**
 * 列向选择区按索引判定选中的重载，回调同时给出索引与选项。
 */
@Composable
public fun <T> VerticalSingleChoiceGroup(
    items: List<T>,
    selectedIndex: Int,
    onSelectionChanged: (index: Int, item: T) -> Unit,
    modifier: Modifier = Modifier,
    mode: SingleChoiceItemSizeMode = SingleChoiceItemSizeMode.WRAP_CONTENT,
    enabled: Boolean = true,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    itemContent: @Composable BoxScope.(item: T, selected: Boolean, onClick: () -> Unit, enabled: Boolean) -> Unit,
) {
    // Selection is decided by position, so duplicate values in items stay distinguishable and only
    // the one at selectedIndex is marked; an index outside 0 until items.size, such as -1, leaves
    // every item unselected.
    Column(
        modifier = modifier.selectableGroup(),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        items.forEachIndexed { idx, item ->
            val isSelected = idx == selectedIndex
            // The callback reports both idx and item, so with items = ["A", "B", "A"], tapping the
            // third gives (2, "A") while tapping the first gives (0, "A").
            val onClick: () -> Unit = { if (enabled) onSelectionChanged(idx, item) }
            val sizeModifier = when (mode) {
                SingleChoiceItemSizeMode.FIXED -> Modifier.fillMaxWidth()
                SingleChoiceItemSizeMode.WRAP_CONTENT -> Modifier.wrapContentSize()
            }
            val itemMod = Modifier
                .then(sizeModifier)
                .fillMaxWidth()
                .selectable(
                    selected = isSelected,
                    enabled = enabled,
                    role = Role.RadioButton,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                )
            Box(
                modifier = itemMod,
                contentAlignment = Alignment.TopStart,
            ) {
                // itemContent has the same signature as in the value-based overloads, so one item
                // renderer can be reused with either form of selection.
                itemContent(item, isSelected, onClick, enabled)
            }
        }
    }
}
