/*
 * Renders cascading pickers: a two-column one, a three-column one and a list-driven one of any
 * depth, each level drawn by AppPicker. Each picker derives the lower columns' items from the
 * selection passed in, falling back to the first item where a selection is absent, then lays the
 * columns out in a Row with equal weights. The fixed-column pickers show EmptyPicker in a column
 * with no items, while the dynamic one omits such levels. None of them keeps state: a pick only
 * reports a new selection through onSelect, with lower levels reset to their first items, and the
 * caller must pass that selection back in for the display to change.
 */
package com.syverio.designsys.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * 空选择器组件
 * 
 * 当选择器没有数据时显示的空状态组件。
 * 提供渐变效果和分隔线。
 * 
 * 使用场景：
 * - 多级联动选择器中当某一级没有数据时
 * 
 * @param style 文字样式
 */
@Composable
private fun EmptyPicker(
    style: TextStyle = TextStyle.Default,
    text: String = "暂无数据"
) {
    // One row is 48dp and the placeholder is five rows tall (240dp), with the message in the
    // middle band.
    val pickerViewHeight = 48.dp
    
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(pickerViewHeight * 5),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The two weight(1f) boxes share equally whatever height is left after the 48dp text
            // band and the two dividers, which keeps the band vertically centred; this one fades
            // from opaque white at the top to 20% white at the divider.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(
                        androidx.compose.ui.graphics.Brush.verticalGradient(
                            colors = listOf(
                                androidx.compose.ui.graphics.Color.White,
                                androidx.compose.ui.graphics.Color.White.copy(alpha = 0.2f)
                            )
                        )
                    )
            )
            
            // 分隔线（上）
            HorizontalDivider()
            
            Box(
                modifier = Modifier
                    .height(pickerViewHeight)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = androidx.compose.ui.graphics.Color.Gray.copy(alpha = 0.5f),
                    style = style
                )
            }
            
            HorizontalDivider()
            
            // Mirrors the top box with the gradient reversed, fading back to opaque white at the
            // bottom edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(
                        androidx.compose.ui.graphics.Brush.verticalGradient(
                            colors = listOf(
                                androidx.compose.ui.graphics.Color.White.copy(alpha = 0.2f),
                                androidx.compose.ui.graphics.Color.White
                            )
                        )
                    )
            )
        }
    }
}

/**
 * 双列联动选择器组件
 * 
 * 提供两列联动的选择器功能，第一列的选择会影响第二列的数据。
 * 适用于省市区、品牌车型等需要联动的数据选择场景。
 * 
 * 功能特点：
 * - 支持两列联动选择
 * - 第一列选择变化时以第二列的第一项回调选择结果
 * - 支持自定义列数（1-2列）
 * - 自动处理空数据状态
 * 
 * @param Column1Type 第一列数据类型
 * @param Column2Type 第二列数据类型
 * @param column1Items 第一列数据集合
 * @param getColumn2Items 获取第二列数据的函数，根据第一列选择返回对应的第二列数据
 * @param getColumn1Label 获取第一列数据标签的函数
 * @param getColumn2Label 获取第二列数据标签的函数
 * @param style 文字样式
 * @param selectedColumn1 当前选中的第一列数据
 * @param selectedColumn2 当前选中的第二列数据
 * @param onSelect 选择变化回调，返回当前选中的两列数据
 * @param emptyText 空数据时显示的文本
 * @param columnCount 显示的列数（1-2）
 */
