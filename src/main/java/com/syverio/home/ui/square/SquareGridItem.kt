/*
 * Renders one cell of the square screen's staggered grid, where ad slots are interleaved with
 * posts. An ad cell shows an express ad inside a FrameLayout, but only while showAd is true. Every
 * other cell is mapped back to an index in the data list. It reports a post_show event when it
 * appears, draws the post card, and asks for the next page when it is near the end of the list.
 */
package com.syverio.home.ui.square

import android.view.View
import android.widget.FrameLayout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.syverio.ad.AdHelper
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.model.post.PostResp

import kotlinx.coroutines.CoroutineScope

internal class SquareGridItem(private val showAd: MutableState<Boolean>, private val uiState: State<HomeSquareContract.UiState>, private val vm: HomeSquareVM, private val onItemClick: (PostResp) -> Unit, private val scope: CoroutineScope) {
    @Composable
    operator fun invoke(scope_: LazyStaggeredGridItemScope, index: Int) {
        val itemIndex = index + 1
        // 每第 6 格为广告位，其余格按顺序映射到数据项。
        val isAdPosition = itemIndex % 6 == 0
        if (isAdPosition) {
            // 广告位
            if (showAd.value) {
                Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.TopStart) {
                    // The factory shows the ad when the view is created. The update block clears
                    // the old children before showing the ad again, so repeated updates do not
                    // stack ad views.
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
        // Subtracts the ad slots that come before this cell. Index 7 gives itemIndex 8, and 8 / 6
        // = 1, so dataIndex is 6. Index 4 gives itemIndex 5, and 5 / 6 = 0, so dataIndex is 4.
        val dataIndex = index - itemIndex / 6
        // A cell that maps outside the current data draws nothing instead of failing on the list
        // lookup.
        if (dataIndex < 0 || dataIndex >= uiState.value.data.size) return
        val item = uiState.value.data[dataIndex]
        // The onAppear event carries the post id (an empty string when null), the build's siteId
        // and the item's contentType.
        VisibilityAwareBox(onAppear = {
            com.syverio.event.TrackManager.getInstance().track(
                com.syverio.model.commontypes.CountType.Page,
                "post",
                "post_show",
                mapOf("postId" to (item.itemId ?: ""), "siteId" to com.syverio.common.AppBuildConfig.siteId, "contentType" to item.contentType.toString()),
            )
        }) {
            PostCardContent(item, vm, onItemClick, scope, uiState)()
        }

        // 显示到倒数第二项附近时加载下一页。
        if (dataIndex >= uiState.value.data.lastIndex - 1) {
            // This runs each time one of the last two posts composes. With 10 posts, for example,
            // that happens at dataIndex 8 or 9.
            handleIntent(vm, scope, HomeSquareContract.UiIntent.OnLoadNextPage)
        }
    }
}
