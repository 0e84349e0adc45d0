/*
 * Shows items grouped by pinyin letter in a lazy list, with a header row before each group, and
 * keeps a selected letter index in step with scrolling in both directions. Groups follow the order
 * of pinyinLetters, and letters with no items or an empty list are dropped. Changing
 * selectedLetterIndex animates the list to that letter's header, and scrolling reports the letter
 * whose header is at or above the top row through onLetterIndexChanged.
 */
package com.syverio.businessui.pinyinselector

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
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
internal fun PinyinList(
    items: Map<String, List<PinyinListItemModel>>,
    pinyinLetters: List<String>,
    selectedLetterIndex: Int,
    onLetterIndexChanged: (Int) -> Unit,

    listState: LazyListState,
    modifier: Modifier = Modifier,
    itemContent: @Composable (item: PinyinListItemModel) -> Unit,
    headerContent: @Composable (letter: String) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val groupedItems = remember(items, pinyinLetters) {
        pinyinLetters.mapNotNull { letter ->
            items[letter]?.takeIf { it.isNotEmpty() }?.let { letter to it }
        }
    }

    // Each header's flat index is the running sum of earlier group sizes plus one per header, so
    // groups A(2) and B(3) give A to 0 and B to 3; zip drops the final total.
    val letterFirstItemIndexMap = remember(groupedItems) {
        groupedItems.map { it.first }
            .zip(groupedItems.runningFold(0) { acc, (_, groupItems) -> acc + groupItems.size + 1 })
            .toMap()
    }


    // An out-of-range index, or a letter with no group, leaves the list where it is.
    LaunchedEffect(selectedLetterIndex) {
        if (selectedLetterIndex !in pinyinLetters.indices) return@LaunchedEffect

        letterFirstItemIndexMap[pinyinLetters[selectedLetterIndex]]?.let { firstIndex ->
            coroutineScope.launch {
                listState.animateScrollToItem(firstIndex)
            }
        }
    }

    // Restarts the effect below only when the top item changes, not on every pixel of scroll
    // offset.
    val firstVisibleItemIndex by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex
        }
    }


    LaunchedEffect(firstVisibleItemIndex) {
        val topIndex = listState.firstVisibleItemIndex
        // toMap keeps insertion order, so the entries rise by index; with top item 4, B (3) is the
        // last header at or above it.
        val current = letterFirstItemIndexMap.entries
            .lastOrNull { it.value <= topIndex }?.key ?: return@LaunchedEffect

        pinyinLetters.indexOf(current).takeIf { it != -1 }
            ?.takeIf { it != selectedLetterIndex }
            ?.let(onLetterIndexChanged)
    }

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(4.dp)
        ) {
            // One header item per group followed by its rows, matching the +1 per group in the
            // index map.
            groupedItems.forEach { (letter, groupItems) ->
                item {
                    headerContent(letter)
                }
                items(groupItems.size) { index ->
                    itemContent(groupItems[index])
                }
            }
        }
    }
}
