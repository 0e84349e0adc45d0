/*
 * Shows a two-pane category browser: a narrow list of category names beside a three-column grid,
 * where each category's full-width name header sits above its items. Tapping a name stores its
 * position in shared int state through SelectCategoryAction, which bolds that name, and animates
 * the grid to the header. The header positions are worked out in advance from the item counts, so
 * they must follow the grid's order of entries. A second composable stacks a banner, a sticky tab
 * header and a category list in one lazy column, using fixed sample data.
 */
package com.example.linkedlistsandcollapsible.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syverio.designsys.collapsible.Category
import kotlinx.coroutines.launch

@Composable
fun LinkedListsComponent(
    categories: List<Category>, modifier: Modifier = Modifier
) {
    // Index of the selected category. Only clicks in the name list write it, so scrolling the grid
    // by hand does not change which name is bold.
    val state = remember {
        mutableIntStateOf(0)
    }
    val gridState = rememberLazyGridState()
    // Needed because animateScrollToItem suspends and the click callback cannot.
    val coroutineScope = rememberCoroutineScope()
    // Flat index of each category header, counting the header plus its items
    val categoryStartIndices = remember(categories) {
        val list = mutableListOf<Int>()
        var index = 0
        categories.forEach { category ->
            list.add(index)
            // The +1 counts the header entry, so item counts 3, 3 and 9 give starts 0, 4 and 8.
            // This holds only while the grid emits exactly one header and then each item, per
            // category.
            index += category.items.size + 1
        }
        list
    }
    Row(
        modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        LazyColumn(
            modifier = Modifier
                .weight(0.3f)
                .fillMaxHeight(),
        ) {
            items(categories) { category ->
                val index = categories.indexOf(category)
                Text(
                    text = category.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Builds the action and invokes it at once, so the state takes this
                            // index and the name recomposes in bold.
                            SelectCategoryAction(index, state)()
                            coroutineScope.launch {
                                // Brings that category's header to the top of the grid's viewport,
                                // as far as the remaining content allows.
                                gridState.animateScrollToItem(categoryStartIndices[index])
                            }
                        }
                        .padding(16.dp),
                    fontWeight = if (state.intValue == index) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
        // The 0.3 and 0.7 weights split the Row's width between the name list and the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            state = gridState,
            modifier = Modifier
                .weight(0.7f)
                .fillMaxHeight(),
            content = {
                categories.forEach { category ->
                    item(span = { GridItemSpan(3) }) {
                        // A span of 3 fills the whole row, so each header sits alone and the
                        // category's items start on a fresh row.
                        Text(
                            text = category.name,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colorScheme.surfaceVariant)
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // One cell per item, three to a row. Nine items fill three rows, while four
                    // would leave two empty cells before the next header.
                    items(
                        count = category.items.size,
                        itemContent = { index ->
                            Text(
                                text = category.items[index],
                                modifier = Modifier.padding(8.dp)
                            )
                        }
                    )
                }
            }
        )
    }
}


/**
 * Stacks a banner, a pinned tab header and a category list in one scrolling column, all fed with
 * built-in sample values.
 */
@Composable
fun StickyTabWithLinkedList() {
    var selectedTab by remember { mutableStateOf(0) }
    val tabs = listOf("Tab 1", "Tab 2", "Tab 3")
    val lazyListState = rememberLazyListState()
    val bannerHeight = 200.dp
    // Categories 3 to 12 repeat the same three items, and category 13 has nine, which makes the
    // content long enough to scroll.
    val sampleList = listOf(
        Category(
            id = 1,
            name = "Category 1",
            listOf("Item 1", "Item 2", "Item 3")
        ),
        Category(
            id = 2,
            name = "Category 2",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 3,
            name = "Category 3",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 4,
            name = "Category 4",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 5,
            name = "Category 5",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 6,
            name = "Category 6",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 7,
            name = "Category 7",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 8,
            name = "Category 8",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 9,
            name = "Category 9",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 10,
            name = "Category 10",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 11,
            name = "Category 11",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 12,
            name = "Category 12",
            listOf("Item 4", "Item 5", "Item 6")
        ),
        Category(
            id = 13,
            name = "Category 13",
            listOf(
                "Item 4",
                "Item 5",
                "Item 6",
                "Item 4",
                "Item 5",
                "Item 6",
                "Item 4",
                "Item 5",
                "Item 6",
            )
        )
    )
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = lazyListState
    ) {
        item {
            TopBanner(bannerHeight)
        }

        // Stays pinned to the top once the banner has scrolled away.
        stickyHeader {
            TabHeader(selectedTab, tabs)
        }

        item {
            // The whole CategoryList is a single lazy item, so it scrolls under the pinned header
            // as one block.
            CategoryList(sampleList)
        }

    }
}
