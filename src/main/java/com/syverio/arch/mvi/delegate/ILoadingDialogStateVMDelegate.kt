/*
 * Exposes a loading-dialog state flow and setter, while the default show and hide calls go
 * straight to AppUIManager.
 */
package com.syverio.arch.mvi.delegate

import com.syverio.designsys.appui.AppUIManager
import kotlinx.coroutines.flow.StateFlow

interface ILoadingDialogStateVMDelegate {
    val dialogState: StateFlow<LoadingDialogState>

    /**
     * 设置 Dialog 状态
     */
    fun setLoadingDialogState(state: LoadingDialogState)

    /**
     * Does not update dialogState.
     */
    fun showLoadingDialog() {
        AppUIManager.showLoading()
    }

    fun hideLoadingDialog() {
        AppUIManager.hideLoading()
    }
}
