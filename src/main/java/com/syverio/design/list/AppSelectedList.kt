/*
 * Renders caller-supplied items in a lazy column or a fixed-column staggered grid and marks which
 * ones are selected, without holding any selection state of its own. Every composable follows the
 * same path. It keys each item by itemKey and compares that key with selectedId or selectedIds on
 * each composition. It then wraps the caller's itemContent in SelectableItemWrapper with the
 * resulting flag and reports taps through a callback. The caller must store the selection and pass
 * the updated id or set back in, or the highlight will not move; the grouped variants also add a
 * header before each map entry's items.
 */
package com.syverio.design.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 支持单选/多选的通用列表与网格封装。
 * 组件都通过 itemKey 生成的稳定 key 绑定选中态，并向外暴露滚动状态。
 */
@Composable
fun <T> SingleSelectLazyColumn(
    items: List<T>,
    selectedId: String?,
    onItemSelected: (T) -> Unit,
    itemKey: (T) -> String,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    itemContent: @Composable (item: T, isSelected: Boolean) -> Unit
) {
    // Scroll state is hoisted into state, so a caller that passes its own LazyListState can scroll
    // or read the position; the default is remembered at this call site.
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement
    ) {
        // Keys must be unique across the list, since Compose rejects a key used twice, so itemKey
        // has to map distinct items to distinct strings. Stable keys let rows keep their
        // remembered state and scroll anchor when items are inserted or reordered. An empty list
        // emits nothing.
        items(
            count = items.size,
            key = { index -> itemKey(items[index]) }
        ) { index ->
            val item = items[index]
            // When nothing is picked, selectedId is null, and because itemKey returns a non-null
            // String no row matches. A tap on the row that is already selected still calls
            // onItemSelected with that item, so whether it clears or keeps the selection is up to
            // the caller.
            SelectableItemWrapper(
                isSelected = itemKey(item) == selectedId,
                onClick = { onItemSelected(item) }
            ) {
                // The same comparison goes to itemContent, so the row's own styling agrees with
                // the wrapper's.
                itemContent(item, itemKey(item) == selectedId)
            }
        }
    }
}

/**
 * Same layout and keying as the single-select column, but selection is a set of keys, and a tap
 * reports the wanted new state rather than only the item.
 */
@Composable
fun <T> MultiSelectLazyColumn(
    items: List<T>,
    selectedIds: Set<String>,
    onItemSelectionChanged: (item: T, isSelected: Boolean) -> Unit,
    itemKey: (T) -> String,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    itemContent: @Composable (item: T, isSelected: Boolean) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement
    ) {
        items(
            count = items.size,
            key = { index -> itemKey(items[index]) }
        ) { index ->
            val item = items[index]
            val key = itemKey(item)
            // Membership is checked against the set passed in this composition; with selectedIds =
            // {"a","c"}, the row keyed "b" gets false.
            val isSelected = key in selectedIds
            // isSelected is captured when the row composes. A tap on row "b" calls
            // onItemSelectionChanged(item, true), and a tap on "a" calls it with false. The caller
            // adds or removes the key and passes a new set, which recomposes the row.
            SelectableItemWrapper(
                isSelected = isSelected,
                onClick = { onItemSelectionChanged(item, !isSelected) }
            ) {
                itemContent(item, isSelected)
            }
        }
    }
}

/**
 * Lays out the single-select logic in a vertical staggered grid with a fixed number of columns.
 */
