/*
 * When the bottom navigation emits a true refresh signal, this sets the controller's refresh state
 * back to false and flips the shared refresh flag.
 */
package com.syverio.home.ui

import androidx.compose.runtime.MutableState
import com.syverio.common.util.Logger
import com.syverio.runtime.nav.IAppBottomNavController
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshStateCollector(
    private val appBottomNavController: IAppBottomNavController,
    private val refreshState: MutableState<Boolean>,

    ) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False emissions, including the one caused by the reset below, are ignored.
        if (value) {
            Logger.e("首页-收到点击刷新事件")
            appBottomNavController.updateRefreshState(false)
            // Toggling instead of assigning true makes every event a value change that observers
            // can see.
            refreshState.value = !refreshState.value
        }
    }
}
