package com.syverio.designsys.indexbar

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 基于项目生成索引到首次出现位置的映射，便于与 IndexBar 联动。
 * Build a mapping from index key to first occurrence position for LazyList/LazyGrid.
 */
@Composable
fun <T> rememberIndexMapping(items: List<T>, keySelector: (T) -> String): Map<String, Int> {
    // Recomputed only when items changes. A new keySelector alone is ignored.
    return remember(items) {
        val map = mutableMapOf<String, Int>()
        items.forEachIndexed { i, item ->
            val key = keySelector(item)
            // Only the first index per key is kept: keys A, A, B give A=0, B=2.
            if (!map.containsKey(key)) map[key] = i
        }
        map
    }
}

// ===========================
// Extensions to Cooperate IndexBar with Lazy Lists
// ===========================

/**
 * 监听当前可见索引变化并映射到索引字符，用于 IndexBar 高亮联动。
 * Utility to map current visible index to an index string for IndexBar highlight.
 */
@Composable
fun ObserveCurrentSection(
    listState: LazyListState,
    sectionSelector: (firstVisibleItemIndex: Int) -> String?,
    onSectionChange: (String) -> Unit
) {
    val latestSelector = rememberUpdatedState(sectionSelector)
    val latestOnSectionChange = rememberUpdatedState(onSectionChange)
    // Restarts only when listState changes. The selector and callback are read through updated
    // state, so a new selector (e.g. for changed items) and callback are used at once.
    LaunchedEffect(listState) {
        // Reads inside snapshotFlow re-run on scroll and on a new selector. Repeated keys are
        // dropped, so the callback fires only on section change, and null keys are skipped.
        snapshotFlow { latestSelector.value.invoke(listState.firstVisibleItemIndex) }
            .distinctUntilChanged()
            .collect { key ->
                key?.let(latestOnSectionChange.value)
            }
    }
}

/**
 * 网格版本的当前分组监听与回调。
 * Grid version to observe current section.
 */
@Composable
fun ObserveCurrentGridSection(
    gridState: LazyGridState,
    sectionSelector: (firstVisibleItemIndex: Int) -> String?,
    onSectionChange: (String) -> Unit
) {
    val latestSelector = rememberUpdatedState(sectionSelector)
    val latestOnSectionChange = rememberUpdatedState(onSectionChange)
    // Same restart rule as the list version.
    LaunchedEffect(gridState) {
        snapshotFlow { latestSelector.value.invoke(gridState.firstVisibleItemIndex) }
            .distinctUntilChanged()
            .collect { key -> key?.let(latestOnSectionChange.value) }
    }
}

/**
 * 基于项目列表构建索引位置选择器，便于根据 firstVisibleItemIndex 反查当前分组。
 * Selector builder for mapping lazy index -> index string (e.g., "A", "B", 字典项id)。
 * Returns null for indices outside the list.
 */
@Composable
fun <T> rememberSectionSelector(items: List<T>, keySelector: (T) -> String): (Int) -> String? {
    return remember(items) {
        { idx ->
            if (idx >= 0 && idx < items.size) keySelector(items[idx]) else null
        }
    }
}
