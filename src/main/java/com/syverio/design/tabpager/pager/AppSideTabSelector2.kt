/*
 * Passes each emitted index and its tab to onTabSelected, dropping indices outside tabs, so empty
 * tabs never fire.
 */
package com.syverio.design.tabpager.pager

import kotlinx.coroutines.flow.FlowCollector

internal class AppSideTabSelector2<T>(val  tabs:  List<T>, val  onTabSelected:  Function2<Int, T, Unit>) : FlowCollector<Int> {
    override suspend fun  emit(value:  Int) {
        if (value in tabs.indices) {
            onTabSelected(
                value,
                tabs[value]
            )
        }
    }
}
