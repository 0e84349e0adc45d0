/*
 * Calls onTabSelected with each collected index and the tab at that index, ignoring negative or
 * too-large values such as -1 or tabs.size.
 */
package com.syverio.design.tabpager.pager

import kotlinx.coroutines.flow.FlowCollector

internal class AppVerticalTabSelector2<T>(
    val  tabs:  List<T>,
    val  onTabSelected:  Function2<Int, T, Unit>
) : FlowCollector<Int> {
    override suspend fun  emit(value:  Int) {
        if (value in tabs.indices) {
            onTabSelected(
                value,
                tabs[value]
            )
        }
    }
}
