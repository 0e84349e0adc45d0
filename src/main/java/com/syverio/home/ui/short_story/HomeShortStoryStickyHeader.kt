/*
 * Draws the sticky header of the short-story list: a grey row with a horizontally scrolling strip
 * of channel tabs and, at its right end, a text label with an arrow. Tab names come from
 * uiState.homeTab and the selected tab from uiState.currentTabIndex. Each tab is drawn by
 * HomeShortStoryTabContent, which receives handleIntent to send taps back as UiIntent. The strip's
 * scroll position lives in lazyRowState, which the caller holds. Tapping the label only calls
 * onClickClassification.
 */
package com.syverio.home.ui.short_story

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorF6
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.home.R

class HomeShortStoryStickyHeader(
    private val uiState: HomeShortStoryContract.UiState,
    private val lazyRowState: LazyListState,
    private val handleIntent: (HomeShortStoryContract.UiIntent) -> Unit,
    private val onClickClassification: () -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // 频道数据
            val state = uiState
            // Names may be null; they are turned into empty strings when passed to each tab below.
            val channelList = state.homeTab.map { it.name }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorF6)
                    .padding(
                        vertical = 16.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the tab strip all the width the trailing label leaves, so the
                // label stays pinned at the right while the tabs scroll in the remaining space.
                LazyRow(
                    modifier = Modifier
                        .weight(1f),
                    state = lazyRowState,
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // There is one tab per homeTab entry. The lambda's index shadows the header's
                    // index parameter, so selection compares each tab's position with
                    // currentTabIndex. For example, tab 2 is selected when currentTabIndex is 2.
                    items(
                        count = state.homeTab.size
                    ) { index ->
                        Box {
                            // Each tab receives the whole name list plus its own position, rather
                            // than a single name.
                            HomeShortStoryTabContent(
                                tabs = channelList.map { it.orEmpty() },
                                index = index,
                                isSelected = index == uiState.currentTabIndex,
                                handleIntent = handleIntent
                            )()
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .debounceClick {
                            // The tap goes straight to the caller's callback; no intent is sent
                            // through handleIntent.
                            onClickClassification.invoke()
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppText(
                        stringResource(R.string.submodule_title_book_all),
                        color = colorThemeWhiteText,
                        fontSize = 12.sp,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The second argument is the image's content description for accessibility.
                    Image(
                        painterResource(com.syverio.businessui.R.drawable.ic_arrow_right_black),
                        "查看所有",
                    )
                }
            }
        }
    }

}
