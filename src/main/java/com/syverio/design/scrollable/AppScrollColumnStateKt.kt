/*
 * Composable factories that keep an AppScrollColumnState across recomposition and, through its
 * Saver, across saved-state restoration. Each first remembers a ScrollState at the initial offset.
 * The threshold variant wraps the saved base state in a plain remembered instance that shares its
 * ScrollState and current top item but carries the given thresholds.
 */
@file:JvmName("AppScrollColumnStateKt")

package com.syverio.design.scrollable

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * 创建并记住一个AppScrollColumnState实例
 *
 * @param initialVisibleItemIndex 初始可见项索引
 * @param initialScrollOffset 初始滚动偏移量
 * @return 记住的AppScrollColumnState实例
 */
@Composable
fun rememberAppScrollColumnState(
    initialVisibleItemIndex: Int = 0,
    initialScrollOffset: Int = 0
): AppScrollColumnState {
    val scrollState = rememberScrollState(initialScrollOffset)
    return rememberSaveable(
        saver = AppScrollColumnState.Saver
    ) {
        // Runs only when nothing was saved; otherwise the Saver's restore supplies the instance.
        AppScrollColumnState(scrollState, initialVisibleItemIndex)
    }
}

/**
 * 创建并记住一个带阈值的AppScrollColumnState实例
 * 可通过activeThresholdIndex观察滚动到特定比例的情况
 *
 * @param initialVisibleItemIndex 初始可见项索引
 * @param initialScrollOffset 初始滚动偏移量
 * @param thresholds 滚动阈值列表（滚动比例）
 * @return 记住的AppScrollColumnState实例
 */
@Composable
fun rememberAppScrollColumnState(
    initialVisibleItemIndex: Int = 0,
    initialScrollOffset: Int = 0,
    thresholds: List<Float> = emptyList()
): AppScrollColumnState {
    val scrollState = rememberScrollState(initialScrollOffset)
    val baseState = rememberSaveable(
        saver = AppScrollColumnState.Saver
    ) {
        AppScrollColumnState(scrollState, initialVisibleItemIndex)
    }
    // Rebuilt whenever the base state or the thresholds list changes by equality. The new instance
    // starts with activeThresholdIndex -1 and empty position and collapsible maps.
    return remember(baseState, thresholds) {
        AppScrollColumnState(
            scrollState = baseState.scrollState,
            initialVisibleItemIndex = baseState.firstVisibleItemIndex,
            thresholds = thresholds
        )
    }
}
