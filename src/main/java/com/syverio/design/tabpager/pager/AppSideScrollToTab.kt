package com.syverio.design.tabpager.pager

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that calls [safeScrollTo] with the captured [innerPagerState], [index],
 * [animateScrollToPage] and [scope].
 */
internal class AppSideScrollToTab(
    val  innerPagerState:  PagerState,
    val  index:                    Int,
    val  animateScrollToPage:      Boolean,
    val  scope:                    CoroutineScope) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(launchScope: CoroutineScope) {
        // launchScope goes unused; safeScrollTo receives the scope captured when this body was
        // created.
        innerPagerState.safeScrollTo(
            index,
            animateScrollToPage,
            scope
        )
    }
}
