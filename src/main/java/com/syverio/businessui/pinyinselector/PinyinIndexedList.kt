/*
 * Builds a pinyin-grouped list with a letter selector overlaid on its right edge.
 * PinyinListWrapper groups the items by pinyin once for each new items list and derives the sorted
 * letters from that map. It hands both to the caller's list content, then draws PinyinSelector on
 * top of it. PinyinIndexedList and PinyinIndexedGridList each hold the selected letter index as
 * state. The selector and the list both write that index, so a change from either side recomposes
 * both with the same value.
 */
package com.syverio.businessui.pinyinselector

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * @ClassName: PinyinIndexedList
 * @Description: 提供一个列表，并包含右侧的选择器，选择后滚动定位到对应的pinyin分组
 */

/**
 * @Description: 用于自实现列表内容，仅辅助封装PinyinListWrapper，避免每次都需要计算map和PinyinList
 */
@Composable
fun PinyinListWrapper(
    items: List<PinyinListItemModel>,
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    onPinyinLetterSelected: (Int) -> Unit,
    listContent: @Composable (Map<String, List<PinyinListItemModel>>, pinyinLetters: List<String>) -> Unit,
    selectorLetterContent: @Composable (String, Boolean) -> Unit,
    selectorPreviewContent: @Composable (String) -> Unit = {},
) {
    // 根据列表计算所有的pinyin分组
    val map = remember(items) { PinyinUtil.processItemsWithPinyin(items) }
    // The letters are recomputed only when the grouped map changes. selectedIndex must be a valid
    // position in this list because the selector reads pinyinSortedLetters[selectedIndex]. The
    // selector's callback turns the tapped letter back into its position with indexOf, so the
    // caller always receives an index; with letters [A, B, D], tapping D reports 2.
    val pinyinSortedLetters = remember(map) { PinyinUtil.getAllPinyinLetters(map) }

    // Box draws its children in order, so the selector is composed after the list and sits on top
    // of it. The selector wraps its own height and is centred on the end edge, while the caller's
    // modifier applies only to the Box.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // 列表
        listContent(map, pinyinSortedLetters)
        // pinyin选择器
        PinyinSelector(
            pinyinLetters = pinyinSortedLetters,
            selectedPinyinLetter = pinyinSortedLetters[selectedIndex],
            onPinyinLetterSelected = { onPinyinLetterSelected(pinyinSortedLetters.indexOf(it)) },
            modifier = Modifier.wrapContentHeight().align(Alignment.CenterEnd),
            selectorLetterContent = selectorLetterContent,
            selectorPreviewContent = selectorPreviewContent,
        )
    }
}

/**
 * @Description: 可选择的pinyin索引列表
 * @param items 列表源
 * @param modifier 需要作用在列表上的修饰符
 */
@Composable
fun PinyinIndexedList(
    items: List<PinyinListItemModel>,
    modifier: Modifier = Modifier,
    listItemContent: @Composable (PinyinListItemModel) -> Unit,
    headerContent: @Composable (String) -> Unit,
    selectorLetterContent: @Composable (String, Boolean) -> Unit,
    selectorPreviewContent: @Composable (String) -> Unit,
) {
    // 选中的pinyin分组下标
    var selectedLetterIndex by remember { mutableIntStateOf(0) }

    // The selector callback and PinyinList's onLetterIndexChanged both assign the one
    // selectedLetterIndex. Either change recomposes the wrapper, so the highlighted letter and the
    // index passed to PinyinList stay equal. The lazy list state is remembered inside listContent,
    // so it belongs to this list slot.
    PinyinListWrapper(
        items = items,
        modifier = modifier,
        selectedIndex = selectedLetterIndex,
        onPinyinLetterSelected = {
            selectedLetterIndex = it
        },
        listContent = { map, pinyinSortedLetters ->
            PinyinList(
                items = map,
                pinyinLetters = pinyinSortedLetters,
                selectedLetterIndex = selectedLetterIndex,
                onLetterIndexChanged = {
                    selectedLetterIndex = it
                },
                listState = rememberLazyListState(),
                modifier = Modifier.fillMaxSize(),
                itemContent = listItemContent,
                headerContent = headerContent
            )
        },
        selectorLetterContent = selectorLetterContent,
        selectorPreviewContent = selectorPreviewContent,
    )
}

/**
 * @Description: 可选择的pinyin索引列表
 * @param items 列表源
 * @param modifier 需要作用在列表上的修饰符
 */
@Composable
fun PinyinIndexedGridList(
    items: List<PinyinListItemModel>,
    modifier: Modifier = Modifier,
    gridColumns: Int = 3,
    gridItemContent: @Composable (PinyinListItemModel) -> Unit,
    headerContent: @Composable (String) -> Unit,
    selectorLetterContent: @Composable (String, Boolean) -> Unit,
    selectorPreviewContent: @Composable (String) -> Unit,
) {
    // 选中的pinyin分组下标
    var selectedLetterIndex by remember { mutableIntStateOf(0) }

    // This follows the same state flow as PinyinIndexedList but hands the groups to
    // PinyinGridList. gridColumns, which defaults to 3, is passed as columns. No list state is
    // passed here, unlike the linear variant.
    PinyinListWrapper(
        items = items,
        modifier = modifier,
        selectedIndex = selectedLetterIndex,
        onPinyinLetterSelected = {
            selectedLetterIndex = it
        },
        listContent = { map, pinyinSortedLetters ->
            PinyinGridList(
                items = map,
                pinyinLetters = pinyinSortedLetters,
                selectedLetterIndex = selectedLetterIndex,
                modifier = Modifier.fillMaxSize(),
                onLetterIndexChanged = {
                    selectedLetterIndex = it
                },
                columns = gridColumns,
                itemContent = gridItemContent,
                headerContent = headerContent,
            )
        },
        selectorLetterContent = selectorLetterContent,
        selectorPreviewContent = selectorPreviewContent,
    )
}
