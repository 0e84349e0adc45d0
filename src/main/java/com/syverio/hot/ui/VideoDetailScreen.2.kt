package com.syverio.hot.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import com.syverio.businessui.dialog.ShareDialog
import com.syverio.businessui.dialog.ShareParams
import com.syverio.businessui.dialog.UnlistConfirmDialog
import com.syverio.common.AppBuildConfig
import com.syverio.hot.collection.VideoCollectionDialog
import com.syverio.hot.comment.CommentInputDialog
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListDialog
import com.syverio.hot.comment.CommentListVm
import com.syverio.hot.comment.CommentReplyDialog
import com.syverio.hot.feedback.FeedbackDialog
import com.syverio.model.post.PostResp
import com.syverio.model.post.isLong
import com.syverio.model.request.ItemType
import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc

/**
 * Full-screen vertical video feed. All pages share one player, and every dialog below acts on the
 * video at currentPlayingIndex.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun VideoDetailView(
    innerPadding: PaddingValues,
    isVisible: Boolean,
    videoData: List<PostResp>,
    onBackClick: () -> Unit,
    onSeriesClick: (VideoCollectionResp.VideoCollectionItemResp) -> Unit,
    onToReadClick: (PostResp) -> Unit,
    uiState: VideoDetailContract.UiState,
    handleIntent: (VideoDetailContract.UiIntent) -> Unit,
    vm: VideoDetailVm,
    uiCommentState: CommentListContract.UiState,
    handleCommentIntent: (CommentListContract.UiIntent) -> Unit,
    contentVm: CommentListVm,
    appExternalNavigator: IAppExternalNavigator,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val commentListSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This factory is rebuilt on every recomposition, but only the one from the first composition
    // reaches the player because the builder runs inside remember. Extension decoders are
    // preferred, and decoder fallback lets another decoder be tried if the first fails to start.
    val renderersFactory = DefaultRenderersFactory(context).apply {
        setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        setEnableDecoderFallback(true)
    }
    // One player is kept for the whole pager and survives recomposition. It is released only in
    // the onDispose below.
    val player = remember {
        ExoPlayer.Builder(
            context,
            renderersFactory
        ).build().apply {
            // Playback starts as soon as media is ready, and the current item loops instead of
            // advancing.
            playWhenReady = true
            repeatMode = Player.REPEAT_MODE_ONE
        }
    }
    val layoutConfig = LocalWindowInfo.current
    val density = LocalDensity.current
    // Window height in dp plus the top inset. For example, 2400 px at density 3 gives 800 dp, and
    // a 24 dp top padding makes 824 dp.
    val topHeightWithPadding =
        with(density) { layoutConfig.containerSize.height.toDp() } + innerPadding.calculateTopPadding()
    val pageWidth = with(density) { layoutConfig.containerSize.width.toDp() }
    // The page count is read through a lambda, so the pager picks up items appended by the
    // next-page load.
    val state = rememberPagerState(pageCount = { videoData.size })
    // The state object, not its value, is handed to the helpers. Their callbacks then read the
    // index as it is when they run.
    val currentPlayingIndexState = remember { mutableIntStateOf(0) }
    var currentPlayingIndex by currentPlayingIndexState
    var pullDownOffset by remember { mutableFloatStateOf(0f) }
    // At density 3 this is 300 px of downward drag.
    val pullDownThreshold = with(density) { 100.dp.toPx() }
    // Keyed on the page, so the next page is requested once per arrival on the last item. For an
    // empty list, size - 1 is -1 and never matches.
    LaunchedEffect(state.currentPage) {
        if (state.currentPage == videoData.size - 1) {
            handleIntent(VideoDetailContract.UiIntent.OnLoadNextPage)
        }
    }
    // 监听页面变化以管理视频播放
    LaunchedEffect(state.currentPage) {
        // The dialogs index videoData with this value, so it must stay within the list's bounds.
        currentPlayingIndex = state.currentPage
        playVideoAtIndex(currentPlayingIndex, videoData, player)
        //合集请求
        val collectionId = videoData[currentPlayingIndex].collectionId
        // Collection videos are requested only when the current video has a non-empty
        // collectionId.
        if (!collectionId.isNullOrEmpty()) {
            handleIntent(VideoDetailContract.UiIntent.OnLoadCollectionVideo(collectionId))
        }
    }
    // 初始化第一个视频播放
    LaunchedEffect(Unit) {
        // Both Unit-keyed effects start in declaration order, so a saved position restored below
        // replaces this first item.
        if (videoData.isNotEmpty()) {
            playVideoAtIndex(0, videoData, player)
        }
    }
    // 定位到 vm 记录的视频位置
    LaunchedEffect(Unit) {
        val index = vm.currentVideoIndex
        // -1 means no saved position. Out-of-range values are ignored, so a saved index from a
        // longer list does not scroll.
        if (index != -1 && index >= 0 && index < videoData.size) {
            // Scrolling changes currentPage, which also re-runs the page effect above and updates
            // currentPlayingIndex.
            state.animateScrollToPage(index)
            playVideoAtIndex(index, videoData, player)
        }
    }
    // 处理生命周期事件和资源清理
    DisposableEffect(lifecycleOwner) {
        observeLifecycleAndPlayer(
            lifecycleOwner,
            player,
            videoData,
            currentPlayingIndexState,
            this
        )
    }
    // Unit key: this runs only when the view leaves composition. The player is stopped and cleared
    // before release.
    DisposableEffect(Unit) {
        onDispose {
            player.stop()
            player.clearMediaItems()
            player.release()
        }
    }
    // 主要布局
    Box(
        modifier = Modifier
            .fillMaxSize()
            // 第一页下拉超过阈值时刷新
            .pointerInput(Unit) {
                // The offset is reset at every drag start and end, so distance never carries over
                // between gestures.
                detectDragGestures(
                    onDragStart = { pullDownOffset = 0f },
                    onDragEnd = {
                        if (pullDownOffset >= pullDownThreshold) {
                            handleIntent(VideoDetailContract.UiIntent.Refresh)
                        }
                        pullDownOffset = 0f
                    }
                ) { change, dragAmount ->
                    // 只有在第一页且向下拖拽时才处理
                    if (state.currentPage == 0 && state.currentPageOffsetFraction == 0f && dragAmount.y > 0) {
                        // Only downward steps are added, taken only on a settled first page. An
                        // upward jitter therefore never lowers the total.
                        pullDownOffset += dragAmount.y
                        change.consume()
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // 垂直页面视图
        VerticalPager(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            state = state,
        ) { pageIndex ->
            VideoDetailPage(
                pageIndex = pageIndex,
                videoData = videoData,
                state = state,
                player = player,
                topHeightWithPadding = topHeightWithPadding,
                pageWidth = pageWidth,
                innerPadding = innerPadding,
                isVisible = isVisible,
                vm = vm,
                handleIntent = handleIntent,
                commentListSheetState = commentListSheetState,
                onBackClick = onBackClick,
                onToReadClick = onToReadClick,
                uiState = uiState,
                appExternalNavigator = appExternalNavigator,
                scope = scope,
            )
        }
        // Every dialog from here reads videoData at currentPlayingIndex, so the list must still
        // hold that index while one is shown.
        if (uiState.isShowCollectionDialog()) {
            VideoCollectionDialog(
                state = commentListSheetState,
                data = uiState.collectionData,
                sortOrder = videoData[currentPlayingIndex].sortOrder,
                curVideoInfo = videoData[currentPlayingIndex],
                onDismissRequest = { handleIntent(VideoDetailContract.UiIntent.ToggleCollectionDialog(false)) },
                onItemClick = {
                    onSeriesClick(it)
                    handleIntent(VideoDetailContract.UiIntent.ToggleCollectionDialog(false))
                },
                onToRead = {
                    appExternalNavigator.navigateToBook(
                        it.bookId ?: "",
                        it.isLong()
                    )
                    handleIntent(VideoDetailContract.UiIntent.ToggleCollectionDialog(false))
                }
            )
        }
        // Null title or content becomes an empty string. The link is the share base URL plus
        // "/video?id=" plus the item id.
        if (uiState.isShowShareDialog()) {
            ShareDialog(
                shareParams = ShareParams(
                    videoData[currentPlayingIndex].title ?: "",
                    videoData[currentPlayingIndex].content ?: "",
                    AppBuildConfig.baseUrlShare + "/video?id=" + videoData[currentPlayingIndex].itemId,
                    ""
                )
            ) {
                handleIntent(VideoDetailContract.UiIntent.OnChangeShareDialog(false))
            }
        }
        if (uiState.isShowCommentListDialog()) {
            // A null item id is passed as an empty string.
            val curItemId = videoData[currentPlayingIndex].itemId ?: ""
            CommentListDialog(
                itemId = curItemId,
                contentViewModel = contentVm,
                onInputClick = {
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                },
                onCommentInputSend = {
                    handleCommentIntent(CommentListContract.UiIntent.OnSetComment(it))
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                },
                onCommentLongClick = {
                    handleCommentIntent(
                        CommentListContract.UiIntent.OnShowReplyDialog(
                            true,
                            mComment = it
                        )
                    )
                },
                onReplyLongClick = {
                    if (it.userId == uiCommentState.userId) {
                        // Long-pressing a reply opens the action dialog only for the reply's
                        // author. Top-level comments open it for anyone.
                        handleCommentIntent(
                            CommentListContract.UiIntent.OnShowReplyDialog(
                                true,
                                mCommentReply = it,
                            )
                        )
                    }
                },
                onCommentNumberChange = { itemId, number ->
                    handleIntent(VideoDetailContract.UiIntent.OnChangeCommentNumber(itemId, number))
                },
                onToRegister = {
                    appExternalNavigator.navigateToLogin(
                        JumpLoginConfig(
                            JumpLoginSrc.Main,
                            JumpLoginDst.Main,
                            isTransparentEnable = true,
                        ),
                        "请登录后再评论"
                    )
                }
            ) {
                handleIntent(VideoDetailContract.UiIntent.OnChangeCommentListDialog(false))
            }
        }

        // Always composed, with visibility passed in. Dismissing clears the comment and reply
        // targets before hiding, so a later open does not reuse an old target.
        CommentInputDialog(
            uiCommentState.isShowCommentInputDialog(),
            onDismissRequest = {
                handleCommentIntent(CommentListContract.UiIntent.OnSetComment(null))
                handleCommentIntent(CommentListContract.UiIntent.OnSetReply(null))
                handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(false))
            }
        ) { comment ->
            onCommentInputChanged(handleCommentIntent, videoData, currentPlayingIndexState, comment)
        }

        if (uiCommentState.isShowReplyDialog()) {
            // Like is offered only when no reply is selected. Delete is offered when the selected
            // comment or reply belongs to the current user.
            CommentReplyDialog(
                showLikeButton = uiCommentState.currentClickCommentReply == null,
                showDeleteButton = uiCommentState.currentClickComment?.userId == uiCommentState.userId ||
                        uiCommentState.currentClickCommentReply?.userId == uiCommentState.userId,
                onReplyClick = {
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                    handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(false))
                },
                onDeleteClick = {
                    uiCommentState.currentClickComment?.id?.let {
                        // The false flag marks a top-level comment.
                        handleCommentIntent(
                            CommentListContract.UiIntent.OnDeleteComment(
                                it,
                                false
                            )
                        )
                    }
                    uiCommentState.currentClickCommentReply?.id?.let {
                        // The true flag marks a reply. If both a comment and a reply are set, both
                        // delete intents are sent.
                        handleCommentIntent(
                            CommentListContract.UiIntent.OnDeleteComment(
                                it,
                                true
                            )
                        )
                    }
                }
            ) {
                handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(false))
            }
        }
        // This and the unlist dialog are always composed, with a visibility flag. They read the
        // current item on each recomposition.
        FeedbackDialog(
            uiState.isShowFeedback(),
            false,
            curItemId = videoData[currentPlayingIndex].itemId.orEmpty(),
            itemType = ItemType.VIDEO,
            isActive = videoData[currentPlayingIndex].isActive(),
            onItemClick = {
                onFeedbackItemClick(
                    handleIntent,
                    videoData,
                    currentPlayingIndexState
                )
            }
        ) {
            handleIntent(VideoDetailContract.UiIntent.OnShowFeedback(false))
        }
        UnlistConfirmDialog(
            uiState.isShowUnlistDialog(),
            curItemId = videoData[currentPlayingIndex].itemId.orEmpty(),
            isActive = videoData[currentPlayingIndex].isActive(),
            itemType = ItemType.VIDEO,
            onItemClick = {
                onUnlistItemClick(
                    handleIntent,
                    videoData,
                    currentPlayingIndexState
                )
            }
        ) {
            handleIntent(VideoDetailContract.UiIntent.OnShowUnlistDialog(false))
        }
    }

}
