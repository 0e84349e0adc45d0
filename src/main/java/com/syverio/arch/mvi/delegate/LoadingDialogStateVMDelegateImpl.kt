/*
 * Holds the loading dialog state in a MutableStateFlow that starts at IDLE and exposes it
 * read-only, so only setLoadingDialogState can change it.
 */
package com.syverio.arch.mvi.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LoadingDialogStateVMDelegateImpl : ILoadingDialogStateVMDelegate {
    private val _dialogState = MutableStateFlow<LoadingDialogState>(LoadingDialogState.IDLE)
    override val dialogState: StateFlow<LoadingDialogState> = _dialogState.asStateFlow()

    override fun setLoadingDialogState(state: LoadingDialogState) {
        // StateFlow skips a value equal to the current one, so setting Showing twice emits once.
        _dialogState.value = state
    }
}
