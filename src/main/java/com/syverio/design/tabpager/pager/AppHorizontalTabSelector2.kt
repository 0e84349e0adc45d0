package com.syverio.design.tabpager.pager

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles tab-selection callback dispatch when the underlying pager emits a new page index.
 */
internal class AppHorizontalTabSelector2<T>(val  tabs:  List<T>, val  onTabSelected:  Function2<Int, T, Unit>) : FlowCollector<Int> {
    override suspend fun  emit(value:  Int) {
        // Indices outside tabs, and every index when tabs is empty, are dropped, so tabs[value]
        // cannot throw.
        if (value in tabs.indices) {
            onTabSelected(
                value,
                tabs[value]
            )
        }
    }
}
