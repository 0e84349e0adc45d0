/*
 * Keeps a refresh flag in its own state flow and passes bottom-bar visibility changes on to the
 * shared home view model.
 */
package com.syverio.main.nav

import com.syverio.runtime.nav.IAppBottomNavController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AppBottomNavController(
    private val vm: MainHomeGraphVM
) : IAppBottomNavController {
    /**
     * Starts false, and setting the same value again sends collectors nothing new.
     */
    private val _refreshState = MutableStateFlow(false)
    override val refreshState: StateFlow<Boolean> = _refreshState.asStateFlow()

    override fun updateRefreshState(state: Boolean) {
        _refreshState.value = state
    }

    override fun setBottomBarVisibility(visible: Boolean) {
        vm.setBottomBarVisibility(visible)
    }
}
