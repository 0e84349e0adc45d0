/*
 * Compose screens for a vertical video collection feed: a fixed-height bottom player and a
 * full-page video detail page with a cover image, an embedded media3 PlayerView, a text overlay, a
 * back button and a column of action buttons. Players come from
 * VideoPlayerPoolVm.getOrCreatePlayer, keyed by the post's video URL, and are attached to a
 * PlayerView that each AndroidView creates in its factory, keeps in remembered state and detaches
 * in onRelease. Effects and gesture handlers read that remembered view, so they only reach a
 * player once the factory has run, and do nothing after release has nulled it. On the detail page
 * a full-size pointer handler turns a still press held for 1200 ms into 3x playback with two
 * overlays. Three equal tap columns seek back 5 s, toggle play or pause, or seek forward 5 s, and
 * they restore 1x speed instead once fast-forward has lasted at least 1200 ms.
 */
package com.syverio.hot.collection

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.PlaybackParameters
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.syverio.businessui.dialog.ShareDialog
import com.syverio.businessui.dialog.ShareParams
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.common.AppBuildConfig
import com.syverio.hot.R
import com.syverio.hot.comment.CommentInputDialog
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListDialog
import com.syverio.hot.comment.CommentListVm
import com.syverio.hot.comment.CommentReplyDialog
import com.syverio.hot.components.LandscapeVideoDialog
import com.syverio.hot.components.VideoSpeedDialog
import com.syverio.model.post.PostResp
import com.syverio.model.post.isLong
import com.syverio.model.request.CommentEnum
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlin.math.abs
import kotlin.math.max

/**
 * 底部视频播放器。
 */
@Composable
fun VideoBottomPlayer(
    page: Int,
    playerVm: VideoPlayerPoolVm,
    videoItem: PostResp,
    onFullScreen: (isFullScreen: Boolean) -> Unit,
    handleIntent: (VideoCollectionContract.UiIntent) -> Unit,
    currentIndex: Int,
) {
    // Holds the view created by the AndroidView factory below, so the effect can attach a pooled
    // player to it; it is nulled again in onRelease.
    var playerView by remember { mutableStateOf<PlayerView?>(null) }
    val context = LocalContext.current
    // Keyed on the post id, so the player is attached and started again only when a different post
    // is shown. If the view does not exist yet when the effect runs, nothing happens until the id
    // changes.
    LaunchedEffect(videoItem.id) {
        playerView?.apply {
            // Runs on the view's message queue 100 ms later; the lambda reads playerView again and
            // assigns through a safe call, so a view released in the meantime is not touched.
            postDelayed({
                playerVm.getOrCreatePlayer(context, videoItem.auto?.video?.videoURL.orEmpty())
                    ?.also { player ->
                        playerView?.player = player
                        player.play()
                    }
            }, 100)
        }
    }
    // The box is 200 dp tall and uses zoom resize, so video that does not match the box ratio is
    // cropped rather than letterboxed.
    AndroidView(modifier = Modifier
        .fillMaxWidth()
        .height(200.dp), factory = {
        PlayerView(context).apply {
            // Starts detached; a player is attached only by the effect above.
            player = null
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The built-in controller is turned off; this view only renders frames.
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            (this.parent as? ViewGroup)?.removeAllViews()
        }.also { playerView = it }
    }, onRelease = {
        playerView?.apply {
            // Detaching the player from the released view leaves the pooled player free to be
            // bound to another PlayerView.
            player = null
        }
        playerView = null
    })
}
/**
 * Builds one pager page: cover image, player, info overlay, back button, action buttons and the
 * gesture layer for seeking, pausing and 3x fast-forward. Pages other than currentPage get a 50%
 * black wash. Playback follows the show flag, or whether page equals currentPage, each time show
 * changes. Tap and long-press handlers share showFastForwardOverlay and fastForwardStartTime to
 * decide between a normal action and cancelling fast-forward.
 */