@Composable
fun <Column1Type, Column2Type> AppLinkagePicker(
    column1Items: Set<Column1Type>,
    getColumn2Items: (Column1Type) -> Set<Column2Type>,
    getColumn1Label: (Column1Type) -> String = { it.toString() },
    getColumn2Label: (Column2Type) -> String = { it.toString() },
    style: TextStyle = TextStyle.Default,
    selectedColumn1: Column1Type = column1Items.firstOrNull() ?: throw IllegalArgumentException("Empty set not allowed"),
    selectedColumn2: Column2Type? = null,
    onSelect: (Column1Type?, Column2Type?) -> Unit = { _, _ -> },
    emptyText: String = "暂无数据",
    columnCount: Int = 2
) {
    // With the default selectedColumn1, an empty set already throws IllegalArgumentException while
    // the defaults are evaluated, so this early return, which draws nothing, is reached only when
    // the caller passes selectedColumn1 explicitly.
    if (column1Items.isEmpty()) return
    
    // The second column is always rebuilt from selectedColumn1 as passed in, not from any internal
    // state.
    val column2Items = getColumn2Items(selectedColumn1)
    
    // A null selectedColumn2 falls back to the first item; e.g. items {X, Y} with selectedColumn2
    // = null shows X as selected. If the set is empty too, currentColumn2 stays null and the
    // column shows EmptyPicker.
    val currentColumn2 = selectedColumn2 ?: column2Items.firstOrNull()
    
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            AppPicker(
                items = column1Items,
                itemText = getColumn1Label,
                textStyle = style,
                selectedItem = selectedColumn1
            ) { item ->
                val newColumn2Items = getColumn2Items(item)
                // A first-column pick resets the second column: the new item's second-column set
                // is looked up and its first item, or null for an empty set, is reported.
                onSelect(item, newColumn2Items.firstOrNull())
            }
        }
        
        // Any columnCount below 2 draws only the first column; values above 2 behave like 2.
        if (columnCount >= 2) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Both checks are needed: a non-null selectedColumn2 remains non-null even when
                // column2Items is empty, and that case must still show the placeholder.
                if (column2Items.isNotEmpty() && currentColumn2 != null) {
                    // Second-column picks report the current first-column selection unchanged.
                    AppPicker(
                        items = column2Items,
                        itemText = getColumn2Label,
                        textStyle = style,
                        selectedItem = currentColumn2
                    ) { item ->
                        onSelect(selectedColumn1, item)
                    }
                } else {
                    EmptyPicker(style = style, text = emptyText)
                }
            }
        }
    }
}


/**
 * 三列联动选择器组件
 * 
 * 提供三列联动的选择器功能，第一列的选择会影响第二列的数据，
 * 第二列的选择会影响第三列的数据。适用于省市区、品牌车型系列等
 * 多级联动的数据选择场景。
 * 
 * 功能特点：
 * - 支持三列联动选择
 * - 第一列选择变化时以后两列的第一项回调选择结果
 * - 第二列选择变化时以第三列的第一项回调选择结果
 * - 支持自定义列数（1-3列）
 * - 自动处理空数据状态
 * 
 * @param Column1Type 第一列数据类型
 * @param Column2Type 第二列数据类型
 * @param Column3Type 第三列数据类型
 * @param column1Items 第一列数据集合
 * @param getColumn2Items 获取第二列数据的函数，根据第一列选择返回对应的第二列数据
 * @param getColumn3Items 获取第三列数据的函数，根据第一列和第二列选择返回对应的第三列数据
 * @param getColumn1Label 获取第一列数据标签的函数
 * @param getColumn2Label 获取第二列数据标签的函数
 * @param getColumn3Label 获取第三列数据标签的函数
 * @param style 文字样式
 * @param selectedColumn1 当前选中的第一列数据
 * @param selectedColumn2 当前选中的第二列数据
 * @param selectedColumn3 当前选中的第三列数据
 * @param onSelect 选择变化回调，返回当前选中的三列数据
 * @param emptyText 空数据时显示的文本
 * @param columnCount 显示的列数（1-3）
 */
