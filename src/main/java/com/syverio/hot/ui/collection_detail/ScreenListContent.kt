/*
 * Builds the detail screen's lazy column in a fixed order: the main header, the original-work
 * item, an optional recommendation section, then a bottom spacer. Whether the recommendation
 * section appears is decided from uiState.value each time this builder runs.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

internal class ScreenListContent(private val screenWidthDp: Float,private val uiState: State<VideoCollectionDetailContract.UiState>, private val vm: VideoCollectionDetailVm, private val scope: CoroutineScope, private val navigator: IAppExternalNavigator, private val domainColor: MutableState<Color>): (LazyListScope) -> Unit {
    override fun invoke(
        lazyColumn: LazyListScope,
    ) {
        lazyColumn.item {VideoCollectionDetailHeaderItem(
            screenWidthDp = screenWidthDp,
            uiState = uiState,
            vm = vm,
            scope,
            appExternalNavigator = navigator,
            domainColor
        )(this) }
        lazyColumn.item { (HeaderItem(navigator,uiState)).invoke(this) }
        // 推荐列表标题
        if (uiState.value.recommend.isNotEmpty()) {
            // The title and its rows are added together, so the title never shows above an empty
            // list.
            lazyColumn.item(content = VideoCollectionDetailSingletons.recommendTitle)
            // 推荐列表
            val recommend = uiState.value.recommend
            val recommendContent = RecommendItemContent(recommend, navigator)
        // With a null key, rows are keyed by position; NullKey gives every row the same null
        // content type.
        lazyColumn.items(count = recommend.size, key = null, contentType = ContentTypeAt(NullKey,recommend), itemContent = { index -> recommendContent.invoke(this, index) })
        }
        lazyColumn.item(content = VideoCollectionDetailSingletons.bottomSpacer)
        }
    }