@Composable
fun VideoDetailPage(
    screenWidthDp: Dp,
    screenHeightDp: Dp,
    videoItem: PostResp,
    playerVm: VideoPlayerPoolVm,
    context: Context,
    currentPage: Int,
    page: Int,
    onBackClick: () -> Unit,
    onGoToRead: (PostResp) -> Unit,
    onOpenCollection: () -> Unit,
    onToFullScreen: (isFullScreen: Boolean) -> Unit,
    onToggleLike: () -> Unit,
    onCommentClick: () -> Unit,
    onCollectionClick: () -> Unit,
    onToShare: () -> Unit,
    onLongClick: () -> Unit,
    onToJump: () -> Unit,
    onHandleInputDialog: (Boolean, String, Boolean) -> Unit,  // 输入弹窗
    onHandleDeleteConfirm: (() -> Unit) ->Unit,
    modifier: Modifier,
    show: Boolean,
    currentUserId: String
) {
    // Local fullscreen flag; the overlay icon flips it and reports the new value through
    // onToFullScreen.
    var fullScreen by remember { mutableStateOf(false) }
    // Same role as in VideoBottomPlayer: set by the factory, cleared on release, read by the
    // effect and by every gesture handler on this page.
    var playerView by remember { mutableStateOf<PlayerView?>(null) }
    // 长按进度条快进
    var showFastForwardOverlay by remember { mutableStateOf(false) }
    // Wall-clock time in ms when 3x started; the tap handlers compare against it to ignore taps
    // within 1200 ms of starting.
    var fastForwardStartTime by remember { mutableLongStateOf(0L) }
    val density = LocalDensity.current
    // Screen width in pixels, used as the vertical slide distance of the hint banner; for example
    // 360 dp at density 3 gives 1080 px, so the banner enters from 1080 px above.
    val screenPx = with(density) { screenWidthDp.toPx() }
    Box(modifier = modifier
        .drawWithContent {
            drawContent()
            // Dims every page except the current one after its content has drawn, so neighbours
            // visible while swiping look inactive.
            if (currentPage != page) {
                drawRect(
                    color = Color.Black.copy(alpha = 0.5f),
                    size = size,
                    blendMode = BlendMode.SrcOver
                )
            }
        }) {
        // Cover image fills the page behind the player, so something shows before the first video
        // frame renders.
        AsyncImage(
            model = ImageRequest.Builder(context).data(videoItem.coverImageUrl).build(),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Full-width player centred in a box with 16 dp side padding; its height follows
            // WRAP_CONTENT and the zoom resize mode.
            AndroidView(modifier = Modifier.fillMaxWidth(), factory = {
                PlayerView(it).apply {
                    player = null
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    (this.parent as? ViewGroup)?.removeAllViews()
                }.also { playerView = it }
            }, onRelease = {
                playerView?.apply {
                    player = null
                }
                playerView = null
            })
            // Keyed only on show, so a change of currentPage alone does not re-run it. The work is
            // posted so it runs after the view is attached.
            LaunchedEffect(show) {
                playerView?.apply {
                    post {
                        // Plays when show is true or this is the current page, and pauses
                        // otherwise; both branches rebind the pooled player for this URL to the
                        // view first.
                        if (show || page == currentPage) {
                            playerVm.getOrCreatePlayer(context, videoItem.auto?.video?.videoURL.orEmpty()).also { player -> playerView?.player = player }.apply { this?.play() }
                        } else {
                            playerVm.getOrCreatePlayer(context, videoItem.auto?.video?.videoURL.orEmpty()).also { player -> playerView?.player = player }.apply { this?.pause() }
                        }
                    }
                }
            }
        }
        // Bottom-aligned column that holds the caption and fullscreen toggle.
        Column(
            Modifier
                .fillMaxSize()
                .pointerInput(videoItem.id) {
                    // Waits for each press to end or be cancelled and does nothing with the
                    // result; the key on the post id restarts it when the post changes.
                    awaitEachGesture { waitForUpOrCancellation() }
                }, verticalArrangement = Arrangement.Bottom) {
            VideoInfoOverlay(
                content = videoItem.content ?: videoItem.storyName.orEmpty(),
                authorName = videoItem.writerInfo?.userName.orEmpty(),
                isFullscreen = fullScreen,
                onToggleFullscreen = {
                    fullScreen = !fullScreen
                    onToFullScreen(fullScreen)
                }
            )
        }
        // Back button pinned to the top-start corner.
        VideoSideActions(
            onBackClick = onBackClick,
            modifier = Modifier.align(Alignment.TopStart),
        )

        // Vertical button stack centred on the right edge; the callbacks are passed through
        // unchanged.
        VideoActionFab(
            isLongVideo = videoItem.isLong(),
            onGoToRead = onGoToRead,
            onOpenCollection = onOpenCollection,
            onToggleLike = onToggleLike,
            onCommentClick = onCommentClick,
            onOpenShare = onToShare,
            onOpenCollectionDialog = onOpenCollection,
            onCollectionClick = onCollectionClick,
            onLongClick = onLongClick,
            onJump = onToJump,
            onHandleInputDialog = onHandleInputDialog,
            onHandleDeleteConfirm = onHandleDeleteConfirm,
            modifier = Modifier.align(Alignment.CenterEnd),
            postData = videoItem,
            currentUserId = currentUserId
        )
        /**
         * 每一个子元素都监听不同的手势！
         */
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(videoItem.id) {
                    // Loops for the whole life of the pointer input, handling one press per pass;
                    // the key on the post id restarts it when the post changes.
                    awaitPointerEventScope {
                        while (true) {
                            // requireUnconsumed = false lets this layer see presses even when a
                            // child has already consumed them.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            val startTime = System.currentTimeMillis()
                            // 1. 等待轻触或长按
                            var moved = false
                            // Tracks the pressed pointer for up to 1200 ms. On release the block
                            // returns whether it moved; on timeout it yields null and the elvis
                            // falls back to the moved flag collected so far.
                            val hasMovement = withTimeoutOrNull(1200) {
                                // 循环等待事件，直到手指松开
                                while (true) {
                                    val event = awaitPointerEvent()
                                    // If the original pointer is missing from the event, stop
                                    // tracking, as if it had been released.
                                    val change = event.changes.firstOrNull { it.id == down.id }
                                        ?: break
                                    // 检测是否有移动
                                    if ((change.position - down.position).getDistance() > 10f) {
                                        // Movement counts only beyond 10 px from the down
                                        // position, so small jitter during a hold still counts as
                                        // a still press.
                                        moved = true
                                    }
                                    // 手指松开，退出循环
                                    if (!change.pressed) break
                                }
                                // Result of the block when it ends before the timeout.
                                moved
                            } ?: moved
                            // 2. 快进逻辑：
                            //    - 长按且无移动：触发快进
                            //    - 短按：不做快进，只做点击
                            val isLongPress = (System.currentTimeMillis() - startTime) >= 1200
                            // Only a still, long press switches to 3x. Speed stays at 3x after the
                            // finger lifts, until one of the tap columns cancels it.
                            if (isLongPress && !hasMovement) {
                                // 长按快进
                                showFastForwardOverlay = true
                                fastForwardStartTime = System.currentTimeMillis()
                                playerVm.getOrCreatePlayer(context, videoItem.auto?.video?.videoURL.orEmpty()).also { player ->
                                    playerView?.player = player
                                    player.playbackParameters = PlaybackParameters(3f)
                                }
                            }
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // Centred badge showing the 3x icon and label while fast-forward is active.
            AnimatedVisibility(
                visible = showFastForwardOverlay,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Row(
                    modifier = Modifier
                        .background(
                            color = Color.Black.copy(alpha = 0.5f),
                        )
                        .clip(RoundedCornerShape(10.dp))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.fast_play),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "3X 快进中",
                        color = Color.White,
                        style = MaterialTheme.typography.bodySMedium()
                    )
                }
            }
            // 快进提示（长按时显示）
            AnimatedVisibility(
                visible = showFastForwardOverlay,
                enter = slideInVertically(
                    initialOffsetY = { -screenPx.toInt() },
                    animationSpec = tween(250)
                ),
                exit = slideOutVertically(
                    targetOffsetY = { -screenPx.toInt() },
                    animationSpec = tween(250)
                )
            ) {
                Row(
                    modifier = Modifier
                        .border(2.dp, color = Color.White, shape = RoundedCornerShape(10.dp))
                        .clip(RoundedCornerShape(10.dp))
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Whole seconds since fast-forward began, worked out when this content
                    // composes; for example 2700 ms becomes 2 by integer division.
                    // coerceAtLeast(0) keeps a start time in the future from giving a negative
                    // value.
                    val duration = ((System.currentTimeMillis() - fastForwardStartTime) / 1000).coerceAtLeast(0)

                    Text(
                        text = "松手取消3X倍速 - 已快放",
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMBold(),
                        modifier = Modifier.padding(start = 16.dp, end = 4.dp)
                    )
                    Text(
                        text = "${duration}s",
                        color = Color(0xFF13F1F7),
                        style = MaterialTheme.typography.bodyMBold(),
                    )
                }
            }
            // Tap area covers 90% of the screen height, for example 720 dp of 800 dp, split into
            // three equal columns by weight.
            val tapAreaHeightDp = screenHeightDp * 0.9f
            // 点击区域
            Row(modifier = Modifier.size(screenWidthDp, tapAreaHeightDp)) {
                // 左侧
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .pointerInput(Unit) {
                        detectTapGestures {
                            // 短按后退5秒，快进中则恢复正常倍速
                            val duration = System.currentTimeMillis() - fastForwardStartTime
                            // Acts as a normal tap when not fast-forwarding, or when fast-forward
                            // began under 1200 ms ago, so the tail of the long press cannot cancel
                            // it at once. Otherwise it hides the overlay and restores 1x.
                            if (!showFastForwardOverlay || duration < 1200) {
                                // Seeks 5 s back, floored at 0; for example a position of 3000 ms
                                // seeks to 0. With no player attached, seekTo is never called.
                                playerView?.player?.seekTo(max(0, playerView?.player?.currentPosition?.minus(5000) ?: 0))
                            } else {
                                showFastForwardOverlay = false
                                // Rebinds the pooled player for this URL and sets speed back to
                                // 1x.
                                playerVm.getOrCreatePlayer(context, videoItem.auto?.video?.videoURL.orEmpty()).also { player -> playerView?.player = player }.apply { this?.playbackParameters = PlaybackParameters(1f) }
                            }
                        }
                    }
                ) { }
                // 中间
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .pointerInput(Unit) {
                        // Middle column toggles playback, with the same 1200 ms rule for
                        // cancelling fast-forward as the side columns.
                        detectTapGestures(onTap = {
                            // 短按暂停/播放，快进中则恢复正常倍速
                            val duration = System.currentTimeMillis() - fastForwardStartTime
                            if (!showFastForwardOverlay || duration < 1200) {
                                // Acts on whatever player is attached to the view at tap time;
                                // with none attached the tap does nothing.
                                playerView?.player?.let {
                                    if (it.isPlaying) {
                                        it.pause()
                                    } else {
                                        it.play()
                                    }
                                }
                            } else {
                                showFastForwardOverlay = false
                                playerVm.getOrCreatePlayer(context, videoItem.auto?.video?.videoURL.orEmpty()).also { player -> playerView?.player = player }.apply { this?.playbackParameters = PlaybackParameters(1f) }
                            }
                        })
                    }
                ) { }
                // 右侧
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .pointerInput(Unit) {
                        // Right column: same rule as the left one, but jumps forward.
                        detectTapGestures {
                            // 短按前进5秒，快进中则恢复正常倍速
                            val duration = System.currentTimeMillis() - fastForwardStartTime
                            if (!showFastForwardOverlay || duration < 1200) {
                                // Seeks 5 s past the current position; for example 10000 ms seeks
                                // to 15000 ms.
                                playerView?.player?.seekTo(max(0, playerView?.player?.currentPosition?.plus(5000) ?: 0))
                            } else {
                                showFastForwardOverlay = false
                                playerVm.getOrCreatePlayer(context, videoItem.auto?.video?.videoURL.orEmpty()).also { player -> playerView?.player = player }.apply { this?.playbackParameters = PlaybackParameters(1f) }
                            }
                        }
                    }
                ) { }
            }
        }
    }
}