@Composable
fun <Column1Type, Column2Type, Column3Type> AppTripleLinkagePicker(
    column1Items: Set<Column1Type>,
    getColumn2Items: (Column1Type) -> Set<Column2Type>,
    getColumn3Items: (Column1Type, Column2Type) -> Set<Column3Type>,
    getColumn1Label: (Column1Type) -> String = { it.toString() },
    getColumn2Label: (Column2Type) -> String = { it.toString() },
    getColumn3Label: (Column3Type) -> String = { it.toString() },
    style: TextStyle = TextStyle.Default,
    selectedColumn1: Column1Type = column1Items.firstOrNull() ?: throw IllegalArgumentException("Empty set not allowed"),
    selectedColumn2: Column2Type? = null,
    selectedColumn3: Column3Type? = null,
    onSelect: (Column1Type?, Column2Type?, Column3Type?) -> Unit = { _, _, _ -> },
    emptyText: String = "暂无数据",
    columnCount: Int = 3
) {
    // Same early-return rule as the two-column picker: with the default selectedColumn1, an empty
    // set throws before this line.
    if (column1Items.isEmpty()) return
    
    val column2Items = getColumn2Items(selectedColumn1)
    
    val currentColumn2 = selectedColumn2 ?: column2Items.firstOrNull()
    
    // The third column depends on both earlier choices, so with no second-column item there is
    // nothing to query and the set is empty, which later yields the placeholder.
    val column3Items = if (currentColumn2 != null) {
        getColumn3Items(selectedColumn1, currentColumn2)
    } else {
        emptySet()
    }
    // As with column two, a given selectedColumn3 is kept; otherwise the first item of the derived
    // set is used, or null when it is empty.
    val currentColumn3 = selectedColumn3 ?: column3Items.firstOrNull()
    
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            AppPicker(
                items = column1Items,
                itemText = getColumn1Label,
                textStyle = style,
                selectedItem = selectedColumn1
            ) { item ->
                val newColumn2 = getColumn2Items(item).firstOrNull()
                // A first-column pick cascades two levels: the new second-column value is the
                // first item for the picked value, and the third column is looked up from that
                // pair; e.g. picking P whose second set is {Q1, Q2} queries getColumn3Items(P, Q1)
                // and reports its first item.
                val newColumn3Items = if (newColumn2 != null) {
                    getColumn3Items(item, newColumn2)
                } else {
                    emptySet()
                }
                onSelect(item, newColumn2, newColumn3Items.firstOrNull())
            }
        }
        
        if (columnCount >= 2) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                if (column2Items.isNotEmpty() && currentColumn2 != null) {
                    AppPicker(
                        items = column2Items,
                        itemText = getColumn2Label,
                        textStyle = style,
                        selectedItem = currentColumn2
                    ) { item ->
                        val newColumn3Items = getColumn3Items(selectedColumn1, item)
                        // Changing the second column keeps column one and resets column three to
                        // the first item for the new pair, or null.
                        onSelect(selectedColumn1, item, newColumn3Items.firstOrNull())
                    }
                } else {
                    EmptyPicker(style = style, text = emptyText)
                }
            }
        }
        
        // A columnCount of 2 hides the third column and 1 hides both dependent columns; their
        // items are still computed above either way.
        if (columnCount >= 3) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                if (column3Items.isNotEmpty() && currentColumn3 != null) {
                    // Third-column picks report currentColumn2, which may be the fallback first
                    // item rather than the caller's selectedColumn2, so the callback carries a
                    // concrete second value whenever column two has items.
                    AppPicker(
                        items = column3Items,
                        itemText = getColumn3Label,
                        textStyle = style,
                        selectedItem = currentColumn3
                    ) { item ->
                        onSelect(selectedColumn1, currentColumn2, item)
                    }
                } else {
                    EmptyPicker(style = style, text = emptyText)
                }
            }
        }
    }
}


