package com.syverio.design.tabpager.pager

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that calls [safeScrollTo] with the captured [innerPagerState], [index],
 * [useAnimateScrollTo] and [scope].
 */
internal class AppHorizontalScrollToTab(
    val  innerPagerState:  PagerState,
    val  index:                    Int,
    val  useAnimateScrollTo:       Boolean,
    val  scope:                    CoroutineScope
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(launchScope: CoroutineScope) {
        // launchScope is not used; safeScrollTo gets the scope captured at construction, not the
        // scope this body runs in.
        innerPagerState.safeScrollTo(
            index,
            useAnimateScrollTo,
            scope
        )
    }
}
