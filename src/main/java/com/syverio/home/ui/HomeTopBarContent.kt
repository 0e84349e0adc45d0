/*
 * Renders the channel tab row and top-bar actions from the current UiState, and turns taps into
 * intents, tracking events and navigation. A channel tap is mapped back to its index in
 * channelAndSubmodule and sent as UpdateTabSelected through handleIntent. The category button
 * opens the ranking screen. The search button opens search with a label chosen from the module
 * types of the selected channel.
 */
package com.syverio.home.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.model.common.ModuleType
import com.syverio.model.commontypes.CountType
import com.ramcosta.composedestinations.generated.home.destinations.RankingScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.SearchScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

internal class HomeTopBarContent(
    private val lazyRowState: LazyListState,
    private val uiState: State<HomeContract.UiState>,
    private val vm: HomeVM,
    private val scope: CoroutineScope,
    private val navigator: DestinationsNavigator
) {
    @Composable
    operator fun invoke() {
        // Both values are read from the State during composition, so a new UiState recomposes the
        // bar with the new selection and list.
        val currentTabIndex = uiState.value.currentTabIndex
        val channelAndSubmodule = uiState.value.channelAndSubmodule
        val lazyRowState = lazyRowState
        // In onChannelClick, indexOf matches by equality and returns -1 when the tapped item is
        // missing from the latest list. coerceAtLeast(0) turns that -1 into the first tab instead
        // of an invalid index.
        TopBar(
            selectedIndex = currentTabIndex,
            list = channelAndSubmodule,
            state = lazyRowState,
            onChannelClick = { clickTab ->
                val clickTabIndex = uiState.value.channelAndSubmodule.indexOf(clickTab).coerceAtLeast(0)
                handleIntent(
                    vm,
                    scope,
                    HomeContract.UiIntent.UpdateTabSelected(clickTabIndex)
                )
                // 标签点击埋点
                TrackManager.getInstance().track(
                    countType = CountType.Action,
                    pageCode = "discover",
                    code = "discover_channelName_click",
                    param = mapOf(
                        "channelName" to (clickTab.channelName ?: ""),
                        "siteId" to AppBuildConfig.siteId
                    )
                )
            },
            onClickCategory = {
                navigator.navigate(RankingScreenDestination)
            },
            onSearch = { onSearchClick(vm, navigator, uiState) },
            onClickHeader = { }
        )
    }

    /**
     * uiState is read when the tap happens, not during composition, so the label follows whichever
     * tab is selected at the moment search is pressed.
     */
    private fun onSearchClick(
        vm: HomeVM,
        navigator: DestinationsNavigator,
        uiState: State<HomeContract.UiState>
    ) {

        // getOrNull returns null when currentTabIndex is out of range or the list is empty, which
        // makes every branch below fall through to the default label.
        val currentChannel =
            uiState.value.channelAndSubmodule.getOrNull(uiState.value.currentTabIndex)
        // Branches are checked in order, so a channel that has both book and video modules gets
        // the book label. For example, a channel with only COLLECTIONS_IMAGE_FEED fails the first
        // two checks and gets the third label.
        val search = when {
            currentChannel != null && vm.hasModuleTypeAny(
                currentChannel,
                ModuleType.BOOK_FEED_V1,
                ModuleType.BOOK_FEED
            ) -> {
                "短故事"
            }

            currentChannel != null && vm.hasModuleTypeAny(
                currentChannel,
                ModuleType.COLLECTIONS_VIDEO_FEED
            ) -> {
                "短剧"
            }

            currentChannel != null && vm.hasModuleTypeAny(
                currentChannel,
                ModuleType.COLLECTIONS_IMAGE_FEED
            ) -> {
                "美图"
            }

            else -> "短故事"
        }
        // The chosen label is passed as the search destination's argument.
        navigator.navigate(SearchScreenDestination(search))
    }
}