@Composable
fun <T> SingleSelectLazyGrid(
    items: List<T>,
    selectedId: String?,
    onItemSelected: (T) -> Unit,
    itemKey: (T) -> String,
    modifier: Modifier = Modifier,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    columns: Int = 2,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    spacing: Int = 0,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    itemContent: @Composable (item: T, isSelected: Boolean) -> Unit
) {
    // columns must be at least 1; with the default of 2, each cell takes half the width. spacing
    // is a plain Int converted to dp and only sets the gap between rows, so spacing = 8 gives 8.dp
    // vertically, while horizontal gaps come from horizontalArrangement alone.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalItemSpacing = spacing.dp,
        horizontalArrangement = horizontalArrangement
    ) {
        // The key rule is the same as in the column: every itemKey result must be unique within
        // the grid.
        items(
            count = items.size,
            key = { index -> itemKey(items[index]) }
        ) { index ->
            val item = items[index]
            // A null selectedId leaves every cell unselected, and a tap always reports the item
            // even if it is already selected.
            SelectableItemWrapper(
                isSelected = itemKey(item) == selectedId,
                onClick = { onItemSelected(item) }
            ) {
                itemContent(item, itemKey(item) == selectedId)
            }
        }
    }
}

/**
 * Combines the staggered-grid layout with set-based toggling.
 */
@Composable
fun <T> MultiSelectLazyGrid(
    items: List<T>,
    selectedIds: Set<String>,
    onItemSelectionChanged: (item: T, isSelected: Boolean) -> Unit,
    itemKey: (T) -> String,
    modifier: Modifier = Modifier,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    columns: Int = 2,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    spacing: Int = 0,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    itemContent: @Composable (item: T, isSelected: Boolean) -> Unit
) {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalItemSpacing = spacing.dp,
        horizontalArrangement = horizontalArrangement
    ) {
        items(
            count = items.size,
            key = { index -> itemKey(items[index]) }
        ) { index ->
            val item = items[index]
            val key = itemKey(item)
            val isSelected = key in selectedIds
            // The callback receives the inverse of the state captured at composition, so each tap
            // asks to flip exactly that cell.
            SelectableItemWrapper(
                isSelected = isSelected,
                onClick = { onItemSelectionChanged(item, !isSelected) }
            ) {
                itemContent(item, isSelected)
            }
        }
    }
}

/**
 * 以粘性分组 Header 展示的单选列表。
 */
@Composable
fun <T> GroupedSingleSelectLazyColumn(
    groupedItems: Map<String, List<T>>,
    selectedId: String?,
    onItemSelected: (T) -> Unit,
    itemKey: (T) -> String,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    headerContent: @Composable (groupKey: String) -> Unit,
    itemContent: @Composable (item: T, isSelected: Boolean) -> Unit
) {
    // Groups appear in the map's iteration order, which for maps built by mapOf or groupBy is
    // insertion order; the caller sets the group order by how it builds the map.
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement
    ) {
        // Each group emits a sticky header, which stays pinned at the top while that group's rows
        // scroll beneath it, followed by the group's rows. A group with an empty list still shows
        // its header.
        groupedItems.forEach { (groupKey, groupItems) ->
            stickyHeader { headerContent(groupKey) }
            // All groups share one list, so item keys must be unique across groups, not only
            // within a group.
            items(
                count = groupItems.size,
                key = { index -> itemKey(groupItems[index]) }
            ) { index ->
                val item = groupItems[index]
                // Provided keys are unique, at most one row in the whole column can equal
                // selectedId.
                SelectableItemWrapper(
                    isSelected = itemKey(item) == selectedId,
                    onClick = { onItemSelected(item) }
                ) {
                    itemContent(item, itemKey(item) == selectedId)
                }
            }
        }
    }
}

/**
 * Combines sticky headers for each group with set-based toggling for the rows.
 */
@Composable
fun <T> GroupedMultiSelectLazyColumn(
    groupedItems: Map<String, List<T>>,
    selectedIds: Set<String>,
    onItemSelectionChanged: (item: T, isSelected: Boolean) -> Unit,
    itemKey: (T) -> String,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    headerContent: @Composable (groupKey: String) -> Unit,
    itemContent: @Composable (item: T, isSelected: Boolean) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement
    ) {
        groupedItems.forEach { (groupKey, groupItems) ->
            stickyHeader { headerContent(groupKey) }
            // Every group draws from one key space, so the same item key appearing in two groups
            // would collide.
            items(
                count = groupItems.size,
                key = { index -> itemKey(groupItems[index]) }
            ) { index ->
                val item = groupItems[index]
                val key = itemKey(item)
                val isSelected = key in selectedIds
                // A tap reports the flipped state; the row only changes once the caller passes an
                // updated selectedIds.
                SelectableItemWrapper(
                    isSelected = isSelected,
                    onClick = { onItemSelectionChanged(item, !isSelected) }
                ) {
                    itemContent(item, isSelected)
                }
            }
        }
    }
}

