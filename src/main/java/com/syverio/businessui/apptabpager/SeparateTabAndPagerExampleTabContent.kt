package com.syverio.businessui.apptabpager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

@Composable
internal fun SeparateTabAndPagerExampleTabContent(
    selectedTabIndex: MutableIntState,
    pagerState: PagerState
): @Composable (index: Int, item: String) -> Unit {
    return { index, item ->
        // Keep the selected tab index in sync with the shown page
        if (index == pagerState.currentPage && selectedTabIndex.intValue != index) {
            // Written during composition only by the page the pager shows; neighbouring and
            // prefetched pages, and an already matching value, are skipped.
            selectedTabIndex.intValue = index
        }

        TabPageContent(item)
    }
}
