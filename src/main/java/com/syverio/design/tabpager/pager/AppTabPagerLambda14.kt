/*
 * Holds one set of tab pager arguments and, each time it is called with a composer and an Int,
 * passes them all to appTabPagerContent14 in a fixed positional order.
 */
package com.syverio.design.tabpager.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Recomposition callback that forwards the captured arguments, the composer and the changed flags
 * to [appTabPagerContent14].
 */
class AppTabPagerLambda14<T>(val  tabs:  List<T>,
    val  modifier:  Modifier,
    val  initialPage:  Int,
    val  pagerState:  PagerState?,
    val  pagerContent:  Function2<T, Int, Unit>,
    val  enabled:  Boolean,
    val  smoothScroll:  Boolean,
    val  tabSpacing:  Float,
    val  preloadPages:  Int,
    val  scrollEffect:  Function5<T, Int, PagerState, @ParameterName(name = "enabled") Boolean, @ParameterName(name = "onClick") Function0<Unit>, Unit>,
    val  indicatorBlock:  Function4<*, *, *, *, *>,
    val  changed:  Int,
    val  changed1:  Int,
    val  defaults:  Int
) : Function2<Composer?, Int?, Unit> {
    override fun invoke(p1: Composer?, p2: Int?) {
        // Arguments are positional, so this order must match appTabPagerContent14's parameter
        // list; changed, changed1 and defaults go before the composer and the call's Int.
        appTabPagerContent14(tabs,modifier,initialPage,pagerState,pagerContent,enabled,smoothScroll,tabSpacing,preloadPages,scrollEffect,indicatorBlock,changed,changed1,defaults,p1,p2)
    }
}
