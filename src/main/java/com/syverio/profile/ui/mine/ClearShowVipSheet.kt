/*
 * Returns a copy of the UI state with the VIP bottom sheet hidden and loading cleared; other
 * fields carry over.
 */
package com.syverio.profile.ui.mine

private object ClearShowVipSheet : (MineContract.UiState) -> MineContract.UiState {
    override fun invoke(state: MineContract.UiState): MineContract.UiState {
        return state.copy(showVipBottomSheet = false, showLoading = false)
    }
}
