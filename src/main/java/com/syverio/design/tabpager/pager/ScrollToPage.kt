/*
 * Passes the page, animation flag and coroutine scope to the pager state's safeScrollTo extension.
 */
package com.syverio.design.tabpager.pager

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

suspend fun scrollToPage(
    innerPagerState: PagerState,
    page: Int,
    useAnimateScrollTo: Boolean,
    scope: CoroutineScope
) = innerPagerState.safeScrollTo(page, useAnimateScrollTo, scope)
