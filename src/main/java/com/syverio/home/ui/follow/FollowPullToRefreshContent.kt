/*
 * Builds the follow tab's scrolling body as a two-column staggered grid, as a composable lambda
 * run inside a Box. The channel's modules set the order of the first sections: the recommended-KOC
 * row and the post feed, with an ad cell inserted after every five posts. After those sections
 * comes one status row chosen by pageLoadState. Every read of FollowContract.UiState goes through
 * followUiState. Retry and paging send intents through handleIntent with the same vm and scope.
 * The kocListHeight state is handed to KocListItem, and the empty-feed footer reads it to size
 * itself.
 */
package com.syverio.home.ui.follow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.viewinterop.AndroidView
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syverio.ad.AdHelper
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.ReachEndV2
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope

/**
 * All grid state, data and callbacks come in through the constructor, so invoke only lays out
 * items. The BoxScope argument is not used.
 */
internal class FollowPullToRefreshContent(
    private val availableHeight: Dp,
    private val state: LazyStaggeredGridState,
    private val channel: ChannelResp,
    private val uiState: State<FollowContract.UiState>,
    private val density: Density,
    private val vm: FollowVm,
    private val scope: CoroutineScope,
    private val navigator: IAppExternalNavigator,
    private val dataKeys: List<String>,
    private val showAd: MutableState<Boolean>,
    private val onItemClick: (PostResp) -> Unit,
    private val modifier: Modifier,
    private val kocListHeight: MutableState<Dp>
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(boxScope: BoxScope) {
        // The grid's height is fixed to availableHeight. The 56dp bottom padding leaves room below
        // the last row.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(availableHeight),
            state = state,
            contentPadding = PaddingValues(bottom = 56.dp),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {

            // If modulesList is null, no module sections are emitted, but the status row below
            // still is. Module types other than the two handled here add nothing.
            channel.modulesList?.forEach { module ->
                when (module.moduleTypeEnum) {
                    ModuleType.KOC_LIST -> {
                        // The KOC row is skipped entirely while there are no users, so it takes no
                        // space.
                        if (followUiState(uiState).kocUsers.isNotEmpty()) {
                            item(
                                span = StaggeredGridItemSpan.FullLine,
                                content = {
                                    KocListItem(
                                        density,
                                        module,
                                        channel,
                                        uiState,
                                        vm,
                                        scope,
                                        navigator,
                                        kocListHeight
                                    )(this)
                                }
                            )
                        }
                    }

                    ModuleType.FOLLOW_POST_FEED -> {
                        if (followUiState(uiState).data.isNotEmpty()) {

                            // The count adds one ad cell per five posts. For example, 12 posts
                            // give 14 cells; offsets 5 and 11 are ads, and offset 13 maps to post
                            // 13 - 2 = 11.
                            items(
                                count = followUiState(uiState).data.size + followUiState(uiState).data.size / 5,
                                key = { offset ->
                                    val itemIndex = offset + 1
                                    if (itemIndex % 6 == 0) {
                                        // 广告位Key
                                        "ad_${itemIndex / 6}_${channel.id}"
                                    } else {
                                        // 计算真实数据索引
                                        val dataIndex = offset - (itemIndex / 6)
                                        // If dataKeys is shorter than the data, the key falls back
                                        // to a placeholder built from the index and channel id, so
                                        // each key stays distinct.
                                        dataKeys.getOrNull(dataIndex)
                                            ?: "placeholder_${dataIndex}_${channel.id}"
                                    }
                                },
                                itemContent = { offset ->
                                    FollowFeedItem(offset, showAd, uiState, vm, onItemClick, scope)
                                }
                            )
                        } else if (followUiState(uiState).pageLoadState == PageLoadState.Success) {
                            // This branch runs only when the feed is empty after a successful
                            // load, and it shows the no-data footer.
                            item(
                                span = StaggeredGridItemSpan.FullLine,
                                content = { FollowFooterItem(availableHeight, kocListHeight) }
                            )
                        }
                    }

                    else -> Unit
                }
            }

            // The status row is added after all module sections, whatever order the modules come
            // in.
            when (followUiState(uiState).pageLoadState) {
                PageLoadState.Loading -> {
                    item(
                        span = StaggeredGridItemSpan.FullLine,
                        content = { FollowLoadingItem(uiState) }
                    )
                }

                PageLoadState.Failed -> {
                    // A failure with posts already shown adds no row, so the loaded posts stay
                    // visible.
                    if (followUiState(uiState).data.isEmpty()) {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            Box(
                                modifier = modifier
                                    .fillMaxWidth()
                                    .height(availableHeight),
                                contentAlignment = Alignment.Center
                            ) {
                                // Retrying sends Refresh(true) through the same vm and scope used
                                // for paging.
                                LoadError(
                                    onClickRetry = {
                                        handleIntent(
                                            vm,
                                            scope,
                                            FollowContract.UiIntent.Refresh(true)
                                        )
                                    }
                                )
                            }
                        }
                    }
                }

                else -> {
                    // On success, the row under the posts exists only when there are posts. It
                    // shows something only once endReached is set.
                    if (followUiState(uiState).data.isNotEmpty()) {
                        // 显示完整内容并添加加载更多指示器
                        // Show full content with load more indicator
                        item(
                            span = StaggeredGridItemSpan.FullLine,
                            content = { LoadMoreIndicator(uiState) }
                        )
                    }
                }
            }
        }

    }
}

