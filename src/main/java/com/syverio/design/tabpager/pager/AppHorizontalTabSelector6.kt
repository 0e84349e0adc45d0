package com.syverio.design.tabpager.pager

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles tab-selection callback dispatch when the underlying pager emits a new page index.
 */
internal class AppHorizontalTabSelector6<T>(val  tabs:  List<T>, val  onTabSelected:  Function2<Int, T, Unit>) : FlowCollector<Int> {
    override suspend fun  emit(value:  Int) {
        // An out-of-range index, or any index on an empty list, is ignored, so tabs[value] cannot
        // throw.
        if (value in tabs.indices) {
            onTabSelected(
                value,
                tabs[value]
            )
        }
    }
}
