/*
 * Reduces each UI state it receives to its showVipBottomSheet flag and passes that flag to the
 * downstream collector.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector

internal class ShowVipSheetCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<MineContract.UiState> {
    override suspend fun emit(value: MineContract.UiState) {
        downstream.emit(value.showVipBottomSheet)
    }
}
