package com.syverio.hot.ui

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.compose.PlayerSurface
import coil3.compose.AsyncImage
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.logE
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorThemeWhiteButtonBG
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.hot.R
import com.syverio.hot.animation.LoadingAnimation
import com.syverio.hot.components.VideoButton
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PostType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.post.getKoc
import com.syverio.model.post.isVideoCollection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频详情页面 - 支持竖屏视频观看
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@SuppressLint("ReturnFromAwaitPointerEventScope")
@Composable
fun VideoDetailScreen(
    vm: VideoDetailVm = hiltViewModel<VideoDetailVm>(),
    startVideoId: String,
    onBackClick: () -> Unit,
    onToReadClick: () -> Unit,
    recommendViewModel: HomeFeedViewModel?,
) {

    val uiState by vm.uiState.collectAsState()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val coroutineScope = rememberCoroutineScope()
    val commentState = remember { mutableStateOf(false) }
    // Screen size in pixels is passed to handleSwipeGesture as the swipe thresholds' reference.
    val widthPx = with(LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    val heightPx = with(LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }
    val touchStartX = remember { mutableStateOf(0f) }
    val touchEndX = remember { mutableStateOf(0f) }
    val isSwipeToComment = remember { mutableStateOf(false) }

    HandleUiEffect(effect = vm.effect) {
        when (it) {
            is VideoDetailContract.UiEffect.ShowHandler -> {
                Toast.makeText(context, "执行成功 ${it.toString()}", Toast.LENGTH_SHORT).show()
            }

            is VideoDetailContract.UiEffect.Error -> {
                Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Runs once per screen entry and reads uiState at that moment. locationOperMgcId is sent as
    // empty when not yet loaded.
    LaunchedEffect(Unit) {
        trackWithLifecycle(
            name = TrackValue.siteDetail_show.value,
            eventType = CountType.Page,
            params = mapOf(
                TrackKey.siteId to AppBuildConfig.siteId,
                TrackKey.operMgcId to (uiState.locationOperMgcId ?: ""),
                TrackKey.contentType to PostType.Video.value.toString()
            )
        )
    }

    // Nothing, including the pager and sheet state, is created until listData is non-null.
    uiState.listData?.let {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val pagerState = rememberPagerState(
            initialPage = startVideoId.let {
                // indexOfFirst gives -1 when no item has startVideoId.
                uiState.listData.indexOfFirst { video -> video.id == startVideoId }
            },
            pageCount = { uiState.listData.size })

        // Runs again on each settled page change. It passes the page index, list size and name,
        // plus that page's bookId, or empty when null.
        LaunchedEffect(pagerState.currentPage) {
            if (uiState.listData.isNotEmpty()) {
                recommendViewModel?.updateLocationIndex(Triple(first = pagerState.currentPage, second = it.size, third = context.primaryName))
                recommendViewModel?.updateLocationOperMgcId(uiState.listData.get(pagerState.currentPage)?.bookId ?: "")
            }

        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(pagerState.currentPage) {
                    // Both branches below end with break, so the while loop runs exactly once per
                    // gesture. awaitEachGesture then starts over for the next touch.
                    awaitEachGesture {
                        while (true) {
                            // requireUnconsumed = false lets this parent see the down even after
                            // the VerticalPager consumed it. Horizontal movement is then tracked
                            // alongside vertical paging.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            touchStartX.value = down.position.x
                            // A tap without movement leaves touchEndX equal to touchStartX, so the
                            // computed deltaX is 0.
                            touchEndX.value = touchStartX.value // 初始化为downValue
                            val velocityTracker = VelocityTracker().apply { addPosition(down.uptimeMillis, down.position) }

                            val upOrCancel = drag(down.id) { change ->
                                touchEndX.value = change.position.x
                                velocityTracker.addPosition(change.uptimeMillis, change.position)
                            }
                            //首尾先不处理
                            if ((uiState.listData.size <= pagerState.currentPage ||
                                    uiState.listData.size <= pagerState.currentPage -1 ||
                                    pagerState.currentPage == 0 ) 
                                ) {
                                // Inside this branch the last-page test only holds on page 0 of a
                                // one-item list. Then the swipe is handled directly in the gesture
                                // scope. Page 0 of a longer list ignores horizontal swipes.
                                if( pagerState.currentPage == uiState.listData.size -1  ) {
                                    val (xVel, yVel) = calculateAndLogSwipeVelocity(
                                        touchStartX, touchEndX, coroutineScope, widthPx
                                    )

                                    handleSwipeGesture(
                                        deltaX = touchEndX.value - touchStartX.value,
                                        deltaY = xVel,
                                        widthPx = widthPx,
                                        heightPx = heightPx,
                                        isSwipeToComment,
                                        handleIntent = vm::handleIntent,
                                        coroutineScope = coroutineScope,
                                    )
                                }

                                break
                            }

                            // Reaching here means the check above did not break, so 0 <
                            // currentPage < listData.size and the index lookup stays in range. The
                            // swipe handling is launched in the composition scope, so this gesture
                            // ends at once and the pointer block can wait for the next down.
                            if (upOrCancel != null && pagerState.currentPage.let { uiState.listData[it] } != null) {

                                    coroutineScope.launch {
                                        val (xVel, yVel) = calculateAndLogSwipeVelocity(
                                            touchStartX, touchEndX, coroutineScope, widthPx
                                        )

                                        handleSwipeGesture(
                                            deltaX = touchEndX.value - touchStartX.value,  // 直接计算偏移
                                            deltaY = xVel,  // xVel 传给 y 轴，用于判断评论或上下滑
                                            widthPx = widthPx,
                                            heightPx = heightPx,
                                            isSwipeToComment,
                                            handleIntent = vm::handleIntent,
                                            coroutineScope = coroutineScope,
                                        )
                                    }
                                

                                break
                            }
                        }
                    }
                }
        ) {
            // 使用PagerState控制视频详情切换
            VerticalPager(
                state = pagerState,
                key = { it } // 使用页面位置作为key
            ) { pageIndex ->
                VideoLoadData(
                    modifier = Modifier,
                    uiState = uiState,
                    startVideoId = startVideoId,
                    onBackClick = onBackClick,
                    onToReadClick = onToReadClick,
                    vm = vm,
                    handleIntent = vm::handleIntent,
                    sheetState = sheetState,
                    pageIndex = pageIndex,
                    isSwipeToComment = isSwipeToComment,
                    coroutineScope = coroutineScope
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VideoLoadData(
    modifier: Modifier,
    uiState: VideoDetailContract.UiState,
    startVideoId: String,
    onBackClick: () -> Unit,
    onToReadClick: () -> Unit,
    vm: VideoDetailVm,
    handleIntent: (VideoDetailContract.UiIntent) -> Unit,
    sheetState: SheetState,
    pageIndex: Int,
    isSwipeToComment: MutableState<Boolean>,
    coroutineScope: CoroutineScope
) {
    // pageCount equals listData.size, so pos is always pageIndex. An empty list composes no pages,
    // so the modulo never runs with a zero divisor.
    val pos = pageIndex % uiState.listData.size
    val item = uiState.listData.get(pos)
    val startIndex =
        uiState.listData.indexOfFirst { it.id == startVideoId }
    // On the last page this wraps to the first item. Otherwise it picks the item after
    // startVideoId's position, not after pageIndex, and falls back to the start item when there is
    // none. Example: 5 items starting at index 2 gives pages 0–3 item 3's poster and page 4 item
    // 0's. With no match, startIndex is -1, so startIndex + 1 picks item 0.
    val nextVideo =
        if (pageIndex == uiState.listData.size - 1) uiState.listData.getOrNull(
            0
        ) else uiState.listData.getOrNull(startIndex + 1).let {
            if (it == null) uiState.listData[startIndex] else it
        }

    // Because pageIndex is always below listData.size, showVideo and isActive both come down to
    // currentIndex == pageIndex. Only that page attaches the shared player; the others show
    // nextImg.
    BoxWithConstraints {
        VideoDetailItem(
            modifier = modifier,
            item = item,
            nextImg = nextVideo?.poster ?: "",
            showVideo = (pageIndex >= uiState.listData.size && pageIndex >= uiState.listData.size* 2) || uiState.currentIndex == pageIndex,
            exoPlayer = uiState.exoPlayer,
            height = maxHeight,
            width = maxWidth,
            innerPadding = uiState.innerPadding,
            isActive = pageIndex >= uiState.listData.size && pageIndex >= uiState.listData.size*2 || uiState.currentIndex == pageIndex,
            vm = vm,
            handleIntent = handleIntent,
            sheetState = sheetState,
            uiState = uiState,
            onBackClick = onBackClick,
            onToReadClick = onToReadClick,
            onItemLike = {
                handleIntent(
                    VideoDetailContract.UiIntent.ItemLike(
                        isLike = it
                    )
                )
            },
            onItemFavorite = { itemId, contentType ->
                handleIntent(
                    VideoDetailContract.UiIntent.ItemFavorite(
                        itemId,
                        contentType
                    )
                )
            },
            onClickMoreButton = {
                handleIntent(
                    VideoDetailContract.UiIntent.OnClickMoreButton(
                        item
                    )
                )
            },
            onNavigateToCollectionDetail = {},
            onNavigateToKocProfile = {},
            onNavigateToUserProfile = {},
            onPlayEnd = {
                handleIntent(
                    VideoDetailContract.UiIntent.PreloadNextPageWithIndex(
                        item,
                        pageIndex
                    )
                )
            }
        )
    }
}

/**
 * 视频详情内容 - 支持竖屏视频
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun VideoDetailItem(
    item: PostResp,
    nextImg: String,
    showVideo: Boolean,
    exoPlayer: ExoPlayer,
    height: Dp,
    width: Dp,
    innerPadding: PaddingValues,
    isActive: Boolean,
    vm: VideoDetailVm,
    handleIntent: (VideoDetailContract.UiIntent) -> Unit,
    sheetState: SheetState,
    onBackClick: () -> Unit,
    onToReadClick: () -> Unit,
    modifier: Modifier = Modifier,
    uiState: VideoDetailContract.UiState,
    onItemLike: (Boolean) -> Unit,
    onItemFavorite: (itemId: String, itemType: SubmoduleContentType) -> Unit,
    onClickMoreButton: () -> Unit,
    onNavigateToCollectionDetail: (PostResp) -> Unit,
    onNavigateToKocProfile: (String) -> Unit,
    onNavigateToUserProfile: (String) -> Unit,
    onPlayEnd : () -> Unit,
) {

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // ExoPlayer状态
    val totalDuration = remember { mutableLongStateOf(0L) }
    val currentPosition = remember { mutableLongStateOf(0L) }
    val likedAvatarImgUrls = item.likeUserAvatarList
    val isLoading = remember { mutableStateOf(false) }
    val isVideoPlaying = remember { mutableStateOf(false) }
    val showCover = remember { mutableStateOf(true) } // 控制是否显示封面图

    val isOverflowing = remember { mutableStateOf(false) } // 描述文字是否溢出
    val isExpanded = remember { mutableStateOf(false) }    // 是否展开

    val arrowRotation by remember(isExpanded.value) {
        derivedStateOf {
            if (isExpanded.value) 180f else 0f
        }
    }

    // 点赞动画状态
    var isLottiePlaying by remember { mutableStateOf(false) }
    val isLikeValue = item.isLike ?: 0
    val lottieSpeed = remember { mutableStateOf(1f) }
    var showLottie by remember { mutableStateOf(false) }
    var lottieProgress by remember { mutableFloatStateOf(0f) }
    val lottieComposition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.like))
    val lottieState = animateLottieCompositionAsState(
        composition = lottieComposition.value,
        iterations = 1,
        isPlaying = isLottiePlaying,
        speed = lottieSpeed.value
    )

    // 是否短视频
    val isCompactVideo = remember { mutableStateOf(false) }
    // 视频宽高比
    val aspectRatio = remember { mutableFloatStateOf(16f / 9f) }

    // The counter steps 0.01 every 10 ms, so the heart stays visible for about 100 steps, roughly
    // one second plus scheduling. Then all three flags reset for the next like. The animation
    // itself draws lottieState.progress.
    LaunchedEffect(isLottiePlaying) {
        if (isLottiePlaying) {
            var progress = 0f
            while (progress < 1f) {
                progress += 0.01f
                lottieProgress = progress
                delay(10)
            }
            showLottie = false
            isLottiePlaying = false
            lottieProgress = 0f
        }
    }

    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onIsLoadingChanged(loading: Boolean) {
                isLoading.value = loading
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // This only marks loading when the player is already loading or buffering. Turning
                // on playWhenReady for a ready player does not flash the loader.
                if (playWhenReady && (isLoading.value || exoPlayer.playbackState == Player.STATE_BUFFERING)) {
                    // 显示加载中
                    isLoading.value = true
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        // Ready but paused keeps the cover. Only ready with playWhenReady hides it
                        // and ends loading.
                        if (exoPlayer.playWhenReady) {
                            showCover.value = false
                            // 视频准备就绪且应播放时取消加载状态
                            isLoading.value = false
                        }
                    }

                    Player.STATE_BUFFERING -> {
                        if (exoPlayer.playWhenReady) {
                            isLoading.value = true
                        }
                    }

                    // The cover comes back when playback ends.
                    Player.STATE_ENDED -> {
                        showCover.value = true
                    }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                isVideoPlaying.value = isPlaying

                // Loading follows the playback state only while playing. When playback stops,
                // isLoading stays as the other callbacks left it.
                if (isPlaying && exoPlayer.playbackState == Player.STATE_READY) {
                    isLoading.value = false

                } else if (isPlaying && exoPlayer.playbackState == Player.STATE_BUFFERING) {
                    isLoading.value = true

                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // 获取视频宽高比
                if (videoSize.width > 0 && videoSize.height > 0) {
                    val ratio =
                        videoSize.width.toFloat() / videoSize.height.toFloat()
                    aspectRatio.floatValue = ratio
                }
            }
        }

        exoPlayer.addListener(listener)

        // Every page adds its own listener to the same shared ExoPlayer from uiState. When any
        // page leaves composition, the shared player is stopped and its media items are cleared,
        // not just that page's listener removed. Whatever plays next has to set and prepare media
        // again.
        onDispose {
            exoPlayer.removeListener(listener)
            // 确保停止播放
            exoPlayer.run {
                stop()
                clearMediaItems()
            }
        }
    }

    // Height follows the width at the video's ratio. For a 360 dp width: 16:9 gives 202.5 dp and
    // 9:16 gives 640 dp.
    val videoHeight = remember(aspectRatio.floatValue, width) {
        if (aspectRatio.floatValue > 0f) {
            (width.value / aspectRatio.floatValue).dp
        } else {
            height
        }
    }

    // Keyed on isVideoPlaying, so polling starts when playback starts and the loop exits when it
    // stops. Position is read about once per second, on a frame.
    LaunchedEffect(exoPlayer, isVideoPlaying.value) {
        while (isVideoPlaying.value) {
            withFrameMillis {
                currentPosition.longValue = exoPlayer.currentPosition
                // duration is negative while unknown (C.TIME_UNSET in media3). Coercing it to at
                // least 1 keeps the progress division positive and non-zero.
                totalDuration.longValue = exoPlayer.duration.coerceAtLeast(1)
            }
            delay(1000)
        }
    }

    //上报详情页
    LaunchedEffect(Unit) {
        // Runs each time this page enters composition. A page scrolled back into view after being
        // disposed reports again.
        TrackManager.instance.track(
            CountType.Page,
            "post",
            "post_detail_show",
            mapOf(
                "bookId" to (item.bookId ?: ""),
                "postId" to (item.itemId ?: ""),
                "siteId" to AppBuildConfig.siteId,
                "contentType" to item.contentType.toString()
            )
        )
    }
    // Black behind the active player, dark gray behind posters.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .height(height)
            .background(if (showVideo) Color.Black else Color.DarkGray)
    ) {
        // 视频区域包裹，用于动画过渡
        Box(
            modifier = Modifier
                .fillMaxSize()
                // 尺寸变化动画
                .animateContentSize()
                .clickable {
                    // Any tap on the video area leaves the compact layout.
                    if (isCompactVideo.value) {
                        isCompactVideo.value = false
                    }
                },
        ) {
            if (showVideo) {
                // 短视频时缩小并靠顶部居中，否则居中显示
                val videoModifier = if (isCompactVideo.value) {
                    // A video whose full-width height already fits in 30% of the screen keeps full
                    // width. Otherwise it is shrunk to 30% of the width with the same ratio.
                    // Example: 360×800 dp with a 9:16 video gives videoHeight 640 > 240, so the
                    // box is 108 dp wide and 192 dp tall.
                    if (videoHeight <= height * 0.3f) {
                        Modifier
                            .align(Alignment.TopCenter)
                            .width(width)
                            .height(videoHeight)
                    } else {
                        val targetWidth = width * 0.3f
                        val targetHeight = targetWidth / aspectRatio.floatValue
                        Modifier
                            .align(Alignment.TopCenter)
                            .width(targetWidth)
                            .height(targetHeight)
                    }
                } else {
                    Modifier
                        .align(Alignment.Center)
                        .width(width)
                        .height(videoHeight)
                }

                PlayerSurface(
                    player = exoPlayer,
                    modifier = videoModifier
                        .pointerInput(Unit) {
                            // waitForUpOrCancellation returns null when the pointer is consumed or
                            // leaves the bounds. A drag that scrolls the pager therefore never
                            // toggles playback. Presses held past the long-press timeout are
                            // ignored too.
                            awaitEachGesture {
                                awaitFirstDown(requireUnconsumed = false)
                                val downTime = System.currentTimeMillis()
                                val up = waitForUpOrCancellation()
                                if (up != null) {
                                    val downUpInterval: Long =
                                        System.currentTimeMillis() - downTime
                                    // 短按切换播放/暂停
                                    if (downUpInterval <= viewConfiguration.longPressTimeoutMillis) {
                                        if (isVideoPlaying.value) {
                                            exoPlayer.pause()
                                        } else {
                                            exoPlayer.play()
                                        }
                                        // The flag flips at once so the play icon reacts without
                                        // waiting. onIsPlayingChanged later writes the player's
                                        // real state.
                                        isVideoPlaying.value = !isVideoPlaying.value
                                    }
                                }
                            }
                        },
                    surfaceType = 1
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.DarkGray),
                    contentAlignment = Alignment.Center
                ) {
                    // Pages without the player show nextVideo's poster, or an empty model when
                    // nextVideo is null.
                    AsyncImage(
                        model = nextImg,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            // 暂停状态或加载中显示播放图标和Loading动画
            if ((!isVideoPlaying.value && !isLoading.value)) {
                // The play button shows only while neither playing nor loading, so it never
                // overlaps the loading animation.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clickable {
                            // prepare() is only needed when the player is not ready, for example
                            // idle after stop() in another page's onDispose, or after it ended. A
                            // ready but paused player only needs playWhenReady.
                            if (!exoPlayer.isPlaying && exoPlayer.playbackState != Player.STATE_READY) {
                                exoPlayer.prepare()
                            }
                            exoPlayer.playWhenReady = true
                            // Set before the listener reports playback, so the play icon hides on
                            // the same frame.
                            isVideoPlaying.value = true // 立即设置状态
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_video_play),
                        contentDescription = null,
                        modifier = Modifier.size(52.dp)
                    )
                }
            }
            // 点击时显示大心动画
            if (showLottie) {
                LottieAnimation(
                    composition = lottieComposition.value,
                    progress = lottieState.progress,
                    modifier = Modifier
                        .size(170.dp)
                        .align(Alignment.Center)
                )
            }
            if (isLoading.value) {
                LoadingAnimation(
                    modifier = Modifier
                        .size(70.dp)
                        .align(Alignment.Center),
                    visible = true
                )
            }
        }
        // The top bar, text, buttons and progress bar are hidden in compact mode, leaving only the
        // small video.
        if (!isCompactVideo.value) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = innerPadding.calculateTopPadding())
                        .padding(top = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(R.drawable.ic_white_back),
                        contentDescription = "avatar",
                        modifier = Modifier
                            .padding(12.dp)
                            .size(24.dp)
                            .clickable { onBackClick.invoke() })
                    // 当前视频详情的标题：第N集 + 标题
                    val title = if (item.isVideoCollection())
                        ("第" + item.sortOrder + "集 " + item.title) else ""

                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 5.dp),
                        color = Color.White,
                        fontSize = 16.sp
                    )

                    // 中间占位，把两个按钮挤到最右边
                    Spacer(modifier = Modifier.weight(1f))

                    // 分享按钮
                    Icon(
                        painter = painterResource(id = com.syverio.businessui.R.drawable.ic_share),
                        contentDescription = "分享",
                        tint = Color.White,
                        modifier = Modifier
                            .padding(vertical = 10.dp)
                            .debounceClick {
                                handleIntent(
                                    VideoDetailContract.UiIntent.OnChangeShareDialog(
                                        true
                                    )
                                )
                            }
                    )

                    // 更多按钮
                    Icon(
                        painter = painterResource(id = com.syverio.businessui.R.drawable.ic_more),
                        contentDescription = "more",
                        tint = Color.White,
                        modifier = Modifier
                            .padding(vertical = 10.dp, horizontal = 20.dp)
                            .debounceClick {
                                onClickMoreButton()
                            }
                    )
                }


                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 43.dp)
                            .weight(1f) // 关键：占据主要空间
                            .align(Alignment.Bottom),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The AI tip and its spacing show only when aiIdentify is 1.
                        if (item.aiIdentify == 1) {
                            AppText(
                                text = stringResource(com.syverio.businessui.R.string.ai_tips),
                                fontSize = 12.sp,
                                color = Color.White.copy(alpha = 0.45f),
                                lineHeight = 17.sp
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        // 点击进入剧集详情或作者主页
                        Row(
                            modifier = Modifier.debounceClick {
                                // Collections open the collection detail after tracking. Other
                                // posts open the KOC or user profile by getKoc(), and do nothing
                                // when authorId is null or empty.
                                if (item.isVideoCollection()) {
                                    TrackManager.instance.track(
                                        CountType.Action,
                                        "playVideoAlbum",
                                        "video_album_detail",
                                        mapOf(
                                            "videoAlbumId" to (item.collectionId ?: ""),
                                            "contentType" to item.contentType.toString()
                                        )
                                    )
                                    onNavigateToCollectionDetail(item)
                                } else {
                                    if (item.getKoc()) {
                                        val authorId = item.authorId
                                        if (!authorId.isNullOrEmpty()) {
                                            onNavigateToKocProfile(authorId)
                                        }
                                    } else {
                                        val authorId = item.authorId
                                        if (!authorId.isNullOrEmpty()) {
                                            onNavigateToUserProfile(authorId)
                                        }
                                    }
                                }
                            },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // For collections the collection title stands in the author slot.
                            val authorName =
                                if (item.isVideoCollection()) item.title else item.authorName
                            AppText(
                                text = authorName,
                                fontSize = 18.sp,
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold
                            )
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .size(16.dp),
                                tint = Color.White
                            )
                            // "进入剧集"按钮
                            if (item.isVideoCollection()) {
                                AppText(
                                    text = "进入剧集",
                                    modifier = Modifier
                                        .padding(start = 4.dp)
                                        .background(
                                            Color.Black.copy(alpha = 0.5f),
                                            RoundedCornerShape(6.dp)
                                        )
                                        .padding(horizontal = 8.dp, vertical = 4.dp)
                                        .clickable {
                                            onNavigateToCollectionDetail(
                                                item
                                            )
                                        },
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }
                        if (!item.content.isNullOrEmpty()) {
                            val lineCount = remember { mutableIntStateOf(0) }
                            Box(
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .fillMaxWidth()
                                    .background(
                                        brush = if (isExpanded.value) {
                                            // While expanded, the dark gradient sits behind the
                                            // multi-line text. Collapsed uses a fully transparent
                                            // brush.
                                            Brush.verticalGradient(
                                                colors = listOf(
                                                    Color.Transparent,
                                                    Color(0xFF000000)
                                                )
                                            )
                                        } else {
                                            Brush.verticalGradient(
                                                colors = listOf(
                                                    Color.Transparent,
                                                    Color.Transparent
                                                )
                                            )
                                        }
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The text is captured once for this composition. A later change
                                // to item.content appears only after this block leaves
                                // composition.
                                val contentText = remember { mutableStateOf(item.content ?: "") }
                                Row(verticalAlignment = Alignment.Bottom) {
                                    Text(
                                        text = contentText.value,
                                        modifier = Modifier
                                            .padding(end = 10.dp)
                                            .weight(1f),
                                        color = Color.White.copy(alpha = 0.65f),
                                        fontSize = 13.sp,
                                        lineHeight = 18.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = if (isExpanded.value) Int.MAX_VALUE else 1,
                                        onTextLayout = { result ->
                                            isOverflowing.value =
                                                result.hasVisualOverflow
                                            lineCount.intValue = result.lineCount
                                        }
                                    )
                                    // The label appears once layout has reported at least one
                                    // line. It is "收起" while expanded, "展开" while collapsed and
                                    // clipped, and empty otherwise.
                                    if (lineCount.intValue >= 1)
                                    {
                                        Text(
                                            text = if (isExpanded.value) "收起" else if (isOverflowing.value) "展开" else "",
                                            modifier = Modifier.debounceClick {
                                                isExpanded.value = !isExpanded.value
                                            },
                                            color = Color.White,
                                            fontSize = 12.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Column(
                        modifier = Modifier
                            .padding(end = 12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        val iconRes = if (item.isFavorite == 1) {
                            com.syverio.businessui.R.drawable.ic_video_favorite_v2_checked
                        } else {
                            com.syverio.businessui.R.drawable.ic_video_favorite_v2
                        }
                        val text = item.favoriteCount
                        VideoButton(
                            Modifier,
                            iconRes,
                            text,
                            onClick = {
                                if (!item.itemId.isNullOrEmpty() && item.itemType != null) {
                                    // The check above makes itemId non-empty and itemType non-null
                                    // here.
                                    onItemFavorite(item.itemId ?: "", item.itemType!!.convertToSubmoduleContentType())
                                } else {
                                    logE(
                                        "VideoDetailScreen",
                                        "视频的itemId为空, 不执行收藏操作..."
                                    )
                                }
                            })
                        Spacer(modifier = Modifier.height(16.dp))

                        // 点赞
                        val likeRes = if (item.isLike == 1) {
                            com.syverio.businessui.R.drawable.ic_video_like_v2_checked
                        } else {
                            com.syverio.businessui.R.drawable.ic_video_like_v2
                        }
                        val likeText = item.feedbackLikeCount
                        // The heart only plays when going from not liked to liked. Unliking sends
                        // false with no animation.
                        VideoButton(Modifier, likeRes, likeText, onClick = {
                            val liked = item.isLike == 1
                            if (!liked) {
                                showLottie = true
                                isLottiePlaying = true
                            }
                            onItemLike(!liked)
                        })
                        Spacer(modifier = Modifier.height(16.dp))

                        // 评论
                        VideoButton(Modifier, com.syverio.businessui.R.drawable.ic_video_comment_v2, item.commentCount, onClick = {
                            if (!item.itemId.isNullOrEmpty() || item.itemType == null) {
                                handleIntent(
                                    VideoDetailContract.UiIntent.OnChangeCommentListDialog(
                                        true
                                    )
                                )
                            } else {
                                logE(
                                    "VideoDetailScreen",
                                    "视频的itemId为空, 不执行收藏操作..."
                                )
                            }
                        })

                    }

                }

                // 底部进度条紧贴屏幕底部
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Spacer(modifier = Modifier.height(24.dp))

                    // The clamp keeps progress within 0..1. For example, a position of 30 000 ms
                    // against 60 000 ms gives 0.5.
                    val progress =
                        if (totalDuration.longValue > 0) {
                            (currentPosition.longValue.toFloat() / totalDuration.longValue.toFloat()).coerceIn(
                                0f,
                                1f
                            )
                        } else {
                            0f
                        }
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(3.dp)
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(1.5.dp)),
                        color = ColorThemeWhiteButtonBG,
                        trackColor = Color.White.copy(alpha = 0.1f)
                    )

                    // 剧集选集入口
                    if (item.isVideoCollection()) {
                        Spacer(modifier = Modifier.height(28.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(36.dp)
                                .background(Color.Black.copy(alpha = 0.51f), CircleShape)
                                .padding(start = 16.dp, end = 12.dp)
                                .debounceClick {
                                    // The select event is tracked before the dialog opens.
                                    TrackManager.instance.track(
                                        CountType.Action,
                                        "playVideoAlbum",
                                        "video_album_select",
                                        mapOf(
                                            "videoAlbumId" to (item.collectionId ?: ""),
                                            "contentType" to item.contentType.toString()
                                        )
                                    )
                                    handleIntent(
                                        VideoDetailContract.UiIntent.ToggleCollectionDialog(
                                            true
                                        )
                                    )
                                },
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            AppText(
                                text = stringResource(
                                    com.syverio.businessui.R.string.video_collection_text,
                                    item.sortOrder,
                                    item.sortTotal
                                ),
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.W400,
                                letterSpacing = (-0.3).sp
                            )
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowUp,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}
