/*
 * Keeps a tab pager argument set and calls appTabPagerContent6 with it, plus the composer and Int
 * supplied on each invocation.
 */
package com.syverio.design.tabpager.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Recomposition callback that forwards the captured arguments, the composer and the changed flags
 * to [appTabPagerContent6].
 */
class AppTabPagerLambda6<T>(
    val  tabs:  List<T>,
    val  initialPage:  Int,
    val  pagerState:  PagerState?,
    val  pagerContent:  Function2<T, Int, Unit>,
    val  tabsEnabled:  Boolean,
    val  smoothScroll:  Boolean,
    val  tabSpacing:  Float,
    val  preloadPages:  Int,
    val  modifier:  Modifier,
    val  tabContent:  Function5<T, Int, PagerState, @ParameterName(name = "enabled") Boolean, @ParameterName(name = "onClick") Function0<Unit>, Unit>,
    val  indicatorBlock:  Function4<*, *, *, *, *>,
    val  changed:  Int,
    val  changed1:  Int,
    val  defaults:  Int
) : Function2<Composer?, Int?, Unit> {
    override fun invoke(p1: Composer?, p2: Int?) {
        // Unlike AppTabPagerLambda14, modifier comes ninth, after preloadPages, and the tab
        // composable is named tabContent; the positional order must match appTabPagerContent6, and
        // the flag Ints stay before p1 and p2.
        appTabPagerContent6(
            tabs,initialPage,pagerState,pagerContent,tabsEnabled,smoothScroll,tabSpacing,preloadPages,modifier,tabContent,indicatorBlock,changed,changed1,defaults,p1,p2
        )
    }
}
