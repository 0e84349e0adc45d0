/*
 * Builds a wheel-style picker in Compose: a five-row LazyColumn whose middle row, framed by two
 * dividers and faded edges, shows the chosen value. One effect snaps scrolling to whole rows. A
 * second reports the row that rests in the middle once scrolling settles. A third scrolls to the
 * given selection whenever it or the items change. The multi-column variant lays several pickers
 * side by side at equal widths and rebuilds the whole selection list when any one column changes.
 */
package com.syverio.designsys.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.syverio.designsys.divider.AppHorizontalDivider
import com.syverio.designsys.theme.AppTextStyle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Row order is the set's iteration order, read through elementAt and indexOf. When selectedItem is
 * left at its default, items must be non-empty, because first() throws on an empty set.
 */
@Composable
fun <T> AppPicker(
    items: Set<T>,
    itemText: (T) -> String = { it.toString() },
    textStyle: TextStyle = AppTextStyle.normal.title.default,
    selectedItem: T = items.first(),
    onValueChange: (selectedItem: T) -> Unit = {},
) {
    val itemHeight = 48.dp
    // This is the snap threshold in pixels; at density 2.0, 48dp is 96px, so the threshold is
    // 48px.
    val itemHalfHeightPx = with(LocalDensity.current) { itemHeight.toPx() } / 2
    val state = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The collector in the second effect runs for a long time, so reading the callback through
    // this state lets it call the newest lambda without restarting the flow.
    val onValueChangeEvent by rememberUpdatedState(newValue = onValueChange)

    // Snaps to the nearest row once a scroll stops. An offset under half a row returns to the
    // current row and one of half or more moves to the next.
    LaunchedEffect(key1 = state.isScrollInProgress, key2 = itemHalfHeightPx) {
        // With the 48px threshold, an offset of 30px animates back to firstVisibleItemIndex, and
        // an offset of 60px animates to the row after it.
        if (!state.isScrollInProgress && state.firstVisibleItemScrollOffset != 0) {
            if (state.firstVisibleItemScrollOffset < itemHalfHeightPx) {
                state.animateScrollToItem(index = state.firstVisibleItemIndex)
            } else {
                state.animateScrollToItem(index = state.firstVisibleItemIndex + 1)
            }
        }
    }

    LaunchedEffect(key1 = state, key2 = items, key3 = selectedItem) {
        // This emits only when the list is idle and aligned to a row. drop(1) skips the idle state
        // already present at start, so the initial position is not reported. The last two steps
        // stop the same value being reported twice and keep the current selection from being
        // echoed back.
        snapshotFlow { state.isScrollInProgress }
            .filter { !it && state.firstVisibleItemScrollOffset == 0 }
            .drop(1)
            .map { items.elementAt(state.firstVisibleItemIndex) }
            .distinctUntilChanged()
            .filter { it != selectedItem }
            .collect {
                onValueChangeEvent(it)
            }
    }

    LaunchedEffect(key1 = state, key2 = items, key3 = selectedItem) {
        // Iterable.indexOf returns -1 for a value that is not in the set, and in that case the
        // list is left where it is.
        val indexOf = items.indexOf(selectedItem)
        if (indexOf >= 0) {
            state.scrollToItem(index = indexOf)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = itemHeight * 5),
        contentAlignment = Alignment.TopStart,
    ) {

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(vertical = itemHeight * 2),
        ) {
            items(
                count = items.size,
                key = { it },
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = itemHeight)
                        .clickable {
                            // A tap only animates the row into the middle; the value is reported
                            // by the settle pipeline above, not here.
                            scope.launch {
                                state.animateScrollToItem(index = it)
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = itemText(items.elementAt(it)),
                        style = textStyle,
                    )
                }
            }
        }
        // This overlay is drawn over the list. Its two weighted boxes each take two rows and fade
        // the outer rows toward white, and the fixed-height box between the dividers frames the
        // middle row.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1F)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(Color.White, Color.White.copy(alpha = 0.2F))
                        )
                    ),
            )
            AppHorizontalDivider()
            Box(
                modifier = Modifier
                    .height(height = itemHeight)
                    .fillMaxWidth(),
            )
            AppHorizontalDivider()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1F)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(Color.White.copy(alpha = 0.2F), Color.White)
                        )
                    ),
            )
        }
    }
}


@Composable
fun <T> AppMultiPicker(
    items: List<Set<T>>,
    itemText: (selectedIndex: Int, T) -> String = { _, item -> item.toString() },
    textStyle: TextStyle = AppTextStyle.normal.title.default,
    selectedItems: List<T> = items.map { it.first() },
    onValueChange: (selectedItems: List<T>) -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Inside the loop, items is the set for one column and shadows the parameter.
        items.forEachIndexed { index, items ->
            Box(
                modifier = Modifier
                    .weight(weight = 1F),
                contentAlignment = Alignment.TopStart,
            ) {
                // selectedItems needs an entry for every column. On a change, the callback copies
                // that list, replaces only this column's entry, and passes on the new list.
                AppPicker(
                    items = items,
                    itemText = { itemText(index, it) },
                    textStyle = textStyle,
                    selectedItem = selectedItems[index] ?: items.first(),
                    onValueChange = {
                        val newSelectedItems = selectedItems.toMutableList()
                        newSelectedItems[index] = it
                        onValueChange(newSelectedItems)
                    },
                )
            }
        }
    }
}
