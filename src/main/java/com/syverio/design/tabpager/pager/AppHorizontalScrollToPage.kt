package com.syverio.design.tabpager.pager

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that calls [safeScrollTo] with the captured [innerPagerState], [page],
 * [useAnimateScrollTo] and [scope].
 */
internal class AppHorizontalScrollToPage(
    val  innerPagerState:  PagerState,
    val  page:                     Int,
    val  useAnimateScrollTo:       Boolean,
    val  scope:                    CoroutineScope
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(launchScope: CoroutineScope) {
        // The launching scope is ignored; safeScrollTo receives the captured scope rather than the
        // one running this body.
        innerPagerState.safeScrollTo(
            page,
            useAnimateScrollTo,
            scope
        )
    }
}
