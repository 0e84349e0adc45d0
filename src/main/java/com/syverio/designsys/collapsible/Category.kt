/*
 * Two scrolling layouts are defined here. LinkedListsComponent puts a category list beside a
 * three-column grid. The grid's scroll position picks which category is active, unless
 * isUserScrolling is set. While it is set, userInteractionSelectedIndex decides instead. The two
 * screens below stack a header, a tab row and categoryList in one outer LazyColumn. One pins the
 * tabs with stickyHeader; the other works out a pinned flag from scroll offsets.
 */
package com.syverio.designsys.collapsible

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * outerListState is accepted but not read. Only the left list and right grid states drive the
 * linking.
 */
@Composable
fun LinkedListsComponent(
    categories: List<Category>,
    modifier: Modifier = Modifier,
    outerListState: LazyListState
) {
    val leftListState = rememberLazyListState()
    val rightGridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()

    // These two states are handed to every left-list row. While isUserScrolling is true, the
    // active category follows userInteractionSelectedIndex instead of the grid's first visible
    // item.
    val isUserScrolling = remember { mutableStateOf(false) }
    val userInteractionSelectedIndex = remember { mutableIntStateOf(0) }

    // Index of each category's header in the grid
    val sectionOffsets = remember(categories) {
        val offsets = mutableListOf<Int>()
        var currentOffset = 0
        categories.forEachIndexed { _, category ->
            offsets.add(currentOffset)
            // Each category takes one header slot plus one slot per item. For item counts 3, 3 and
            // 9 the offsets are 0, 4 and 8. They rise in order, which the scan below relies on.
            currentOffset += 1 + category.items.size
        }
        offsets
    }

    // derivedStateOf reads the grid's scroll state, so scrolling within one section changes
    // nothing downstream. Only a change of the resulting index does. Keying on sectionOffsets
    // rebuilds it when categories change.
    val activeCategoryIndex by remember(sectionOffsets) {
        derivedStateOf {
            if (isUserScrolling.value) {
                userInteractionSelectedIndex.intValue
            } else {
                val currentRowIndex = rightGridState.firstVisibleItemIndex

                var activeIndex = 0
                // This picks the last section whose header index is at or below the first visible
                // grid item. With offsets 0, 4, 8 and first visible item 6, the result is 1.
                // Breaking early is correct only because offsets ascend. An empty category list
                // yields 0.
                for (i in sectionOffsets.indices) {
                    if (currentRowIndex >= sectionOffsets[i]) {
                        activeIndex = i
                    } else {
                        break
                    }
                }
                activeIndex
            }
        }
    }

    // This runs only for grid-driven changes. The stored index is updated before scrolling, so a
    // later run with the same index skips the scroll. A new key cancels a scrollToItem that is
    // still suspended.
    LaunchedEffect(activeCategoryIndex) {
        if (!isUserScrolling.value && activeCategoryIndex != userInteractionSelectedIndex.intValue) {
            userInteractionSelectedIndex.intValue = activeCategoryIndex
            leftListState.scrollToItem(userInteractionSelectedIndex.intValue)
        }
    }

    // Main Row containing both lists
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Left list (Categories)
        LazyColumn(
            modifier = Modifier
                .weight(0.3f)
                .fillMaxHeight(),
            state = leftListState
        ) {
            // Every row gets the same offsets, grid state and selection states as the grid-side
            // logic. The left list and the grid therefore share one source of truth.
            items(categories) { category ->
                lazyCategoryItem(
                    category = category,
                    topLevelCategories = categories,
                    coroutineScope = coroutineScope,
                    sectionOffsets = sectionOffsets,
                    rightGridState = rightGridState,
                    userInteractionSelectedIndex = userInteractionSelectedIndex,
                    isUserScrolling = isUserScrolling
                )
            }
        }

        // Right grid (Items grouped by categories)
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .weight(0.7f)
                .fillMaxHeight(),
            state = rightGridState
        ) {
            // Emission order here must match sectionOffsets exactly: one full-width header, then
            // the category's items. Adding or reordering grid items without updating the offset
            // calculation would make the active category wrong.
            categories.forEach { category ->
                // Header item spanning the full row
                item(span = { GridItemSpan(3) }) {
                    categoryHeaderItem(category = category)
                }

                // Items of the category
                items(category.items.size) { index ->
                    categoryItemContent(category = category, index = index)
                }
            }
        }
    }
}