/**
 * 以分组 Header 展示的网格化单选列表。
 * Header 占满整行（FullLine）。
 */
@Composable
fun <T> GroupedSingleSelectLazyGrid(
    groupedItems: Map<String, List<T>>,
    selectedId: String?,
    onItemSelected: (T) -> Unit,
    itemKey: (T) -> String,
    modifier: Modifier = Modifier,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    columns: Int = 2,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    spacing: Int = 0,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    headerContent: @Composable (groupKey: String) -> Unit,
    itemContent: @Composable (item: T, isSelected: Boolean) -> Unit
) {
    // Column count and vertical spacing behave as in the ungrouped grid, and headers are items
    // too, so they also get the vertical spacing.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalItemSpacing = spacing.dp,
        horizontalArrangement = horizontalArrangement
    ) {
        // Headers here are not sticky: each is an ordinary grid item spanning the full line. Its
        // key is "header_" plus the group name, so group "Fruit" gets "header_Fruit", and no item
        // key may equal such a string. contentType "header" keeps header compositions in a reuse
        // pool separate from the untyped item cells.
        groupedItems.forEach { (groupKey, groupItems) ->
            item(
                key = "header_$groupKey",
                span = StaggeredGridItemSpan.FullLine,
                contentType = "header"
            ) {
                headerContent(groupKey)
            }
            // Cells flow into the shortest column, and the next group's full-line header is placed
            // below all columns of this group.
            items(
                count = groupItems.size,
                key = { index -> itemKey(groupItems[index]) }
            ) { index ->
                val item = groupItems[index]
                SelectableItemWrapper(
                    isSelected = itemKey(item) == selectedId,
                    onClick = { onItemSelected(item) }
                ) {
                    itemContent(item, itemKey(item) == selectedId)
                }
            }
        }
    }
}

/**
 * Combines full-line group headers, as in the grouped single-select grid, with set-based toggling
 * for cells.
 */
@Composable
fun <T> GroupedMultiSelectLazyGrid(
    groupedItems: Map<String, List<T>>,
    selectedIds: Set<String>,
    onItemSelectionChanged: (item: T, isSelected: Boolean) -> Unit,
    itemKey: (T) -> String,
    modifier: Modifier = Modifier,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    columns: Int = 2,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    spacing: Int = 0,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    headerContent: @Composable (groupKey: String) -> Unit,
    itemContent: @Composable (item: T, isSelected: Boolean) -> Unit
) {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalItemSpacing = spacing.dp,
        horizontalArrangement = horizontalArrangement
    ) {
        // Header keys follow the same rule: "header_" plus the group name, which is distinct per
        // map entry, and no item key may take that form.
        groupedItems.forEach { (groupKey, groupItems) ->
            item(
                key = "header_$groupKey",
                span = StaggeredGridItemSpan.FullLine,
                contentType = "header"
            ) {
                headerContent(groupKey)
            }
            items(
                count = groupItems.size,
                key = { index -> itemKey(groupItems[index]) }
            ) { index ->
                val item = groupItems[index]
                val key = itemKey(item)
                // The flag comes from the set passed in this composition, and a tap asks for its
                // inverse; nothing changes on screen until the caller passes an updated set.
                val isSelected = key in selectedIds
                SelectableItemWrapper(
                    isSelected = isSelected,
                    onClick = { onItemSelectionChanged(item, !isSelected) }
                ) {
                    itemContent(item, isSelected)
                }
            }
        }
    }
}