/**
 * 动态多级联动选择器组件
 * 
 * 提供支持任意层数的联动选择器功能，每一级的选择会影响下一级的数据。
 * 
 * 功能特点：
 * - 支持任意层数的联动选择
 * - 每一级选择变化时以下级各列的第一项回调选择结果
 * - 没有数据或没有选中项的层级不显示
 * - 支持自定义每一级的标签显示
 * 
 * @param itemsProviders 数据提供函数列表，每个函数根据前面各级的选择返回对应的数据
 * @param getLabels 标签获取函数列表，每个函数用于获取对应数据的显示标签
 * @param style 文字样式
 * @param selectedItems 当前选中的数据列表
 * @param onSelect 选择变化回调，返回当前选中的所有层级数据
 */
@Composable
fun AppDynamicLinkagePicker(
    itemsProviders: List<(List<Any?>) -> Set<Any>>,
    getLabels: List<(Any) -> String> = itemsProviders.map { { it.toString() } },
    style: TextStyle = TextStyle.Default,
    selectedItems: List<Any?> = emptyList(),
    onSelect: (List<Any?>) -> Unit = { }
) {
    // With no providers there are no levels, and nothing is drawn.
    if (itemsProviders.isEmpty()) return
    
    // Working on a copy leaves the caller's selectedItems list untouched while invalid entries are
    // replaced below.
    val updatedSelection = selectedItems.toMutableList()
    // Pad the selection so every level has a slot
    while (updatedSelection.size < itemsProviders.size) updatedSelection.add(null)
    
    // Item sets are kept by level index so the rendering loop can pair each set with the
    // updatedSelection entry at the same index.
    val currentItemsSet = ArrayList<Set<Any>>()
    
    for (index in 0 until itemsProviders.size) {
        // Each level's items depend on the selection of the levels before it
        val context = updatedSelection.subList(0, index)
        // Providers run in order because each one receives the already corrected selections of all
        // earlier levels; e.g. with three providers and selectedItems = [A], the slots become [A,
        // null, null], level 1 is queried with [A] and its null slot takes its first item B, then
        // level 2 is queried with [A, B].
        val items = itemsProviders[index](context)
        currentItemsSet.add(items)
        
        // Fall back to the first item when the selection is missing or no longer valid
        if (index >= updatedSelection.size || updatedSelection[index] == null || updatedSelection[index] !in items) {
            // When the set is empty the slot becomes null, and later providers receive that null
            // in their context list.
            updatedSelection[index] = items.firstOrNull()
        }
    }
    
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A level with no items or no selection is skipped entirely rather than drawn as a
        // placeholder, so the remaining levels split the row width between them.
        currentItemsSet.forEachIndexed { index, items ->
            if (items.isNotEmpty() && updatedSelection[index] != null) {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The non-null assertion on selectedItem holds because the condition above
                    // already excluded null slots. Labels fall back to toString when getLabels has
                    // fewer entries than there are levels.
                    AppPicker(
                        items = items,
                        itemText = { getLabels.getOrNull(index)?.invoke(it) ?: it.toString() },
                        textStyle = style,
                        selectedItem = updatedSelection[index]!!
                    ) { selectedItem ->
                        val newSelection = updatedSelection.toMutableList()
                        // The copy is taken from the corrected selection, so levels above the
                        // picked one report their displayed values, including any first-item
                        // fallbacks.
                        newSelection[index] = selectedItem
                        
                        // Reset downstream levels to their first item
                        for (i in (index + 1)..(itemsProviders.size - 1)) {
                             // Downstream levels are rebuilt in order from the updated prefix, so
                             // each level's reset value is visible to the next provider; a level
                             // with no items gets null.
                             val ctx = newSelection.subList(0, i)
                             val newItems = itemsProviders[i](ctx)
                             newSelection[i] = newItems.firstOrNull()
                             if (newItems.isEmpty()) continue
                        }
                        
                        // Levels that ended up null keep their null slot, so the reported list
                        // has one position per provider and lines up with provider indexes even
                        // when a middle level is null.
                        onSelect(newSelection)
                    }
                }
            }
        }
    }
}
