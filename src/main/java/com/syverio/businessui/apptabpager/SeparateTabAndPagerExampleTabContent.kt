package com.syverio.businessui.apptabpager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

@Composable
internal fun SeparateTabAndPagerExampleTabContent(
    selectedTabIndex: MutableIntState
): @Composable (index: Int, item: String) -> Unit {
    return { index, item ->
        // Keep the selected tab index in sync with the shown page
        if (selectedTabIndex.intValue != index) {
            // Written during composition by whichever page composes; an already matching value is
            // skipped.
            selectedTabIndex.intValue = index
        }

        TabPageContent(item)
    }
}
