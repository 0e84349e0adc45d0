/*
 * Shows one channel as a row of sub-tabs above a horizontal pager, with one page per child channel
 * that has modules, and a centred empty view when there are none. The selected sub-tab name lives
 * in the view model's UI state, and both tab clicks and pager page changes send it an
 * OnChangeSubItem intent. A tab click also animates the pager to that page. Each page picks its
 * content composable from the module types of its child channel. The view model is keyed by the
 * channel id, so each channel gets its own instance.
 */
package com.syverio.home.ui.beauty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.syverio.businessui.tab.SubTabItem
import com.syverio.common.util.logI
import com.syverio.design.empty.State
import com.syverio.design.empty.StateView
import com.syverio.home.ui.beauty.BeautyContentContract.UiIntent
import com.syverio.home.ui.beauty.all.BeautyAllContent
import com.syverio.home.ui.beauty.hot.BeautyHotContent
import com.syverio.home.ui.image_feed.ImageFeedContent
import com.syverio.home.ui.video_feed.VideoFeedContent
import com.syverio.model.book.BookResp
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig

import kotlinx.coroutines.launch

private const val TAG = "BeautyContent"

@Composable
fun BeautyContent(
    position: Int,
    param: ChannelResp,
    onItemClick: (PostResp) -> Unit,
    onClickBook: (BookResp) -> Unit,
    onClickPost: (PostResp) -> Unit,
    availableHeight: Dp,
    goToLogin: (JumpLoginConfig) -> Unit,
    refreshState: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: BeautyContentVm = hiltViewModel<BeautyContentVm, BeautyContentVm.Factory>(key = "BeautyContentVm_${param.id}") { factory -> factory.create(param = param) },
) {
    // Keyed on param, so the log runs on first composition and again only when a different channel
    // is passed, not on every recomposition.
    LaunchedEffect(param) {
        logI(TAG, "显示了页面： ${param.channelName}")
    }
    // selectedItem from this state sets the pager's initial page and decides which sub-tab is
    // highlighted.
    val beautyContentState by vm.uiStateFlow.collectAsState()

    // This scope is tied to the composition; it runs the view-model intents and the tab-click
    // scroll animations.
    val scope = rememberCoroutineScope()

    // The intent is built by the caller and handed to the view model as is.
    fun handleIntent(intent: UiIntent) {
        vm.sendUiIntent(scope = scope) { intent }
    }

    // Children whose modulesList is null or empty are dropped, so tabs and pages exist only for
    // children with modules; this is null when param.children is null.
    val children = param.children?.filter { !it.modulesList.isNullOrEmpty() }

    // Example: for children A, B, C and selectedItem "B" this gives 1; with no match, indexOfFirst
    // gives -1, and takeIf turns it into 0, as does a null list.
    val selectedIndex = children?.indexOfFirst {
        it.channelName == beautyContentState.selectedItem
    }?.takeIf { it >= 0 } ?: 0

    // initialPage is only used when the pager state is first remembered, so later changes of
    // selectedIndex do not move the pager. The page-count lambda reads children on each call, so
    // the count follows the filtered list.
    val pagerState = rememberPagerState(initialPage = selectedIndex) {
        children?.size ?: 0
    }
    // Re-runs whenever the pager's current page changes, first composition included, so the view
    // model's selected name follows swipes. The size check keeps the index in range if children
    // got shorter. A null channel name is sent as an empty string.
    LaunchedEffect(pagerState.currentPage) {
        if (children != null && children.size > pagerState.currentPage)
            handleIntent(UiIntent.OnChangeSubItem(children[pagerState.currentPage].channelName ?: ""))
    }
    // One parent, so the empty view and the content overlap; the home pager's page would lay
    // two top-level layouts side by side.
    Box(modifier = Modifier.fillMaxSize()) {
        // The empty view is centred and lifted 30dp. It is visible only when children is null or
        // empty.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            StateView(
                Modifier.offset(y = (-30).dp),
                visible = children.isNullOrEmpty(),
                state = State.Empty())
        }
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .fillMaxWidth()
                    .padding(bottom = 12.dp)
                    .height(36.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Highlighting compares names, not indexes, so two children with the same
                // channelName would both show as selected.
                children?.forEachIndexed { index, it ->
                    SubTabItem(
                        text = it.channelName ?: "",
                        selected = beautyContentState.selectedItem == it.channelName,
                        onClick = {
                            handleIntent(UiIntent.OnChangeSubItem(it.channelName ?: ""))
                            scope.launch {
                                // The intent has already been sent on click. When the pager's
                                // current page changes, the effect above sends OnChangeSubItem
                                // again.
                                pagerState.animateScrollToPage(index)
                            }
                        })
                }
            }

            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(availableHeight),
            ) { page ->
                children?.get(page)?.let {
                    // modulesList is never empty here because of the filter above, so the null
                    // check is the only guard.
                    val model = it.modulesList
                    if (model != null) {
                        // Branches are checked in order and the first match wins. Example: a child
                        // with both IMAGE_1X1 and COLLECTIONS_IMAGE_FEED modules shows
                        // BeautyHotContent.
                        when {
                            model.filter { model -> model.moduleTypeEnum == ModuleType.IMAGE_1X1 }.size > 0 -> {
                                BeautyHotContent(
                                    it,
                                    Modifier.fillMaxSize(),
                                    appExternalNavigator
                                )
                            }

                            model.filter { model -> model.moduleTypeEnum == ModuleType.COLLECTIONS_IMAGE_FEED }.size > 0 -> {
                                // Classification clicks are ignored, and the feed is always marked
                                // as not in the foreground.
                                ImageFeedContent(
                                    index = page,
                                    param = it,
                                    onClickBook = onClickBook,
                                    onClickPost = onClickPost,
                                    onClickClassification = {},
                                    availableHeight = availableHeight,
                                    refreshState = refreshState,
                                    isForeground = false,
                                    appExternalNavigator = appExternalNavigator,
                                )
                            }

                            model.filter { model -> model.moduleTypeEnum == ModuleType.COLLECTIONS_VIDEO_FEED }.size > 0 -> {
                                // The height is passed positionally as availableHeight.value, the
                                // plain number of dp rather than a Dp.
                                VideoFeedContent(
                                    channelIndex = page,
                                    param = it,
                                    onClickBook = onClickBook,
                                    onClickPost = onClickPost,
                                    onClickClassification = {},
                                    availableHeight.value,
                                    refreshState = refreshState,
                                    isForeground = false,
                                    appExternalNavigator = appExternalNavigator,
                                )
                            }

                            else -> BeautyAllContent(
                                param = it,
                                onClickBook = onClickBook,
                                onClickPost = onClickPost,
                                modifier = Modifier.fillMaxSize(),
                                appExternalNavigator = appExternalNavigator,
                            )
                        }
                    }
                }
            }
        }
    }

}
