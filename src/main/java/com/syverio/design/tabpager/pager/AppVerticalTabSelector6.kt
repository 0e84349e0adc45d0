/*
 * Reports each collected index with its tab through onTabSelected; with two tabs, only 0 and 1
 * reach the callback and all other values are dropped.
 */
package com.syverio.design.tabpager.pager

import kotlinx.coroutines.flow.FlowCollector

internal class AppVerticalTabSelector6<T>(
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
