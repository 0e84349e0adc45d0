package com.syverio.hot.collection

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.syverio.android.activity.toggleStatusBar
import com.syverio.businessui.R
import com.syverio.businessui.dialog.UnlistConfirmDialog
import com.syverio.businessui.video.ReusableVideoPlayer
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.businessui.video.VideoProgressBar
import com.syverio.common.util.logE
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.hot.animation.LoadingAnimation
import com.syverio.hot.components.LandscapeEpisodeDialog
import com.syverio.hot.components.VideoButton
import com.syverio.hot.components.VideoLandscapeOverlay
import com.syverio.hot.components.VideoSource
import com.syverio.hot.feedback.FeedbackDialog
import com.syverio.model.commontypes.CountType
import com.syverio.model.post.PostResp
import com.syverio.model.post.getFavorite
import com.syverio.model.post.getLike
import com.syverio.model.request.ItemType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// One item of the video collection: the player, the like animation, the landscape overlay
// and the portrait detail layer with its action buttons and progress bar.
@Composable
fun VideoDetailItem(
    item: PostResp,
    currentEpisode: Int,
    totalEpisodes: Int,
    dataList: List<PostResp>,
    videoHeight: Dp,
    isShowMultiplierDialog: Boolean,
    isFullScreen: Boolean,
    isMuted: Boolean,
    playerVm: VideoPlayerPoolVm,
    isBlackBackground: Boolean,
    screenHeight: Dp,
    screenWidth: Dp,
    innerPadding: PaddingValues,
    onBackClick: () -> Unit,
    onToReadClick: () -> Unit,
    uiState: VideoCollectionContract.UiState,
    handleIntent: (VideoCollectionContract.UiIntent) -> Unit,
    onItemLike: (like: Boolean) -> Unit,
    onItemFavorite: (String) -> Unit,
    onNavigateToCollectionDetail: (PostResp) -> Unit,
    onPlayEnded: () -> Unit,
    onClickMoreButton: () -> Unit,
    onFullScreen: (Boolean) -> Unit,
    onClickEpisode: (index: Int) -> Unit,
    onClickMultiplier: () -> Unit,
) {
    val context = LocalContext.current
    val activity = LocalActivity.current

    val videoURL = item.auto?.video?.videoURL
    val player = playerVm.getOrCreatePlayer(
        context = context,
        videoUrl = videoURL ?: "",
    )
    // totalDuration and currentDurationLong come from the player's progress callback.
    // currentDuration holds only the position being dragged while isScrubbing is true.
    var totalDuration by remember { mutableLongStateOf(0L) }
    var isScrubbing by remember { mutableStateOf(false) }
    var currentDuration by remember { mutableLongStateOf(0L) }
    var currentDurationLong by remember { mutableLongStateOf(0L) }
    var clearScreen by remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    var isExpanded by remember { mutableStateOf(false) }
    var isShowLike by remember { mutableStateOf(false) }
    val lottieSpeed by remember { mutableFloatStateOf(1f) }
    var isShowLottie by remember { mutableStateOf(false) }
    var progressLottie by remember { mutableFloatStateOf(0f) }
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.like))
    // Positional arguments are isPlaying = isShowLike and restartOnPlay = true, so each time
    // isShowLike turns true the animation starts again from its first frame and plays once.
    val progresslikeLottie by animateLottieCompositionAsState(
        composition,
        isShowLike,
        true,
        speed = lottieSpeed,
        iterations = 1,
    )
    var showAnthology by remember { mutableStateOf(false) }
    // In portrait, scrubbing the progress bar clears the detail layer and ending the scrub brings
    // it back. This overwrites any state set by the clear-screen button. In fullscreen the effect
    // leaves clearScreen untouched.
    LaunchedEffect(isScrubbing, isFullScreen) {
        if (!isFullScreen) {
            clearScreen = isScrubbing
        }
    }
    // Runs a fixed timer of about 100 steps of 0.01 with a 10 ms delay each, so roughly one second
    // or a little more, then hides the like animation. Resetting isShowLike to false is what lets
    // the next like restart this effect, since it is keyed on that flag.
    LaunchedEffect(isShowLike) {
        if (isShowLike) {
            var lottieFrame = 0f
            while (lottieFrame < 1f) {
                lottieFrame += 0.01f
                progressLottie = lottieFrame
                delay(10L)
            }
            isShowLottie = false
            isShowLike = false
            progressLottie = 0f
        }
    }
    var scaleVideo by remember { mutableStateOf(false) }
    var landscapeEpisodeDialogShow by remember {
        mutableStateOf(false)
    }
    var clearScreenLandscape by remember { mutableStateOf(false) }
    // A counter whose only job is to restart the clear-screen effect. Its value is never read for
    // anything else.
    var clearScreenTrigger by remember { mutableStateOf(0) }
    val clearScreenTask = remember { mutableStateOf<Job?>(null) }
    // scaleVideo follows the speed dialog. The landscape episode dialog also sets and clears it,
    // and it feeds isLottieShow on the player.
    LaunchedEffect(isShowMultiplierDialog) {
        scaleVideo = isShowMultiplierDialog
    }
    // Reruns whenever the trigger counter, the landscape clear state or the orientation changes.
    // Every user interaction in landscape bumps the counter, so this effect restarts and any
    // pending clear job from the previous run is cancelled along with the old effect scope.
    LaunchedEffect(clearScreenTrigger, clearScreenLandscape, isFullScreen) {
        // keep the trigger counter away from overflow
        if (clearScreenTrigger > Int.MAX_VALUE - 1000) {
            // Resetting the counter is itself a key change, so the effect runs once more with the
            // counter at 0.
            clearScreenTrigger = 0
        }
        // The overlay is cleared only while it is showing, in fullscreen, and while the player is
        // playing. The previous job is cancelled first so that at most one clear job is pending.
        if (!clearScreenLandscape && isFullScreen && player.isPlaying) {
            clearScreenTask.value?.cancel()
            clearScreenTask.value = launch {
                clearScreenLandscape = true
            }
        }
        // In portrait the status bar call always receives false. In fullscreen it receives the
        // clear state, so the bar follows the landscape overlay.
        if (!isFullScreen) {
            activity?.toggleStatusBar(false)
        } else {
            activity?.toggleStatusBar(clearScreenLandscape)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .height(screenHeight)
            .background(if (isBlackBackground) Color.Black else Color.DarkGray),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .animateContentSize()
                .clickable {
                    // A tap on the video area does nothing except close an open anthology panel.
                    if (showAnthology) {
                        showAnthology = false
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            ReusableVideoPlayer(
                exoPlayer = player,
                videoHeight = videoHeight,
                isMuted = isMuted,
                posterUrl = item.itemImg ?: "",
                isLottieShow = uiState.isShowCollectionDialog || scaleVideo,
                isFullScreen = isFullScreen,
                screenWidth = screenWidth,
                screenHeight = screenHeight,
                onProgressChanged = { current, total ->
                    if (current != 0L && current >= total) {
                        // Seeks back to the start once the reported position reaches the duration,
                        // which loops playback. The current != 0 check stops the loop while both
                        // values are still 0, before the duration is known.
                        player.seekTo(0)
                    }
                    currentDurationLong = current
                    totalDuration = total
                },
                onManualTap = {
                    clearScreenLandscape = false
                    clearScreenTrigger += 1
                },
                onFullScreen = { onFullScreen(true) },
                onPlayEnded = onPlayEnded,
                modifier = when {
                    // While a side panel is open in landscape, the player is narrowed by 236 dp to
                    // leave room for it. For example, on an 800 dp wide screen the player becomes
                    // 564 dp wide.
                    landscapeEpisodeDialogShow || (isFullScreen && isShowMultiplierDialog) -> Modifier
                        .width(screenWidth - 236.dp)
                        .fillMaxHeight()

                    else -> Modifier.fillMaxSize()
                }
            )
            if (isShowLottie) {
                LottieAnimation(
                    composition = composition,
                    progress = { progresslikeLottie },
                    modifier = Modifier.size(170.dp).align(Alignment.Center),
                )
            }
            if (isLoading.value) {
                LoadingAnimation(
                    modifier = Modifier.size(70.dp).align(Alignment.Center),
                    isLoading = true
                )
            }
        }
        LandscapeEpisodeDialog(
            show = landscapeEpisodeDialogShow,
            currentIndex = currentEpisode,
            totalEpisodes = totalEpisodes,
            episodeList = dataList,
            onEpisodeClick = onClickEpisode,
            onDismiss = {
                landscapeEpisodeDialogShow = false
                scaleVideo = false
            }
        )
        // The landscape overlay is drawn only in fullscreen, with no episode or speed panel open
        // and the overlay not auto-cleared. A manual tap on the player sets clearScreenLandscape
        // back to false.
        if (isFullScreen && !landscapeEpisodeDialogShow && !isShowMultiplierDialog && !clearScreenLandscape) {

            VideoLandscapeOverlay(
                modifier = Modifier
                    .padding(
                        start = 44.dp,
                        top = 39.dp,
                        end = 44.dp,
                        bottom = 24.dp
                    )
                    .fillMaxSize(),
                title = item.title ?: "",
                isPlaying = player.isPlaying,
                currentDuration = if (isScrubbing) currentDuration else currentDurationLong,
                totalDuration = totalDuration,
                isFavorite = item.getLike(),
                favoriteCount = item.feedbackLikeCount.toString(),
                collection = item.getFavorite(),
                collectionCount = item.favoriteCount.toString(),
                isActive = true,
                source = VideoSource.COLLECTION,
                onBackPress = { onFullScreen(false) },
                onLikeClick = {
                    onItemLike(item.isLike == 1)
                    if (item.isLike != 1) {
                        isShowLottie = true
                        isShowLike = true
                    }
                    clearScreenTrigger += 1
                },
                onCollectClick = {
                    val id = item.id
                    if (!id.isNullOrEmpty()) {
                        onItemFavorite(id)
                    }
                    clearScreenTrigger += 1
                },
                onMultiplierClick = onClickMultiplier,
                onEpisodeClick = {
                    landscapeEpisodeDialogShow = true
                    scaleVideo = true
                },
                progressChange = { position ->
                    currentDuration = position
                    clearScreenTrigger += 1
                    isScrubbing = true
                },
                onSeekFinished = {
                    player.seekTo(currentDuration)
                    currentDurationLong = currentDuration
                    isScrubbing = false
                    if (currentDuration >= totalDuration) {
                        onPlayEnded()
                    }
                },
                onPlayPauseClick = { isPlaying ->
                    if (isPlaying) {
                        player.pause()
                    } else {
                        player.play()
                    }
                },
            )

        }
        //detail layer
        if (uiState.isShowCollectionDialog.not() && isFullScreen.not()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .padding(
                            top = innerPadding.calculateTopPadding() + 9.dp,
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_white_back),
                        contentDescription = "avatar",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable {
                                onBackClick()
                            },
                    )
                    AppText(
                        text = "第${item.sortOrder}集  ${item.title ?: ""}",
                        modifier = Modifier
                            .padding(
                                start = 11.dp,
                                end = 16.dp
                            )
                            .weight(1f),
                        color = Color.White,
                        fontSize = 16.sp
                    )
                    Icon(
                        painter = painterResource(com.syverio.hot.R.drawable.ic_video_multiplier),
                        contentDescription = "倍速",
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .size(26.dp)
                            .debounceClick(
                                onClick = onClickMultiplier
                            )
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_share),
                        contentDescription = "分享",
                        tint = Color.White,
                        modifier = Modifier
                            .size(26.dp)
                            .debounceClick {
                                handleIntent(
                                    VideoCollectionContract.UiIntent.OnChangeShareDialog(true)
                                )
                            }
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_more),
                        contentDescription = "more",
                        tint = Color.White,
                        modifier = Modifier
                            .size(26.dp)
                            .debounceClick {
                                onClickMoreButton()
                            }
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                ) {
                    // Fades the info block and action buttons out and back in over 500 ms,
                    // following clearScreen.
                    AnimatedVisibility(
                        enter = fadeIn(
                            animationSpec = tween(
                                500
                            ), initialAlpha = 0f
                        ),
                        exit = fadeOut(
                            animationSpec = tween(
                                500
                            ), targetAlpha = 0f
                        ), visible = !clearScreen
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(end = 43.dp)
                                    .weight(1f)
                                    .align(Alignment.Bottom),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                if (item.aiIdentify == 1) {
                                    AppText(
                                        text = stringResource(R.string.ai_tips),
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        color = Color.White.copy(alpha = 0.45f),
                                        fontSize = 12.sp,
                                        lineHeight = 17.sp,
                                    )
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                                Row(
                                    modifier = Modifier
                                        .padding(start = 16.dp, end = 16.dp)
                                        .debounceClick {
                                            // Tracks the collection id, or an empty string when it
                                            // is null, before navigating to the collection detail.
                                            TrackManager.instance.track(
                                                CountType.Action,
                                                "playVideoAlbum",
                                                "video_album_detail",
                                                mapOf("videoAlbumId" to (item.collectionId ?: ""))
                                            )
                                            onNavigateToCollectionDetail(item)
                                        },
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    AppText(
                                        text = item.title,
                                        color = Color.White,
                                        fontSize = 18.sp,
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
                                                onNavigateToCollectionDetail(item)
                                            },
                                        color = Color.White,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                                if (!item.content.isNullOrEmpty()) {
                                    // Measured from the laid-out text. While collapsed, maxLines
                                    // caps the result at 2, so the toggle appears for any content
                                    // laid out on two or more lines. For example, a 5-line text
                                    // measures 2 when collapsed and 5 when expanded.
                                    var lineCount by remember { mutableIntStateOf(0) }
                                    Box(
                                        modifier = Modifier
                                            .padding(top = 8.dp)
                                            .fillMaxWidth()
                                            .background(
                                                if (isExpanded) {
                                                    Brush.verticalGradient(
                                                        listOf(Color.Transparent, Color(0xFF000000))
                                                    )
                                                } else {
                                                    Brush.verticalGradient(
                                                        listOf(Color.Transparent, Color.Transparent)
                                                    )
                                                }
                                            )
                                            .padding(horizontal = 12.dp)
                                    ) {
                                        // Remembered without a key, so the text is fixed on first
                                        // composition. A later change to item.content in this slot
                                        // does not update it.
                                        val content by remember { mutableStateOf(item.content ?: "") }
                                        Text(
                                            text = content,
                                            modifier = Modifier
                                                .padding(end = 10.dp)
                                                .fillMaxWidth(),
                                            color = Color.White.copy(alpha = 0.65f),
                                            fontSize = 13.sp,
                                            lineHeight = 18.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = if (isExpanded) Int.MAX_VALUE else 2,
                                            onTextLayout = { textLayoutResult ->
                                                lineCount = textLayoutResult.lineCount
                                            }
                                        )
                                        if (lineCount >= 2) {
                                            Text(
                                                text = if (isExpanded) "收起" else "展开",
                                                modifier = Modifier
                                                    .align(Alignment.BottomEnd)
                                                    .clickable {
                                                        isExpanded = !isExpanded
                                                    },
                                                color = Color(0xFFFFDA33),
                                                fontSize = 12.sp
                                            )
                                        }
                                    }
                                }
                            }
                            Column(
                                modifier = Modifier.padding(end = 12.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                VideoButton(
                                    iconRes = if (item.isFavorite == 1) {
                                        R.drawable.ic_video_favorite_v2_checked
                                    } else {
                                        R.drawable.ic_video_favorite_v2
                                    },
                                    count = item.favoriteCount,
                                    onClick = {
                                        val id = item.id
                                        if (!id.isNullOrEmpty()) {
                                            onItemFavorite(id)
                                        } else {
                                            // Favoriting is skipped when the id is null or empty,
                                            // and only a log entry is left.
                                            logE("VideoCollectionScreen", "视频的itemId为空, 不执行收藏操作...")
                                        }
                                    }
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                VideoButton(
                                    iconRes = if (item.isLike != 1) {
                                        R.drawable.ic_video_like_v2
                                    } else {
                                        R.drawable.ic_video_like_v2_checked
                                    },
                                    count = item.feedbackLikeCount,
                                    onClick = {
                                        onItemLike(item.isLike == 1)
                                        // play the like animation only when liking
                                        if (item.isLike != 1) {
                                            // Only a like starts the animation. An unlike sends
                                            // the callback without it.
                                            isShowLottie = true
                                            isShowLike = true
                                        }
                                    }
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                VideoButton(
                                    iconRes = R.drawable.ic_video_comment_v2,
                                    count = item.commentCount,
                                    onClick = {
                                        if (!item.id.isNullOrEmpty() || item.itemType == null) {
                                            handleIntent(
                                                VideoCollectionContract.UiIntent.OnChangeCommentListDialog(true)
                                            )
                                        } else {
                                            logE("VideoCollectionScreen", "视频的itemId为空, 不执行收藏操作...")
                                        }
                                    }
                                )
                            }
                        }
                    }
                    // The scrub readout appears only while dragging and shows whole seconds by
                    // integer division. For example, 65400 ms over 120999 ms reads "65 / 120".
                    AnimatedVisibility(
                        visible = isScrubbing,
                        modifier = Modifier.align(Alignment.BottomCenter),
                        enter = fadeIn(animationSpec = tween(500)),
                        exit = fadeOut(animationSpec = tween(500))
                    ) {
                        AppText(
                            text = "${currentDuration / 1000} / ${totalDuration / 1000}",
                            color = Color.White
                        )
                    }
                }
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Positional arguments are the position, the duration, the drag callback and
                    // the drag-finished callback. These match the landscape overlay's
                    // progressChange and onSeekFinished handlers.
                    VideoProgressBar(
                        if (isScrubbing) currentDuration else currentDurationLong,
                        totalDuration,
                        { position ->
                            currentDuration = position
                            isScrubbing = true
                        },
                        {
                            player.seekTo(currentDuration)
                            currentDurationLong = currentDuration
                            isScrubbing = false
                            // Dropping the thumb at or past the end counts as playback ending, the
                            // same as in landscape.
                            if (currentDuration >= totalDuration) {
                                onPlayEnded()
                            }
                        },
                        Modifier.padding(horizontal = 16.dp)
                    )
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp)
                    ) {
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .height(36.dp)
                                .background(Color.White.copy(alpha = 0.15f), CircleShape)
                                .debounceClick {
                                    // Tracks the collection id before opening the collection
                                    // dialog through the intent.
                                    TrackManager.instance.track(
                                        CountType.Action,
                                        "playVideoAlbum",
                                        "video_album_select",
                                        mapOf("videoAlbumId" to (item.collectionId ?: ""))
                                    )
                                    handleIntent(VideoCollectionContract.UiIntent.ToggleCollectionDialog(true))
                                }
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Shows this item's sortOrder and sortTotal through the
                            // video_collection_text string.
                            AppText(
                                text = stringResource(
                                    R.string.video_collection_text,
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
                        Spacer(modifier = Modifier.width(24.dp))
                        // The icon reflects clearScreen. The scrubbing effect above can also
                        // change that state.
                        Icon(
                            painter = painterResource(
                                if (clearScreen) {
                                    com.syverio.hot.R.drawable.ic_video_unclear
                                } else {
                                    com.syverio.hot.R.drawable.ic_video_clear
                                }
                            ),
                            contentDescription = null,
                            tint = Color.Unspecified,
                            modifier = Modifier
                                .size(32.dp)
                                .debounceClick {
                                    clearScreen = !clearScreen
                                }
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
        // The panel expands from the bottom. It closes through its own callback or through a tap
        // on the video area.
        AnimatedVisibility(
            visible = showAnthology,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = expandVertically(expandFrom = Alignment.Bottom),
            exit = shrinkVertically(shrinkTowards = Alignment.Bottom)
        ) {
            // The callback passed to AnthologyListView hides the panel.
            AnthologyListView(Modifier.fillMaxWidth(), screenHeight) {
                showAnthology = false
            }
        }
        // A missing id is passed as an empty string. The item is reported as a single video.
        FeedbackDialog(
            uiState.isShowFeedback,
            false,
            item.id ?: "",
            ItemType.SINGLE_VIDEO,
            item.isActive,
            onUnlistClick = {
                handleIntent(VideoCollectionContract.UiIntent.OnShowUnlistDialog(true))
                handleIntent(VideoCollectionContract.UiIntent.OnShowFeedback(false))
            },
            onDismiss = {
                handleIntent(VideoCollectionContract.UiIntent.OnShowFeedback(false))
            }
        )
        // Confirming sends the whole item with the unlist intent, and dismissing only hides the
        // dialog.
        UnlistConfirmDialog(
            uiState.isShowUnlistDialog,
            item.id ?: "",
            item.isActive,
            ItemType.SINGLE_VIDEO,
            onConfirm = {
                handleIntent(VideoCollectionContract.UiIntent.OnUnlistConfirm(item))
            },
            onDismiss = {
                handleIntent(VideoCollectionContract.UiIntent.OnShowUnlistDialog(false))
            }
        )
    }
}
