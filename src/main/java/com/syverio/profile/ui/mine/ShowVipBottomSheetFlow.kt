package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * UI 端 show/hide VipBottomSheet 的投影 Flow
 * 每次 UiState 发射时都映射出 showVipBottomSheet 并向下游 emit
 */
internal class ShowVipBottomSheetFlow(
    private val upstream: Flow<ProfileV3Contract.UiState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits on every UiState, even when showVipBottomSheet has not changed.
        upstream.collect { collector.emit(it.showVipBottomSheet) }
    }
}
