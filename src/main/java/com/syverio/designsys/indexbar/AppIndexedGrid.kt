package com.syverio.designsys.indexbar

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * A grid that automatically groups and sorts items with optional section headers.
 * The order of keys in `indexBarCharList` determines the display order.
 * If two keys are at the same position, original list order is preserved unless [comparator] is given.
 *
 * @param items              The list of items to display.
 * @param keySelector        Maps an item to its section key.
 * @param columns            The [GridCells] configuration for the grid columns.
 * @param modifier           Modifier for the IndexBar.
 * @param indexBarCharList    The list of section keys.
 * @param gridState           The [LazyGridState] for the grid.
 * @param showHeaders         Whether to display a header before each section.
 * @param headerSpan          How many columns the header should span, limited to the row width; the default spans the full row.
 * @param sortedByIndex       Whether to sort items based on [indexBarCharList] order.
 * @param comparator          Optional secondary sorting for items within the same group.
 * @param contentPadding       Padding for the grid.
 * @param reverseLayout        Whether to reverse the layout direction.
 * @param verticalArrangement  Vertical arrangement of grid items.
 * @param horizontalArrangement Horizontal arrangement of grid items.
 * @param flingBehavior        Fling behavior for the grid.
 * @param userScrollEnabled    Whether user scroll is enabled.
 * @param indexBarLabel        Label composable passed to the IndexBar.
 * @param indexBarContent      Composable passed to the IndexBar, receiving a key.
 * @param headerContent        Composable for the section header.
 * @param itemContent          Composable for each data item.
 */
@Composable
fun <T> AppIndexedGrid(
    items: List<T>,
    keySelector: (T) -> String,
    columns: GridCells,
    modifier: Modifier = Modifier,
    indexBarCharList: List<String> = defaultIndexBarCharList,
    gridState: LazyGridState = rememberLazyGridState(),
    showHeaders: Boolean = true,
    headerSpan: Int = Int.MAX_VALUE,
    sortedByIndex: Boolean = true,
    comparator: Comparator<T>? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    indexBarLabel: @Composable (String) -> Unit = { Text(it) },
    indexBarContent: @Composable BoxScope.(String) -> Unit = { Text(it) },
    headerContent: @Composable (key: String) -> Unit = {},
    itemContent: @Composable (item: T) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // Build key-to-position map once per indexBarCharList change
    val indexPositionMap = remember(indexBarCharList) {
        // associate keeps the last index for a repeated key, e.g. ["A", "B", "A"] maps A to 2.
        indexBarCharList.withIndex().associate { (idx, key) -> key to idx }
    }

    val sortedItems = remember(items, sortedByIndex, indexPositionMap, comparator) {
        if (sortedByIndex) {
            items.sortedWith { a, b ->
                val keyA = keySelector(a)
                val keyB = keySelector(b)
                // Keys missing from indexBarCharList get Int.MAX_VALUE, so they sort after every
                // listed key and compare equal to each other.
                val posA = indexPositionMap[keyA] ?: Int.MAX_VALUE
                val posB = indexPositionMap[keyB] ?: Int.MAX_VALUE

                if (posA == posB) {
                    // With no comparator, ties return 0, and since sortedWith is stable, items
                    // keep their input order within a key.
                    comparator?.compare(a, b) ?: 0
                } else {
                    posA.compareTo(posB)
                }
            }
        } else {
            items
        }
    }

    // Group by key
    val groups: Map<String, List<T>> = remember(sortedItems) {
        // groupBy keeps items inside each group in the order of sortedItems, so the within-group
        // order set above survives.
        sortedItems.groupBy { keySelector(it) }
    }

    // Build the grid items list (with header markers if needed)
    val gridItems: List<GridItem<T>> = remember(groups, showHeaders, indexPositionMap) {
        // Sort keys based on their index in the original IndexBar character list
        val sortedKeys = groups.keys.sortedBy { indexPositionMap[it] ?: Int.MAX_VALUE }
        if (showHeaders) {
            buildList {
                sortedKeys.forEach { key ->
                    add(GridItem.Header(key))
                    // The !! cannot fail because sortedKeys is built from groups.keys.
                    groups[key]!!.forEach { add(GridItem.Content(it)) }
                }
            }
        } else {
            // Without headers the grid mirrors sortedItems one-to-one, so with sortedByIndex false
            // items appear in input order, not grouped by key.
            sortedItems.map { GridItem.Content(it) }
        }
    }

    // Build key-to-index mapping for scrolling
    val keyPositions = remember(gridItems, indexBarCharList) {
        indexBarCharList.mapNotNull { key ->
            if (showHeaders) {
                // With headers the scroll target is the header row. For example, with A holding
                // two items before B, B's header is at index 3.
                val idx = gridItems.indexOfFirst {
                    it is GridItem.Header && it.key == key
                }
                // Keys with no items get no entry, so selecting them at the index bar scrolls
                // nowhere.
                if (idx >= 0) key to idx else null
            } else {
                // The index in sortedItems is also the grid index here, because each grid entry is
                // one item.
                val idx = sortedItems.indexOfFirst { keySelector(it) == key }
                if (idx >= 0) {
                    val adjusted = if (showHeaders) idx + groups.keys.sorted().indexOf(key) else idx
                    key to adjusted
                } else null
            }
        }.toMap()
    }

    // remember keeps the same callback instance while scope, positions and state are unchanged, so
    // IndexBar is not handed a new lambda on every recomposition.
    val onIndexSelected: (String) -> Unit = remember(scope, keyPositions, gridState) {
        { selectedKey ->
            scope.launch {
                keyPositions[selectedKey]?.let {
                    // scrollToItem suspends, so it runs in the composition's coroutine scope,
                    // which is cancelled when this composable leaves the composition.
                    gridState.scrollToItem(it)
                }
            }
        }
    }

    IndexBar(
        modifier = modifier,
        list = indexBarCharList,
        onItemSelected = onIndexSelected,
        itemContent = indexBarLabel,
        overlayContent = indexBarContent,
    ) {
        LazyVerticalGrid(
            columns = columns,
            state = gridState,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled,
        ) {
            // Headers span headerSpan columns and items span one, so each section starts on a new
            // row when headerSpan fills the row.
            items(
                items = gridItems,
                span = { item ->
                    when (item) {
                        is GridItem.Header -> GridItemSpan(headerSpan.coerceIn(1, maxLineSpan))
                        is GridItem.Content -> GridItemSpan(1)
                    }
                },
            ) { item ->
                when (item) {
                    is GridItem.Header -> headerContent(item.key)
                    is GridItem.Content -> itemContent(item.value)
                }
            }
        }
    }
}