/**
 * Back button: a translucent black surface with 36 dp top and 16 dp start padding, which calls
 * onBackClick when pressed.
 */
@Composable
private fun VideoSideActions(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        onClick = onBackClick,
        modifier = modifier.padding(PaddingValues(top = 36.dp, start = 16.dp)),
        color = Color.Black.copy(alpha = 0.4f),
        shape = MaterialTheme.shapes.medium,
        shadowElevation = 2.dp,
        tonalElevation = 0.dp
    ) {
        Box(
            modifier = Modifier
                .padding(8.dp)
                .wrapContentSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
        }
    }
}

/**
 * Caption block: an optional author line above the post text, with a fullscreen toggle icon
 * aligned to the end below it.
 */
@Composable
private fun VideoInfoOverlay(
    content: String,
    authorName: String,
    isFullscreen: Boolean,
    onToggleFullscreen: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = buildAnnotatedString {
                // Author line is left out for a blank name; when present it is followed by two
                // line breaks, which put a blank line before the content.
                if (authorName.isNotBlank()) {
                    withStyle(
                        style = SpanStyle(
                            color = AuthorName,
                            fontSize = 12.sp
                        )
                    ) {
                        append("@${authorName}\n\n")
                    }
                }
                withStyle(
                    style = SpanStyle(
                        color = Color.White,
                        fontSize = 14.sp
                    )
                ) {
                    append(content)
                }
            },
            style = MaterialTheme.typography.bodyLarge
        )

        // The icon shows the exit drawable while fullscreen and the enter drawable otherwise; a
        // click only calls onToggleFullscreen.
        Icon(
            imageVector = ImageVector.vectorResource(
                if (isFullscreen) R.drawable.img_exit_full else R.drawable.img_enter_full
            ),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.End)
                .clickable { onToggleFullscreen() }
        )
    }
}