/**
 * stickyHeader is an experimental foundation API, hence the opt-in. The LazyColumn itself keeps
 * the tab row at the top once the header item scrolls away.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StickyTabWithLinkedList1() {
    val tabs = listOf("Tab 1", "Tab 2", "Tab 3")
    val selectedTabIndex = remember { mutableStateOf(0) }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    val imageHeight = 200.dp

    val categories = listOf(
        Category(1, "Category 1", listOf("Item 1", "Item 2", "Item 3")),
        Category(2, "Category 2", listOf("Item 4", "Item 5", "Item 6")),
        Category(3, "Category 3", listOf("Item 4", "Item 5", "Item 6")),
        Category(4, "Category 4", listOf("Item 4", "Item 5", "Item 6")),
        Category(5, "Category 5", listOf("Item 4", "Item 5", "Item 6")),
        Category(6, "Category 6", listOf("Item 4", "Item 5", "Item 6")),
        Category(7, "Category 7", listOf("Item 4", "Item 5", "Item 6")),
        Category(8, "Category 8", listOf("Item 4", "Item 5", "Item 6")),
        Category(9, "Category 9", listOf("Item 4", "Item 5", "Item 6")),
        Category(10, "Category 10", listOf("Item 4", "Item 5", "Item 6")),
        Category(11, "Category 11", listOf("Item 4", "Item 5", "Item 6")),
        Category(12, "Category 12", listOf("Item 4", "Item 5", "Item 6")),
        Category(
            13, "Category 13",
            listOf("Item 4", "Item 5", "Item 6", "Item 4", "Item 5", "Item 6", "Item 4", "Item 5", "Item 6")
        ),
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        item {
            stickyTabWithLinkedList1Header(imageHeight)
        }
        stickyHeader {
            stickyTabRow(selectedTabIndex, tabs)
        }
        // categoryList receives the outer listState rather than its own state, so it reads the
        // same scroll position as this column.
        item {
            categoryList(categories, listState)
        }
    }
}


/**
 * This variant puts the tab row in an ordinary item. It passes a computed isTabsPinned flag, so
 * stickyTabWithLinkedListTabs decides how to show the pinned state.
 */
@Composable
fun StickyTabWithLinkedList() {
    val tabs = listOf("Tab 1", "Tab 2", "Tab 3")
    val selectedTabIndex = remember { mutableStateOf(0) }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    val imageHeight = 200.dp
    val tabsHeight = 56.dp

    val categories = listOf(
        Category(1, "Category 1", listOf("Item 1", "Item 2", "Item 3")),
        Category(2, "Category 2", listOf("Item 4", "Item 5", "Item 6")),
        Category(3, "Category 3", listOf("Item 4", "Item 5", "Item 6")),
        Category(4, "Category 4", listOf("Item 4", "Item 5", "Item 6")),
        Category(5, "Category 5", listOf("Item 4", "Item 5", "Item 6")),
        Category(6, "Category 6", listOf("Item 4", "Item 5", "Item 6")),
        Category(7, "Category 7", listOf("Item 4", "Item 5", "Item 6")),
        Category(8, "Category 8", listOf("Item 4", "Item 5", "Item 6")),
        Category(9, "Category 9", listOf("Item 4", "Item 5", "Item 6")),
        Category(10, "Category 10", listOf("Item 4", "Item 5", "Item 6")),
        Category(11, "Category 11", listOf("Item 4", "Item 5", "Item 6")),
        Category(12, "Category 12", listOf("Item 4", "Item 5", "Item 6")),
        Category(
            13, "Category 13",
            listOf("Item 4", "Item 5", "Item 6", "Item 4", "Item 5", "Item 6", "Item 4", "Item 5", "Item 6")
        ),
    )

    // Scroll offsets are in pixels, so the dp height is converted with the current density. For
    // example, 200.dp at density 2 becomes 400 px.
    val imageHeightPx = with(LocalDensity.current) { imageHeight.toPx() }

    // Keying on imageHeightPx rebuilds the derived state when density changes the pixel threshold.
    // Readers recompose only when the boolean flips, not on every scroll pixel.
    val isTabsPinned by remember(imageHeightPx) {
        derivedStateOf {
            // The tabs count as pinned once the header item has left the top, or once its scroll
            // offset reaches imageHeight in pixels.
            listState.firstVisibleItemIndex > 0 ||
                    listState.firstVisibleItemScrollOffset >= imageHeightPx.toInt()
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        item {
            stickyTabWithLinkedListHeader(imageHeight)
        }
        item {
            stickyTabWithLinkedListTabs(tabsHeight, isTabsPinned, selectedTabIndex, tabs)
        }
        item {
            categoryList( categories, listState)
        }
    }
}
