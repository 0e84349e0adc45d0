/*
 * Captures a tab pager configuration, including layout mode, indicator settings, Long timing
 * values, fling decay, padding and Dp spacing. It replays that configuration by calling
 * appTabPagerContent15 whenever it is invoked with a composer and an Int.
 */
package com.syverio.design.tabpager.pager

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.syverio.design.tabpager.tab.IndicatorConfig
import com.syverio.design.tabpager.tab.TabLayoutMode

/**
 * Recomposition callback that forwards the captured arguments, the composer and the changed flags
 * to [appTabPagerContent15].
 */
class AppTabPagerLambda15<T>(
    val  tabs:  List<T>,
    val  initialPage:  Int,
    val  pagerState:  PagerState?,
    val  pagerContent:  Function2<T, Int, Unit>,
    val  tabLayoutMode:  TabLayoutMode,
    val  indicatorConfig:  IndicatorConfig,
    val  tabsEnabled:  Boolean,
    val  smoothScroll:  Boolean,
    val  scrollThreshold:  Long,
    val  scrollDuration:  Long,
    val  throttleTime:  Long,
    val  userScrollDuration:  Long,
    val  flingDecay:  Float,
    val  pageContentPadding:  PaddingValues,
    val  tabSpacing:  Dp,
    val  edgePages:  Int,
    val  contentModifier:  Modifier,
    val  customIndicator:  Function4<*, *, *, *, *>,
    val  changed:  Int,
    val  changed1:  Int,
    val  defaults:  Int
) : Function2<Composer?, Int?, Unit> {
    /**
     * The captured fields are vals, so every call reuses the same configuration; only p1 and p2
     * vary, and either may be null, which is passed on as is.
     */
    override fun invoke(p1: Composer?, p2: Int?) {
        // The argument order must match appTabPagerContent15's parameters exactly.
        appTabPagerContent15(
            tabs,initialPage,pagerState,pagerContent,tabLayoutMode,indicatorConfig,tabsEnabled,smoothScroll,scrollThreshold,scrollDuration,throttleTime,userScrollDuration,flingDecay,pageContentPadding,tabSpacing,edgePages,contentModifier,customIndicator,changed,changed1,defaults,p1,p2
        )
    }
}
