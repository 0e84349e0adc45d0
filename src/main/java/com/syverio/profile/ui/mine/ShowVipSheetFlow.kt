/*
 * Turns a UI-state flow into a flow of the VIP-sheet flag. Each collect starts a fresh collection
 * of the source, and repeated flags are not deduplicated.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ShowVipSheetFlow(
    private val source: Flow<MineContract.UiState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ShowVipSheetCollector(collector))
    }
}
