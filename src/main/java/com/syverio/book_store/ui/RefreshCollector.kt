/*
 * Handles refresh requests from a Boolean flow: only true triggers work, which clears the
 * bottom-navigation refresh flag, reloads the view model's data and returns the page to the top.
 */
package com.syverio.book_store.ui

import androidx.compose.foundation.ScrollState
import com.syverio.common.util.Logger
import com.syverio.runtime.nav.IAppBottomNavController
import kotlinx.coroutines.flow.FlowCollector

class RefreshCollector(
    private val appBottomNavController: IAppBottomNavController,
    private val vm: BookStoreVM,
    private val scrollState: ScrollState
) : FlowCollector<Boolean> {
    override suspend fun emit(refresh: Boolean) {
        if (refresh) {
            Logger.e("首页-收到点击刷新事件")
            // The flag is cleared before the reload starts; false values are ignored entirely.
            appBottomNavController.updateRefreshState(false)
            vm.fetchData()
            // Jumps without animation and suspends emit until the scroll position is set.
            scrollState.scrollTo(0)
        }
    }
}
