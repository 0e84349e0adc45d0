/*
 * Maps each emitted UI state with mapToDifferentUiState, drops consecutive duplicates, and passes
 * each change to handleUiStateChange.
 */
package com.syverio.profile.ui.teenager

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun TeenagerStep3Vm.collectUiState() {
    uiStateFlow.map { it.mapToDifferentUiState() }.distinctUntilChanged().collect {
            handleUiStateChange(it)
        }
}
