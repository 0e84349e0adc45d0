/*
 * Shows items in a lazy column beside an index bar, and tapping an index character jumps to the
 * first entry for that character. The work runs as a chain of remembered values. Items are
 * optionally ordered by where their key sits in indexChars. They are grouped by key and flattened
 * into header rows and content rows. Then each index character is mapped to the row where its
 * entries begin. The index bar's selection callback reads that map and scrolls the shared
 * listState, so both the bar and the list depend on the same row positions.
 */
package com.syverio.designsys.indexbar

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * 通用索引列表组件
 * @param items 数据源列表
 * @param keySelector 索引键提取函数
 * @param indexChars 索引字符列表
 * @param listState 列表滚动状态（支持外部控制）
 * @param showHeaders 是否显示分组标题
 * @param sortByIndex 是否按索引表排序（false时保持原始顺序）
 * @param comparator 分组内排序比较器（如按name排序）
 * @param contentPadding 内容边距（同LazyColumn）
 * @param reverseLayout 是否反向布局（从底部开始）
 * @param verticalArrangement 垂直排列方式（同LazyColumn）
 * @param horizontalAlignment 水平对齐方式（同LazyColumn）
 * @param flingBehavior 滚动惯性行为（同LazyColumn）
 * @param userScrollEnabled 是否启用用户滚动（同LazyColumn）
 * @param indexLabelContent 自定义索引字符内容（默认展示字符文本）
 * @param indexBubbleContent 自定义指示气泡内容（传入当前选中索引，可实现图片/Icon等）
 * @param headerContent 自定义标题内容（默认文本，支持自定义）
 * @param itemContent 列表项内容
 */
@Composable
fun <T> IndexedList(
    items: List<T>,
    keySelector: (T) -> String,
    modifier: Modifier = Modifier,
    indexChars: List<String> = defaultIndexBarCharList,
    listState: LazyListState = rememberLazyListState(),
    showHeaders: Boolean = true,
    sortByIndex: Boolean = true,
    comparator: Comparator<T>? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (reverseLayout) Arrangement.Bottom else Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,

    indexLabelContent: @Composable ((String) -> Unit) = { char ->
        Text(
            text = char,
            color = White,
            textAlign = TextAlign.Center,
            fontFamily = MaterialTheme.typography.labelMedium.fontFamily
        )
    },
    indexBubbleContent: @Composable (BoxScope.(String) -> Unit) = { char ->
        Text(
            text = char,
            color = White,
            textAlign = TextAlign.Center,
            fontFamily = MaterialTheme.typography.labelMedium.fontFamily
        )
    },
    headerContent: @Composable ((String) -> Unit) = { key ->
        Text(
            text = key,
            style = MaterialTheme.typography.headlineSmall,
            color = if (isSystemInDarkTheme()) White else Black,
            modifier = Modifier
                .background(if (isSystemInDarkTheme()) Black else White)
                .padding(horizontal = 16.dp, vertical = 4.dp)
        )
    },
    itemContent: @Composable (T) -> Unit
) {
    // scrollToItem is a suspend function, so selections from the index bar need a coroutine scope
    // tied to this composition.
    val scope = rememberCoroutineScope()
    // If a character appears twice in indexChars, associate keeps the index of its last
    // occurrence.
    val indexPositionMap = remember(indexChars) {
        indexChars.withIndex().associate { it.value to it.index }
    }

    // Keys not in indexChars rank as Int.MAX_VALUE, so they sort after every known key. Equal
    // ranks fall back to comparator, or to 0, and sortedWith is stable, so ties keep their input
    // order. For example, with indexChars ["A","B","#"], keys "B","?","A" come out as "A","B","?".
    val sortedItems = remember(sortByIndex, items, indexPositionMap, comparator) {
        if (sortByIndex) {
            items.sortedWith { o1, o2 ->
                val s1 = keySelector(o1)
                val s2 = keySelector(o2)
                val index1 = indexPositionMap[s1] ?: Int.MAX_VALUE
                val index2 = indexPositionMap[s2] ?: Int.MAX_VALUE
                if (index1 == index2) {
                    comparator?.compare(o1, o2) ?: 0
                } else {
                    index1.compareTo(index2)
                }
            }
        } else {
            // With sortByIndex off, the input order is used as is, including for the grouping
            // below.
            items
        }
    }

    // groupBy keeps keys in first-appearance order and keeps each group's items in sortedItems
    // order.
    val groupedItems = remember(sortedItems) {
        sortedItems.groupBy { keySelector(it) }
    }

    val listItems = remember(groupedItems, showHeaders, indexPositionMap) {
        if (showHeaders) {
            // Header order is decided by index position again, so groups are ordered by index even
            // when sortByIndex is false. Unknown keys go last, in first-appearance order. Each key
            // comes from groupedItems.keys, so the lookup always finds a list.
            groupedItems.keys.sortedWith(
                compareBy { indexPositionMap[it] ?: Int.MAX_VALUE }
            ).flatMap { key ->
                listOf<ListItem<T>>(ListItem.Header(key)) +
                        groupedItems[key]!!.map { ListItem.Content(it) }
            }
        } else {
            // Without headers, each row index equals the item's index in sortedItems.
            sortedItems.map { ListItem.Content(it) }
        }
    }

    // Characters with no matching row are dropped, so selecting them scrolls nowhere. With
    // headers, groups A of two items and B of one give A to 0 and B to 3.
    val indexPositions: Map<String?, Int> = remember(listItems, indexChars) {
        indexChars.mapNotNull { char ->
            val position = if (showHeaders) {
                listItems.indexOfFirst { it is ListItem.Header && it.key == char }
            } else {
                // Without headers, the index of the first item in sortedItems is also its row
                // index in listItems, because that list maps sortedItems one to one.
                sortedItems.indexOfFirst { keySelector(it) == char }
            }
            if (position >= 0) char to position else null
        }.toMap()
    }

    // The callback is remembered so that the index bar gets the same lambda until the scope,
    // positions or list state change.
    val onSelectedChar = remember(scope, indexPositions, listState) {
        { char: String ->
            scope.launch {
                indexPositions[char]?.let { position ->
                    listState.scrollToItem(position)
                }
            }
            // Without this line the lambda would return the Job from launch rather than Unit, so
            // it would not match the String to Unit callback shape.
            Unit
        }
    }

    // The caller's modifier is applied to the index bar, which wraps the list, and not to the
    // LazyColumn.
    IndexBar(
        list = indexChars,
        onItemSelected = onSelectedChar,
        modifier = modifier,
        itemContent = indexLabelContent,
        overlayContent = indexBubbleContent
    ) {
        LazyColumn(
            state = listState,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled
        ) {
            // Rows are addressed by position without keys, so the positions in indexPositions map
            // directly to scrollToItem targets.
            items(listItems.size) { index ->
                val item: ListItem<T> = listItems[index]
                when (item) {
                    is ListItem.Header -> headerContent(item.key)
                    is ListItem.Content -> itemContent(item.value)
                }
            }
        }
    }
}
