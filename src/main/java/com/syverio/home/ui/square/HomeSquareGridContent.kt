/*
 * Renders one channel's posts as a two-column staggered grid that also holds ad slots, as the body
 * of a box with a BoxScope receiver. Each sixth position is an ad slot with its own key, and every
 * other position maps back to a post index. Each slot is drawn by HomeSquareItemsContent from the
 * shared uiState, showAd and vm. A single full-width footer is then picked from pageLoadState.
 */
package com.syverio.home.ui.square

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syverio.businessui.state.LoadError
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp

import kotlinx.coroutines.CoroutineScope

internal class HomeSquareGridContent(
    private val availableHeight: Dp,
    private val state: LazyStaggeredGridState,
    private val uiState: State<HomeSquareContract.UiState>,
    private val param: ChannelResp,
    private val dataKeys: List<String>,
    private val showAd: MutableState<Boolean>,
    private val vm: HomeSquareVM,
    private val onItemClick: (PostResp) -> Unit,
    private val scope: CoroutineScope,
    private val modifier: Modifier,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(pullToRefreshBox: BoxScope) {
        // The grid builds on a fresh Modifier with a fixed height of availableHeight; the passed
        // modifier is applied only to the full-screen error box.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .height(availableHeight),
            state = state,
            contentPadding = PaddingValues(bottom = 100.dp),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // 使用 key 函数来强制 Compose 识别数据位置
            items(
                count = uiState.value.data.size + uiState.value.data.size / 5, // 动态计算总数
                key = { index ->
                    if ((index + 1) % 6 == 0) {
                        "ad_${(index + 1) / 6}_${param.id}"
                    } else {
                        // One ad slot is inserted for every five posts. For 10 posts the count is
                        // 10 + 2 = 12; indexes 5 and 11 become "ad_1_<id>" and "ad_2_<id>", and
                        // index 6 maps to post 6 - 7/6 = 5.
                        val dataIndex = index - (index + 1) / 6
                        // If dataKeys is shorter than the data, a placeholder key built from the
                        // post index and channel id keeps each key unique.
                        dataKeys.getOrElse(dataIndex) { "placeholder_${dataIndex}_${param.id}" }
                    }
                }
            ) { index ->
                HomeSquareItemsContent(
                    index = index,
                    showAd = showAd,
                    uiState = uiState,
                    vm = vm,
                    onItemClick = onItemClick,
                    scope = scope
                )
            }

            // Exactly one footer item, or none, is added after the posts, based on the page load
            // state.
            when (uiState.value.pageLoadState) {
                PageLoadState.Loading -> {
                    item(span = StaggeredGridItemSpan.FullLine) {
                        HomeSquareLoadingContent(uiState)
                    }
                }

                PageLoadState.Failed -> { // 加载失败
                    // When posts are already shown, a failed load adds no footer at all.
                    if (uiState.value.data.isEmpty()) {  // 列表为空时,全屏显示加载错误及重试按钮
                        item(span = StaggeredGridItemSpan.FullLine) {
                            Box(
                                modifier = modifier
                                    .fillMaxWidth()
                                    .height(availableHeight),
                                contentAlignment = Alignment.Center
                            ) {
                                // Retry sends a Refresh(true) intent through the view model in the
                                // given scope.
                                LoadError { vm.handleIntent(scope, HomeSquareContract.UiIntent.Refresh(true)) }
                            }
                        }
                    }
                }

                else -> {
                    item(span = StaggeredGridItemSpan.FullLine) {
                        // Every remaining load state shows the end-of-list marker.
                        LoadEnd()
                    }
                }

            }
        }
    }

}