/**
 * Reading State.value here, inside composition or the grid's content lambda, lets Compose track
 * the read and rebuild when the state changes.
 */
internal fun followUiState(uiState: State<FollowContract.UiState>): FollowContract.UiState = uiState.value

/**
 * One cell of the post feed. Every sixth cell is an ad slot, shown once the express ad has loaded;
 * the others map to posts with the ad slots before them subtracted (offset 6 is post 5). Reaching
 * the second-to-last post asks for the next page.
 */
@Composable
private fun FollowFeedItem(
    offset: Int,
    showAd: MutableState<Boolean>,
    uiState: State<FollowContract.UiState>,
    vm: FollowVm,
    onItemClick: (PostResp) -> Unit,
    scope: CoroutineScope,
) {
    val itemIndex = offset + 1
    if (itemIndex % 6 == 0) {
        // While showAd is false, an ad slot still takes its cell and its key but draws nothing.
        if (showAd.value) {
            Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.TopStart) {
                // The factory makes a FrameLayout with a fresh view id and asks AdHelper to fill
                // it. On each update, the old children are removed before showExpressAd runs
                // again.
                AndroidView(factory = { context ->
                    FrameLayout(context).apply {
                        id = View.generateViewId()
                        AdHelper.getInstance().showExpressAd(this)
                    }
                }, modifier = Modifier.fillMaxWidth(), update = { view ->
                    view.removeAllViews()
                    AdHelper.getInstance().showExpressAd(view)
                })
            }
        }
        return
    }
    val dataIndex = offset - itemIndex / 6
    val data = followUiState(uiState).data
    // This guards against offsets past the current data, for example when the list shrinks while
    // the old count is still laid out.
    if (dataIndex < 0 || dataIndex >= data.size) return
    FollowPostItem(data[dataIndex], vm, onItemClick, scope, uiState)()
    // Cells for the last two posts each launch the next-page request. The effect is keyed on
    // dataIndex and data.size, so it runs again only after the list size changes. For example,
    // with 12 posts, the cells for posts 10 and 11 trigger it.
    if (dataIndex >= data.lastIndex - 1) {
        LaunchedEffect(dataIndex, data.size) {
            handleIntent(vm, scope, FollowContract.UiIntent.OnLoadNextPage)
        }
    }
}

/**
 * Shown after a successful load with no posts: the no-data view in the height left under the
 * recommended-KOC row.
 */
@Composable
private fun FollowFooterItem(availableHeight: Dp, kocListHeight: MutableState<Dp>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((availableHeight - kocListHeight.value).coerceAtLeast(0.dp)),
        contentAlignment = Alignment.Center
    ) {
        NoData()
    }
}

/**
 * The first page loads in the middle of an empty grid; later pages load under the posts.
 */
@Composable
private fun FollowLoadingItem(uiState: State<FollowContract.UiState>) {
    if (followUiState(uiState).data.isEmpty()) {
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp), contentAlignment = Alignment.Center) {
            Loading()
        }
    } else {
        Loading()
    }
}

/**
 * Under the loaded posts: the end text once the last page has come.
 */
@Composable
private fun LoadMoreIndicator(uiState: State<FollowContract.UiState>) {
    if (followUiState(uiState).endReached) {
        ReachEndV2()
    }
}
