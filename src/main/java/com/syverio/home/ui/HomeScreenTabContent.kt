/*
 * Renders one tab in a lazy list of channels. It looks up the channel at the given index and marks
 * it selected when that index equals the current tab index. Clicks pass that channel to the
 * supplied callback. It also logs a page-type show event with the channel name and site id.
 */
package com.syverio.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.CountType

class HomeScreenTabContent(
    private val tabs: List<ChannelResp>,
    private val currentTabIndex: Int,
    private val onClickTab: (ChannelResp) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside tabs, so the caller's item count must match tabs.size.
        val resp = tabs[index]
        val selected = index == currentTabIndex
        TabItem(
            name = resp.channelName ?: "？？？",
            isSelect = selected,
            onClick = remember(onClickTab, resp) {
                {
                    onClickTab(resp)
                }
            }
        )

        // Runs once when this item enters composition, and again only if its channel changes.
        LaunchedEffect(resp) {
            TrackManager.getInstance().track(
                countType = CountType.Page,
                pageCode = "discover",
                code = "discover_channelName_show",
                mapOf(
                    "channelName" to (resp.channelName ?: "?"),
                    "siteId" to AppBuildConfig.siteId
                )
            )
        }
    }
}
