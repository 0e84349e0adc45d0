/*
 * Shows pinyin-grouped items in a staggered grid with a full-width header for each letter, and
 * keeps the grid's scroll position and a selected letter index in step both ways. Only letters
 * that have items get a group, and each group's header gets a flat grid index. A new
 * selectedLetterIndex scrolls the grid to that header. When the first visible index changes, the
 * letter of the header at or before it is reported through onLetterIndexChanged, and once
 * scrolling stops the grid jumps to that header.
 */
package com.syverio.businessui.pinyinselector

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun PinyinGridList(
    items: Map<String, List<PinyinListItemModel>>,
    pinyinLetters: List<String>,
    selectedLetterIndex: Int,
    modifier: Modifier = Modifier,
    onLetterIndexChanged: (Int) -> Unit,
    columns: Int = 3,
    itemContent: @Composable (PinyinListItemModel) -> Unit,
    headerContent: @Composable (String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val gridState = rememberLazyStaggeredGridState()

    // Group items by letter, skipping letters without items
    val flattenedItems = remember(items, pinyinLetters) {
        // Keeps the order of pinyinLetters and drops letters that are missing or have an empty
        // list. For example, letters [A, B, C] with A having 2 items, B none and C 1 give [(A, 2
        // items), (C, 1 item)].
        pinyinLetters.mapNotNull { letter ->
            items[letter]?.takeIf { it.isNotEmpty() }?.let { letter to it }
        }
    }

    // Calculate the position of each letter in the stagger grid
    val letterPositions = remember(flattenedItems) {
        // Continuing the example, A maps to 0, and C maps to 3 because A's header and its two
        // items fill indices 0 to 2.
        val positions = mutableMapOf<String, Int>()
        var currentPosition = 0
        flattenedItems.forEach { (letter, letterItems) ->
            positions[letter] = currentPosition
            // Add one item index for the header and one for each item in the group
            currentPosition += letterItems.size + 1
        }
        positions
    }

    // Scroll to the selected letter
    LaunchedEffect(selectedLetterIndex) {
        // An index out of range, or one whose letter has no group and so no position, leaves the
        // grid where it is.
        if (selectedLetterIndex in pinyinLetters.indices) {
            val selectedLetter = pinyinLetters[selectedLetterIndex]
            letterPositions[selectedLetter]?.let { position ->
                coroutineScope.launch {
                    gridState.scrollToItem(position)
                }
            }
        }
    }

    // Handle scroll-based letter updates
    LaunchedEffect(gridState.firstVisibleItemIndex) {
        val currentPosition = gridState.firstVisibleItemIndex
        // Finds the last header at or before the first visible index. In the example, index 2
        // gives A and index 3 gives C.
        val currentLetter = letterPositions.entries
            .filter { it.value <= currentPosition }
            .maxByOrNull { it.value }?.key

        if (currentLetter != null) {
            // Maps back to the index in the full pinyinLetters list, so C gives 2 even though B
            // has no group.
            val newIndex = pinyinLetters.indexOf(currentLetter)
            if (newIndex != -1 && newIndex != selectedLetterIndex) {
                onLetterIndexChanged(newIndex)
            }
        }
    }

    // Snap to the header of the group found at the first visible index
    val firstVisibleIndex by remember {
        derivedStateOf { gridState.firstVisibleItemIndex }
    }

    LaunchedEffect(firstVisibleIndex) {
        // Runs only while no scroll is in progress. headerIndex is at or below firstVisibleIndex,
        // so the view moves back to the group's header.
        if (!gridState.isScrollInProgress) {
            val letter = letterPositions.entries
                .filter { it.value <= firstVisibleIndex }
                .maxByOrNull { it.value }?.key
            letter?.let { letterPositions[it] }?.let { headerIndex ->
                gridState.scrollToItem(headerIndex)
            }
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(4.dp)
        ) {
            // Each group emits one header and then its items, in the same order letterPositions
            // counts them, so the stored indices match the grid.
            flattenedItems.forEach { (letter, letterItems) ->
                // Add header that spans all columns
                item(span = StaggeredGridItemSpan.FullLine) {
                    headerContent(letter)
                }

                // Add grid items
                items(letterItems) { item ->
                    itemContent(item)
                }
            }
        }
    }
}
