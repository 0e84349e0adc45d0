/*
 * Exposes a refresh flag as a StateFlow, plus control over bottom bar visibility.
 */
package com.syverio.runtime.nav

import kotlinx.coroutines.flow.StateFlow

interface IAppBottomNavController {
    val refreshState: StateFlow<Boolean>
    fun updateRefreshState(state: Boolean)
    fun setBottomBarVisibility(visible: Boolean)
}
