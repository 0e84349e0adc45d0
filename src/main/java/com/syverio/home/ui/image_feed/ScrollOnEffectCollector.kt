/*
 * Reacts to UI effects by scrolling the staggered grid back to its first item, at zero offset,
 * after OnSubmoduleDataReach; any other effect does nothing.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ScrollOnEffectCollector(
    private val scope: CoroutineScope,
    private val lazyStaggeredGridState: LazyStaggeredGridState,
) : FlowCollector<ImageFeedContract.UiEffect> {
    override suspend fun emit(value: ImageFeedContract.UiEffect) {
        when (value) {
            is ImageFeedContract.UiEffect.OnSubmoduleDataReach -> {
                // Launching in scope lets emit return at once instead of holding up the flow for
                // the 300 ms wait.
                scope.launch {
                    // 添加微小延迟
                    delay(300)
                    lazyStaggeredGridState.scrollToItem(0, 0)
                }
            }
        }
    }
}