/**
 * Stacks three VideoFabWrapper buttons 12 dp apart, centred vertically: follow writer, read-done
 * or collection, and like or bookshelf. Their state comes from postData.userInfo, with missing
 * values treated as false.
 */
@Composable
private fun VideoActionFab(
    isLongVideo: Boolean,
    onGoToRead: (PostResp) -> Unit,
    onOpenCollection: () -> Unit,
    onToggleLike: () -> Unit,
    onCommentClick: () -> Unit,
    onCollectionClick: () -> Unit,
    onOpenShare: () -> Unit,
    onOpenCollectionDialog: () -> Unit,
    onLongClick: () -> Unit,
    onJump: () -> Unit,
    onHandleInputDialog: (Boolean, String, Boolean) -> Unit,
    onHandleDeleteConfirm: (() -> Unit) -> Unit,
    modifier: Modifier = Modifier,
    postData: PostResp,
    currentUserId: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Follow button: the click calls onHandleInputDialog with true, the writer's user id (""
        // if absent) and the current follow state.
        VideoFabWrapper(
            enabled = true,
            checked = postData.userInfo?.isFollowWriter ?: false,
            iconId = if (postData.userInfo?.isFollowWriter == true) R.drawable.img_writer_followed else R.drawable.img_writer_unfollow,
            text = {},
            onClick = { onHandleInputDialog(true, postData.writerInfo?.userId.orEmpty(), postData.userInfo?.isFollowWriter ?: false) },
            onLongClick = {},
            outerPadding = PaddingValues(),
            servicePainter = {},
            iconHw = 48f,
            maxLines = 1,
            iconFw = 40f,
            color = Color.White,
         modifier = Modifier.clip(CircleShape))
        // For long videos the label and icon switch between "已读完" and "读完" by the checked value;
        // otherwise they are fixed to "合集". checked is read from isLike, while the yellow
        // background is driven by isCollected.
        VideoFabWrapper(
            enabled = true,
            checkedToText = {
                when {
                    it && isLongVideo -> "已读完"
                    !it && isLongVideo -> "读完"
                    else -> "合集"
                }
            },
            checkedToIconId = {
                when {
                    it && isLongVideo -> R.drawable.img_read_off
                    !it && isLongVideo -> R.drawable.img_read_on
                    else -> R.drawable.img_collection_part
                }
            },
            text = {},
            checked = postData.userInfo?.isLike ?: false,
            onClick = { onCollectionClick() },
            onLongClick = {},
            outerPadding = PaddingValues(),
            servicePainter = {},
            iconHw = 48f,
            maxLines = 1,
            iconFw = 40f,
            color = Color.White,
            servicePainterToText = { if (isLongVideo) R.drawable.img_read_off else R.drawable.img_collection_part },
            checkedToColor = { Color.Unspecified },
            imageModifier = Modifier.background(
                    color = if (postData.userInfo?.isCollected == true) Color.Yellow else Color.Transparent,
                    shape = CircleShape
                ),
            modifier = Modifier.clip(CircleShape))
        // Like button, disabled when the post id is null or empty. For long videos the label is
        // "加入书架" and the icon depends on checked; otherwise the label is "好想要" with the like icon.
        VideoFabWrapper(
            text = { if (isLongVideo) "加入书架" else "好想要" },
            checked = postData.userInfo?.isLike ?: false,
            checkedToIconId = {
                when {
                    it && isLongVideo -> R.drawable.img_read_off
                    !it && isLongVideo -> R.drawable.img_read_on
                    else -> R.drawable.img_like_on
                }
            },
            enabled = !postData.id.isNullOrEmpty(),
            onClick = { onToggleLike() },
            checkedToColor = { Color.Unspecified },
            color = Color.White,
            iconHw = 48f,
            modifier = Modifier.clip(CircleShape),
            iconFw = 40f)
    }
}
