/*
 * Renders the body of the video detail screen. A full-size box shows the detail view only once the
 * state holds data, and the view's callbacks are wired to tracking, navigation and the two view
 * models. Both states are read through their State holders during composition, so new video or
 * comment state reaches the view on recomposition. Intents from the view are sent to VideoDetailVm
 * or CommentListVm through sendUiIntent on the shared coroutine scope.
 */
package com.syverio.hot.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.logE
import com.syverio.event.TrackManager
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import com.syverio.model.commontypes.CountType
import com.syverio.model.post.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen's dependencies so the composable body can be called like a function with only
 * the scaffold padding. itemId is used only as the postId in the back-click tracking event.
 */
internal class VideoDetailScreenContent(
    private val itemId: String,
    private val navigator: DestinationsNavigator,
    private val appExternalNavigator: IAppExternalNavigator,
    private val vm: VideoDetailVm,
    private val scope: CoroutineScope,
    private val commentVm: CommentListVm,
    private val uiState: State<VideoDetailContract.UiState>,
    private val uiCommentState: State<CommentListContract.UiState>
) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Box(
            Modifier
                .fillMaxSize()
        ) {
            // While data is empty the box stays blank, so VideoDetailView and its callbacks do not
            // exist until the first non-empty list arrives; isVisible is then always passed as
            // true.
            if (uiState.value.data.isNotEmpty()) {
                // Back sends a return tracking event and then pops the navigator. Series clicks
                // open the collection. Read clicks send a tracking event and open the book, using
                // empty strings when bookId or itemId is null.
                VideoDetailView(
                    innerPadding = innerPadding,
                    isVisible = true,
                    videoData = uiState.value.data,
                    onBackClick = {
                        TrackManager.getInstance().track(
                            CountType.Action,
                            "post",
                            "post_detail_return",
                            mapOf(
                                "postId" to itemId,
                                "siteId" to AppBuildConfig.siteId,
                            )
                        )
                        navigator.navigateUp()
                    },
                    onSeriesClick = { item ->
                        if (item.recommendV2Dto == null) {
                            // Logged on the Box scope receiver
                            logE(
                                "VideoDetailScreen",
                                "合集数据异常，不跳转合集播放"
                            )
                            // Returns only from the onSeriesClick lambda, so a null recommendV2Dto
                            // logs an error and skips the collection navigation without affecting
                            // the rest of the screen.
                            return@VideoDetailView
                        }
                        appExternalNavigator.navigateToVideoCollection(
                            item.sortOrder,
                            item.collectionId
                        )
                    },
                    onToReadClick = { item ->
                        TrackManager.getInstance().track(
                            CountType.Action,
                            "post",
                            "post_detail_book_click",
                            mapOf(
                                "bookId" to (item.bookId ?: ""),
                                "postId" to (item.itemId ?: ""),
                                "siteId" to AppBuildConfig.siteId,
                                "contentType" to item.contentType.toString(),
                            )
                        )
                        appExternalNavigator.navigateToBook(item.bookId ?: "", item.isLong)
                    },
                    uiState = uiState.value,
                    handleIntent = { intent ->
                        vm.sendUiIntent(scope) { intent }
                    },
                    vm = vm,
                    uiCommentState = uiCommentState.value,
                    handleCommentIntent = { intent -> commentVm.sendUiIntent(scope) { intent } },
                    contentVm = commentVm,
                    appExternalNavigator = appExternalNavigator
                )
            }
        }
    }
}
