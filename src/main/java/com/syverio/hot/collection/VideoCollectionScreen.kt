/*
 * Shows a collection of videos as a vertical pager with a player, actions and dialogs on each
 * page. VideoCollectionScreen collects state from VideoCollectionVm and CommentListVm and sends
 * load and episode intents. It then shows VideoDetailView while there is data, and an empty or
 * error page otherwise. VideoDetailView owns the pager and prepares players around the current
 * page through VideoPlayerPoolVm. It keeps the pager in step with the view model's current index
 * and hosts the collection, share, comment and speed dialogs for the selected item. Each
 * VideoDetailItem draws its pooled player with either the portrait detail layer or the landscape
 * overlay, and hands likes, favorites, seeks and feedback back up as callbacks or intents.
 * Fullscreen is one saveable flag in the screen that drives the activity's orientation and system
 * bars; the playback speed and its dialog flag are state objects hoisted into VideoDetailView and
 * shared with every page.
 */
package com.syverio.hot.collection

import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.android.activity.setStatusBarDarkIcons
import com.syverio.android.activity.toggleSystemBar
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.NoDataConfig
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.design.theme.ColorThemeWhiteText2
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import com.syverio.model.post.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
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
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.PlaybackParameters
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.syverio.businessui.dialog.ShareDialog
import com.syverio.businessui.dialog.ShareParams
import com.syverio.common.AppBuildConfig
import com.syverio.hot.R
import com.syverio.hot.comment.CommentInputDialog
import com.syverio.hot.comment.CommentListDialog
import com.syverio.hot.comment.CommentReplyDialog
import com.syverio.hot.components.LandscapeVideoDialog
import com.syverio.hot.components.VideoSpeedDialog
import com.syverio.model.post.PostResp
import com.syverio.model.request.CommentEnum
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlin.math.abs
import kotlin.math.max
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.syverio.android.activity.toggleStatusBar
import com.syverio.businessui.dialog.UnlistConfirmDialog
import com.syverio.businessui.video.ReusableVideoPlayer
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
import com.syverio.model.post.getFavorite
import com.syverio.model.post.getLike
import com.syverio.model.request.ItemType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.material.icons.filled.ArrowBackIosNew
import com.syverio.model.commontypes.PageLoadState
import androidx.compose.material3.HorizontalDivider
import com.syverio.design.theme.colorThemeWhiteButtonBG

/**
 * Log tag named after this screen; the logE calls further down pass their tag as an inline literal
 * instead of this constant.
 */
private const val TAG = "VideoCollectionScreen"

/**
 * Route-level composable. The three view models default to hiltViewModel(), so they are scoped to
 * the navigation entry unless a caller passes its own. episode picks the starting episode.
 * collectionId is sent both for the video load and, when fromShare is true, for the
 * collection-info lookup by video id.
 */
@Composable
fun VideoCollectionScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    episode: Int,
    collectionId: String,
    fromShare: Boolean = false,
    vm: VideoCollectionVm = hiltViewModel(),
    playerVm: VideoPlayerPoolVm = hiltViewModel(),
    commentVm: CommentListVm = hiltViewModel(),
) {
    // State objects are read through .value at each use, so every emission of the view models'
    // flows recomposes the parts that read it.
    val uiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Local helper: passes the intent to the view model as a lambda, together with this
    // composition's coroutine scope.
    fun handleIntent(intent: VideoCollectionContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Same pattern as handleIntent, but for the comment view model shared with the comment
    // dialogs.
    fun handleCommentIntent(intent: CommentListContract.UiIntent) {
        commentVm.sendUiIntent(scope) { intent }
    }

    val uiCommentState = commentVm.uiStateFlow.collectAsState()
    // Can be null, so every activity call in this composable goes through ?. and simply does
    // nothing without an activity.
    val activity = LocalActivity.current
    
    // 全屏状态管理
    var isFullScreen by rememberSaveable { mutableStateOf(false) }
    
    // 全屏状态变化监听
    DisposableEffect(isFullScreen) {
        // The effect restarts whenever isFullScreen changes. Compose runs the previous run's
        // onDispose first, which resets the orientation and system bars, and then this branch
        // applies the new mode. Example: going to fullscreen first runs the reset from the
        // portrait run, then locks landscape.
        if (isFullScreen) {
            // 进入全屏：设置横屏方向并切换系统栏
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activity?.toggleSystemBar(true)
        } else {
            // 退出全屏：恢复默认方向并切换系统栏
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activity?.toggleSystemBar(false)
        }
        
        // Also runs when the screen leaves composition, so navigating away while in fullscreen
        // still restores the unspecified orientation and visible system bars.
        onDispose {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activity?.toggleSystemBar(false)
        }
    }
    
    // 全屏时拦截返回键
    BackHandler(enabled = isFullScreen) {
        // 退出全屏
        isFullScreen = false
    }
    
    // 从分享链接进入时，加载视频合集信息
    LaunchedEffect(fromShare) {
        // Only share-link entries need the collection lookup by video id; with fromShare false
        // this effect sends nothing.
        if (fromShare) {
            handleIntent(VideoCollectionContract.UiIntent.OnLoadCollectionInfoByVideoId(collectionId))
        }
    }

    // Sent on first composition and again whenever the episode argument changes. Once the pager
    // settles, it later reports each page's own sortOrder through the same intent.
    LaunchedEffect(episode) {
        handleIntent(VideoCollectionContract.UiIntent.ChangeEpisode(episode))
    }
    // Runs once for this composition. It sets light status-bar icons to suit the dark background
    // and requests the collection's videos.
    LaunchedEffect(Unit) {
        // 设置状态栏图标为浅色（白色）
        activity?.setStatusBarDarkIcons(false)
        handleIntent(VideoCollectionContract.UiIntent.OnLoadVideo(collectionId))
    }
    // Keyed on vm, so effects are collected once for this view model.
    LaunchedEffect(vm) {
        // collect suspends for as long as the effect lives, so the collector keeps handling
        // effects, such as navigation through appExternalNavigator, until the screen leaves
        // composition.
        vm.uiEffectFlow.collect(VideoCollectionEffectCollector(appExternalNavigator))
    }
    
    // innerPadding is passed down so that each page can place its top bar below the system inset.
    AppScaffold(containerColor = Color(0xFF252525)) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // 主要内容区域
            val videoCollection = uiState.value.data
            
            // Data takes priority over the load state: while the list holds any item,
            // pageLoadState is not consulted. With an empty list, only Success and Failed draw
            // content; every other state leaves just the dark container.
            if (videoCollection.isNotEmpty()) {
                // 视频详情
                    VideoDetailView(
                        innerPadding = innerPadding,
                        isLandscape = isFullScreen,
                        playerVm = playerVm,
                        videoData = videoCollection,
                        onBackClick = {
                            navigator.navigateUp()
                        },
                        onToReadClick = { postResp ->
                            appExternalNavigator.navigateToBook(postResp.bookId ?: "", postResp.isLong)
                        },
                        uiState = uiState.value,
                        handleIntent = { intent -> vm.sendUiIntent(scope) { intent } },
                        appExternalNavigator = appExternalNavigator,
                        vm = vm,
                        uiCommentState = uiCommentState.value,
                        handleCommentIntent = ::handleCommentIntent,
                        contentVm = commentVm,
                        onFullScreen = { isFullScreen = it }
                    )
            } else {
                // 根据加载状态显示相应的UI
                when (uiState.value.pageLoadState) {
                    // An empty list after a successful load means the collection has no videos. A
                    // gray back icon sits top-left over the no-data view.
                    com.syverio.model.commontypes.PageLoadState.Success -> {
                        // 空数据显示
                        Box(
                            modifier = Modifier
                                .padding(innerPadding)
                                .fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // 显示空数据和返回按钮
                            Image(
                                painter = painterResource(id = com.syverio.businessui.R.drawable.ic_back_gray),
                                contentDescription = "返回",
                                modifier = Modifier
                                    .padding(start = 12.dp, top = 12.dp)
                                    .size(24.dp)
                                    .align(Alignment.TopStart)
                                    .clickable {
                                        // 返回上级页面
                                        navigator.navigateUp()
                                    }
                            )
                            // The no-data text colour is overridden so that it reads on the dark
                            // container.
                            NoData(config = NoDataConfig(textColor = ColorThemeWhiteText2))
                        }
                    }
                    
                    // The failure page has a white background, hence the black back icon.
                    com.syverio.model.commontypes.PageLoadState.Failed -> {
                        // 错误显示
                        Box(
                            modifier = Modifier
                                .padding(innerPadding)
                                .fillMaxSize()
                                .background(Color.White)
                            ,
                            contentAlignment = Alignment.Center
                        ) {
                            // 显示错误页面和返回按钮
                            Image(
                                painter = painterResource(id = com.syverio.businessui.R.drawable.ic_back_black),
                                contentDescription = "返回",
                                modifier = Modifier
                                    .padding(start = 12.dp, top = 12.dp)
                                    .size(24.dp)
                                    .align(Alignment.TopStart)
                                    .clickable {
                                        // 返回上级页面
                                        navigator.navigateUp()
                                    }
                            )
                            // Retry resends the same OnLoadVideo intent as the initial load, using
                            // the same collectionId.
                            LoadError({
                                handleIntent(VideoCollectionContract.UiIntent.OnLoadVideo(collectionId))
                            })
                        }
                    }
                    
                    else -> {}
                }
            }
        }
    }
}

/**
 * Hosts the pager and every dialog shared across pages. The pager's page count lambda reads
 * videoData.size on demand, so appended pages appear without recreating the pager state.
 * isLandscape is the screen's fullscreen flag and onFullScreen writes it back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoDetailView(
    innerPadding: PaddingValues,
    isLandscape: Boolean,
    playerVm: VideoPlayerPoolVm,
    videoData: List<PostResp>,
    onBackClick: () -> Unit,
    onToReadClick: (PostResp) -> Unit,
    uiState: VideoCollectionContract.UiState,
    handleIntent: (VideoCollectionContract.UiIntent) -> Unit,
    appExternalNavigator: IAppExternalNavigator,
    vm: VideoCollectionVm,
    uiCommentState: CommentListContract.UiState,
    handleCommentIntent: (CommentListContract.UiIntent) -> Unit,
    contentVm: CommentListVm,
    onFullScreen: (isFullScreen: Boolean) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val containerSize = LocalWindowInfo.current.containerSize
    // Window size in pixels converted to dp. It is passed to every page as its width and height,
    // so each page fills the window whatever the pager's measured size.
    val screenWidthDp = LocalDensity.current.run { containerSize.width.toDp() }
    val screenHeightDp = LocalDensity.current.run { containerSize.height.toDp() }

    // initialPage is read only when rememberPagerState first creates the state. Later position
    // changes reach the pager through currentVideoIndex below.
    val initialIndex = uiState.initialPage
    val pagerState = rememberPagerState(initialIndex) { videoData.size }
    // derivedStateOf keeps readers of currentPage from recomposing on every scroll frame; the
    // value only changes when the pager's current page changes.
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }
    // Starts at 0 and is set to the current page by the effect below. The share, comment-list and
    // comment-send paths all index videoData with it, so they follow the last page the effect
    // handled.
    var selectedIndex by remember { mutableIntStateOf(0) }
    // 100 dp in pixels: the upward drag on the last page needed to request more items. Example: at
    // density 3 this is 300 px.
    val dragThreshold = with(LocalDensity.current) { 100.dp.toPx() }
    // Net vertical movement of the current gesture in pixels; a negative value means the finger
    // moved up overall.
    var verticalDelta by remember { mutableFloatStateOf(0f) }

    // 视频倍速
    val showSpeedDialogState = remember { mutableStateOf(false) }
    // The by-delegates read and write the same MutableState objects that are handed to every page.
    // A page opening the speed dialog and the dialogs below choosing a speed therefore share one
    // flag and one value. The portrait VideoSpeedDialog and the LandscapeVideoDialog both read
    // showSpeedDialog, split by isLandscape, so at most one of them shows.
    var showSpeedDialog by showSpeedDialogState
    val currentSpeedState = remember { mutableStateOf(1f) }
    var currentSpeed by currentSpeedState

    /**
     * 视频预加载机制 预加载前后3个视频，切换视频时动态创建 / 复用播放器
     */
    LaunchedEffect(currentPage) {
        (-3..3).forEach { i ->
            val targetIndex = currentPage + i
            // Walks offsets -3..3 around the current page and skips indices outside the list.
            // Example: on page 1 of 10, players are requested for indices 0 through 4.
            if (targetIndex in videoData.indices) {
                // An item without a video URL requests a player for an empty string.
                val url = videoData.getOrNull(targetIndex)?.auto?.video?.videoURL.orEmpty()
                // Runs again each time currentPage changes, so the neighbourhood of players moves
                // with the pager.
                playerVm.getOrCreatePlayer(context, url)
            }
        }
        // Set only after the players are requested, so dialogs switch to the new item once this
        // effect has run for the page.
        selectedIndex = currentPage
        // Sends the item's own episode number (sortOrder), not the page index, so the view model's
        // episode stays correct even if the list does not start at episode 1.
        videoData.getOrNull(currentPage)?.let {
            handleIntent(VideoCollectionContract.UiIntent.ChangeEpisode(it.sortOrder))
        }

        // 已是最后一页，自动触发加载下一页
        if (videoData.isNotEmpty() && pagerState.currentPage == videoData.size - 1) {
            // Reaching the last index requests the next page. Example: with 10 items this fires
            // when the current page becomes 9, and again each time the page is revisited after a
            // page change.
            handleIntent(VideoCollectionContract.UiIntent.OnLoadNextPage)
        }
    }

    // 选集切换后滚动到对应视频
    val index by vm.currentVideoIndex.collectAsState()
    // Scrolls only to an index the current list holds. An index beyond videoData is ignored, and
    // the effect reruns only when the index value itself changes.
    LaunchedEffect(index) {
        if (index in videoData.indices) {
            pagerState.animateScrollToPage(index)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Watches each gesture over the pager without consuming it, so the pager still
                // scrolls. requireUnconsumed = false lets the first down be seen even if the pager
                // has already consumed it.
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false)
                    // Reset at every new press so that the distance from one swipe never carries
                    // into the next.
                    verticalDelta = 0f
                    do {
                        val event = awaitPointerEvent()
                        // Only the first pointer is tracked. An event with no changes ends the
                        // loop early and goes straight to the threshold check.
                        val change = event.changes.firstOrNull() ?: break
                        // Adds the per-event y movement; over a whole upward swipe the sum becomes
                        // negative.
                        verticalDelta += change.position.y - change.previousPosition.y
                    } while (event.changes.any { it.pressed })

                    // 最后一页继续上滑超过阈值时加载下一页
                    if (abs(verticalDelta) > dragThreshold && verticalDelta < 0 && !pagerState.canScrollForward) {
                        // Fires only for an upward drag longer than dragThreshold while the pager
                        // cannot scroll forward, that is, on the last page. This covers the case
                        // where the last page is already current, so the currentPage effect would
                        // not run again. Example: with a 300 px threshold, a net delta of -420 px
                        // requests more items; +420 px or -200 px does not.
                        handleIntent(VideoCollectionContract.UiIntent.OnLoadNextPage)
                    }
                }
            }) {
        // Each page is drawn by VideoDetailPagerItem. It gets the whole list, the pager state, the
        // fullscreen flag and the two shared speed state objects.
        VerticalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            VideoDetailPagerItem(
                pageIndex = page,
                videoData = videoData,
                pagerState = pagerState,
                isFullScreen = isLandscape,
                playerVm = playerVm,
                screenHeight = screenHeightDp.value,
                screenWidth = screenWidthDp.value,
                innerPadding = innerPadding,
                onBackClick = onBackClick,
                onToReadClick = onToReadClick,
                videoCollectionVm = vm,
                uiState = uiState,
                handleIntent = handleIntent,
                appExternalNavigator = appExternalNavigator,
                scope = scope,
                onFullScreen = onFullScreen,
                currentMultiplier = currentSpeedState,
                showMultiplierDialog = showSpeedDialogState,
            )

        }


        // 合集弹窗
        val sheetState = rememberModalBottomSheetState(true)
        // Opens only when the view model's flag is set and the collection entry at the pager's
        // current page has a recommendV2Dto. pagerState.currentPage is used as an index into
        // collectionData.videoList, so the code relies on that list and videoData sharing indices.
        if (uiState.isShowCollectionDialog && uiState.collectionData?.videoList?.get(pagerState.currentPage)?.recommendV2Dto != null) {
            // Choosing an episode saves its index in the collection list, which flows back through
            // currentVideoIndex and scrolls the pager. It then records the episode number and
            // closes the sheet.
            VideoCollectionDialog(
                sheetState = sheetState,
                collectionData = uiState.collectionData,
                sortOrder = uiState.episode,
                videoPost = uiState.collectionData.videoList.get(pagerState.currentPage).recommendV2Dto!!,
                collectionTags = uiState.collectionTags,
                onItemClick = { item ->
                    vm.saveCurrentVideoIndex(uiState.collectionData.videoList.indexOf(item))
                    handleIntent(VideoCollectionContract.UiIntent.ChangeEpisode(item.sortOrder))
                    handleIntent(VideoCollectionContract.UiIntent.ToggleCollectionDialog(false))
                }, onPostClick = {
                    appExternalNavigator.navigateToBook(
                        bookId = it.bookId.orEmpty(),
                        isLong = it.isLong
                    )
                }, onDismiss = { handleIntent(VideoCollectionContract.UiIntent.ToggleCollectionDialog(false)) }
            )
        }
        // 分享弹窗
        if (uiState.isShowShareDialog) {
            // Built from the item at selectedIndex. A missing title or content becomes an empty
            // string, and the share URL carries the item's id under the build's share base URL.
            val shareData = ShareParams(
                title = videoData[selectedIndex].title ?: "",
                desc = videoData[selectedIndex].content ?: "",
                url = "${AppBuildConfig.baseUrlShare}/videos?id=${videoData[selectedIndex].id}",
                wxSecret = ""
            )
            // Dismissal only clears the view model's share flag; the dialog leaves on the next
            // recomposition.
            ShareDialog(
                params = shareData,
                onDismiss = {
                    handleIntent(VideoCollectionContract.UiIntent.OnChangeShareDialog(false))
                }
            )
        }

        // 评论列表弹窗
        if (uiState.isShowCommentListDialog) {
            // Targets the item at selectedIndex, with a missing id passed as an empty string.
            // Tapping a comment stores it as the reply target before opening the input dialog.
            CommentListDialog(
                itemId = videoData[selectedIndex].id ?: "",
                vm = contentVm,
                onClickInput = {
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true)) },
                onClickComment = { comment ->
                    handleCommentIntent(CommentListContract.UiIntent.OnSetComment(comment))
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                }, onLongClickComment = { comment ->
                    handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(true, comment))
                }, onLongClickReply = { reply ->
                    if (reply.userId == uiCommentState.userId) {
                        // A long press on a reply opens the action dialog only when the reply
                        // belongs to the current user. A long press on a top-level comment always
                        // opens it.
                        handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(true, clickCommentReply = reply))
                    }
                },
                onCommentNumberChange = { id, count ->
                    handleIntent(VideoCollectionContract.UiIntent.OnChangeCommentNumber(id, count))
                },
                onToLogin = {
                    appExternalNavigator.navigateToLogin(
                        config = JumpLoginConfig(
                            JumpLoginSrc.Main,
                            JumpLoginDst.Main,
                            true
                        ),
                        toastMsg = "请登录后再评论"
                    )
                },
                onDismiss = { handleIntent(VideoCollectionContract.UiIntent.OnChangeCommentListDialog(false)) },
            )
        }
        // 评论输入弹窗
        CommentInputDialog(
            isVisible = uiCommentState.isShowCommentInputDialog,
            onDismiss = {
                handleCommentIntent(CommentListContract.UiIntent.OnSetComment(null))
                handleCommentIntent(CommentListContract.UiIntent.OnSetReply(null))
                handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(isShow = false))
            },
            onSend = { text ->
                handleCommentIntent(
                    CommentListContract.UiIntent.SubmitComment(
                        videoData[selectedIndex].id ?: "",
                        text,
                        CommentEnum.SINGLE_VIDEO
                    )
                )
                handleCommentIntent(CommentListContract.UiIntent.OnSetComment(null))
                handleCommentIntent(CommentListContract.UiIntent.OnSetReply(null))
                handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(isShow = false))
            }
        )
        // 单条评论删除弹窗
        if (uiCommentState.isShowReplyDialog) {
            // The user counts as owner if either the pressed comment or the pressed reply carries
            // their user id, and only then is delete offered.
            val isOwner = uiCommentState.currentClickComment?.userId == uiCommentState.userId || uiCommentState.currentClickCommentReply?.userId == uiCommentState.userId
            // Replying is offered only when a top-level comment, not a reply, was pressed.
            val canCopyAndDelete = uiCommentState.currentClickCommentReply == null
            // Delete sends one intent for each target that is set: the comment id with false and
            // the reply id with true. If both are set, both deletions are requested.
            CommentReplyDialog(
                isShowReply = canCopyAndDelete,
                isShowDelete = isOwner,
                onReply = {
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                    handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(false))
                },
                onDelete = {
                    uiCommentState.currentClickComment?.id?.let { handleCommentIntent(CommentListContract.UiIntent.OnDeleteComment(it, false)) }
                    uiCommentState.currentClickCommentReply?.id?.let { handleCommentIntent(CommentListContract.UiIntent.OnDeleteComment(it, true)) }
                },
                onDismiss = {
                    handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(false))
                }
            )
        }

        // 视频倍速弹窗
        VideoSpeedDialog(
            show = showSpeedDialog && !isLandscape,
            currentMultiplier = currentSpeed,
            onClickMultiplier = { speed -> currentSpeed = speed },
            onDismiss = { showSpeedDialog = false },
        )
    }
    // 横屏 播放倍速
    LandscapeVideoDialog(
        Modifier,
        showSpeedDialog && isLandscape,
        true,
        currentSpeed,
        { speed -> currentSpeed = speed },
        { showSpeedDialog = false }
    )
}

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
    currentMultiplier: Float,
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
    // Used to create or fetch the pooled player for this item's URL.
    val context = LocalContext.current
    // Nullable; status-bar changes below are skipped without an activity.
    val activity = LocalActivity.current

    val videoURL = item.auto?.video?.videoURL
    // Called on each recomposition. The pool is keyed by URL, and a null URL maps to an empty
    // string, as in the preloading effect.
    val player = playerVm.getOrCreatePlayer(
        context = context,
        url = videoURL ?: "",
    )
    // Duration and positions are in milliseconds, as the /1000 seconds readout below shows.
    // totalDuration comes from the player's position callback.
    var totalDuration by remember { mutableLongStateOf(0L) }
    // True between the first seek callback and the seek-finished callback of the progress bar or
    // overlay.
    var isScrubbing by remember { mutableStateOf(false) }
    // Position chosen while scrubbing; it is shown instead of the playback position until the seek
    // finishes.
    var currentDuration by remember { mutableLongStateOf(0L) }
    // Playback position reported by the player; after a seek finishes it is set straight to the
    // chosen position so the bar does not jump back.
    var currentDurationLong by remember { mutableLongStateOf(0L) }
    // Hides the portrait info text and action buttons. The user can toggle it, and in portrait it
    // also follows isScrubbing.
    var clearScreen by remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    var isExpanded by remember { mutableStateOf(false) }
    // isShowLike starts the Lottie playback clock; isShowLottie decides whether the animation is
    // drawn at all.
    var isShowLike by remember { mutableStateOf(false) }
    val lottieSpeed by remember { mutableFloatStateOf(1f) }
    var isShowLottie by remember { mutableStateOf(false) }
    var progressLottie by remember { mutableFloatStateOf(0f) }
    // The like animation is loaded asynchronously from a raw resource; until it has loaded the
    // composition is null.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.like))
    // Positional arguments are isPlaying = isShowLike and restartOnPlay = true. Each time
    // isShowLike turns true, the animation plays once from the start.
    val progresslikeLottie by animateLottieCompositionAsState(
        composition,
        isShowLike,
        true,
        speed = lottieSpeed,
        iterations = 1,
    )
    // Controls the anthology sheet at the bottom; tapping the video area or dismissing the sheet
    // sets it back to false.
    var showAnthology by remember { mutableStateOf(false) }
    // In portrait, starting a scrub clears the info layer and releasing restores it. In fullscreen
    // clearScreen is left as it was.
    LaunchedEffect(isScrubbing, isFullScreen) {
        if (!isFullScreen) {
            clearScreen = isScrubbing
        }
    }
    LaunchedEffect(isShowLike) {
        // Acts as a timer for the like animation. The loop adds 0.01 every 10 ms, so it takes
        // about 100 steps, roughly one second plus scheduling delay. It then hides the animation
        // and resets both flags so the next like can start it again.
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
    // True while a side panel, either the speed dialog or the landscape episode panel, is open;
    // passed to the player as part of isCommentVisible.
    var scaleVideo by remember { mutableStateOf(false) }
    // Landscape episode panel; while open it narrows the player and hides the landscape overlay.
    var landscapeEpisodeDialogShow by remember {
        mutableStateOf(false)
    }
    // True hides the landscape overlay; in fullscreen it also drives the status-bar toggle. A tap
    // on the video sets it back to false.
    var clearScreenLandscape by remember { mutableStateOf(false) }
    // Bumped by video taps and overlay actions. As a key of the effect below, each bump restarts
    // the three-second auto-hide countdown.
    var clearScreenTrigger by remember { mutableStateOf(0) }
    // Holds the pending auto-hide job so that a newer interaction can cancel it before starting
    // its own.
    val clearScreenTask = remember { mutableStateOf<Job?>(null) }
    // The speed dialog flag is copied into scaleVideo. The episode panel also sets scaleVideo
    // directly, and its dismiss clears it.
    LaunchedEffect(isShowMultiplierDialog) {
        scaleVideo = isShowMultiplierDialog
    }
    LaunchedEffect(clearScreenTrigger, clearScreenLandscape, isFullScreen) {
        // keep the trigger counter away from overflow
        if (clearScreenTrigger > Int.MAX_VALUE - 1000) {
            // Resetting to 0 changes a key and restarts this effect once more. The counter only
            // has to differ from its previous value to act as a trigger.
            clearScreenTrigger = 0
        }
        // The overlay is cleared three seconds after it shows, only in fullscreen and while the
        // player is playing. The previous job is cancelled first so that at most one clear job is
        // pending.
        if (!clearScreenLandscape && isFullScreen && player.isPlaying) {
            // player.isPlaying is read once, when the effect runs. If playback starts later
            // without a key change, no hide timer is set until the next interaction.
            clearScreenTask.value?.cancel()
            // Launched in the effect's own coroutine scope, so a key change also cancels a pending
            // hide together with the previous run of the effect.
            clearScreenTask.value = launch {
                delay(3000)
                clearScreenLandscape = true
            }
        }
        if (!isFullScreen) {
            // In portrait the status bar toggle always gets false. In fullscreen it gets
            // clearScreenLandscape, so the bar follows the overlay's cleared state.
            activity?.toggleStatusBar(false)
        } else {
            activity?.toggleStatusBar(clearScreenLandscape)
        }
    }

    // Page container at the given height; the background behind the player is black or dark gray
    // depending on isBlackBackground.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .height(screenHeight)
            .background(if (isBlackBackground) Color.Black else Color.DarkGray),
        contentAlignment = Alignment.TopStart
    ) {
        // Video area. Tapping it closes the anthology sheet when that sheet is open;
        // animateContentSize smooths the player's width change when a side panel opens.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .animateContentSize()
                .clickable {
                    if (showAnthology) {
                        showAnthology = false
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // isCurrentPage is derived from isMuted, so only the page that is not muted counts as
            // current. Taps on the player bring the landscape overlay back and restart its hide
            // timer.
            ReusableVideoPlayer(
                player = player,
                multiplier = currentMultiplier,
                isCurrentPage = !isMuted,
                coverUrl = item.itemImg ?: "",
                isCommentVisible = uiState.isShowCollectionDialog || scaleVideo,
                isLandscape = isFullScreen,
                maxWidth = screenWidth,
                maxHeight = screenHeight,
                onPosition = { current, total ->
                    if (current != 0L && current >= total) {
                        // When a non-zero position reaches the total, the player seeks to 0 and
                        // the video loops. Example: current 15000 with total 15000 seeks to 0,
                        // while current 0 with total 0 does nothing.
                        player.seekTo(0)
                    }
                    currentDurationLong = current
                    totalDuration = total
                },
                onClick = {
                    clearScreenLandscape = false
                    clearScreenTrigger += 1
                },
                onFullScreen = { onFullScreen(true) },
                onPlayEnd = onPlayEnded,
                modifier = when {
                    // With the landscape episode panel open, or the speed dialog open in
                    // fullscreen, the player is narrowed by 236 dp to leave room beside it.
                    // Example: in an 800 dp wide window it becomes 564 dp wide; otherwise it fills
                    // the box.
                    landscapeEpisodeDialogShow || (isFullScreen && isShowMultiplierDialog) -> Modifier
                        .width(screenWidth - 236.dp)
                        .fillMaxHeight()

                    else -> Modifier.fillMaxSize()
                }
            )
            // Drawn only while the like animation runs; the 644 timer loop turns it off after
            // about a second.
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
                    isPlaying = true
                )
            }
        }
        // Composed on every page and shown only when its flag is set. Dismissing clears both the
        // panel flag and scaleVideo so the player returns to full width.
        LandscapeEpisodeDialog(
            visible = landscapeEpisodeDialogShow,
            currentEpisode = currentEpisode,
            episodeCount = totalEpisodes,
            dataList = dataList,
            onClickEpisode = onClickEpisode,
            onDismiss = {
                landscapeEpisodeDialogShow = false
                scaleVideo = false
            }
        )
        // The landscape overlay appears only in fullscreen, with no side panel open, and while it
        // has not been auto-hidden.
        if (isFullScreen && !landscapeEpisodeDialogShow && !isShowMultiplierDialog && !clearScreenLandscape) {

            // Position and duration mirror the portrait progress bar: the scrub position while
            // dragging, the playback position otherwise. Like, favorite, seek and taps on the
            // video bump clearScreenTrigger, which restarts the hide countdown.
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
                currentPosition = if (isScrubbing) currentDuration else currentDurationLong,
                duration = totalDuration,
                isLiked = item.getLike(),
                likedCount = item.feedbackLikeCount.toString(),
                isFavorited = item.getFavorite(),
                favoriteCount = item.favoriteCount.toString(),
                showEnterEpisode = true,
                source = VideoSource.COLLECTION,
                onClickBack = { onFullScreen(false) },
                onClickLike = {
                    onItemLike(item.isLike == 1)
                    if (item.isLike != 1) {
                        // onItemLike receives the current liked state. The animation plays only on
                        // a like, not on an unlike, because it checks isLike before the item
                        // updates.
                        isShowLottie = true
                        isShowLike = true
                    }
                    clearScreenTrigger += 1
                },
                onClickFavorite = {
                    val id = item.id
                    if (!id.isNullOrEmpty()) {
                        // An item with a null or empty id sends no favorite, but the hide timer is
                        // still restarted.
                        onItemFavorite(id)
                    }
                    clearScreenTrigger += 1
                },
                onClickSpeed = onClickMultiplier,
                onClickEpisode = {
                    landscapeEpisodeDialogShow = true
                    scaleVideo = true
                },
                onSeek = { position ->
                    currentDuration = position
                    clearScreenTrigger += 1
                    isScrubbing = true
                },
                onSeekFinished = {
                    player.seekTo(currentDuration)
                    currentDurationLong = currentDuration
                    isScrubbing = false
                    if (currentDuration >= totalDuration) {
                        // Letting go at or past the end counts as the video ending. Example: with
                        // a total of 60000, releasing at 60000 calls onPlayEnded after seeking.
                        onPlayEnded()
                    }
                },
                onPlayingChange = { isPlaying ->
                    if (isPlaying) {
                        // The flag passed in is treated as the current playing state: true pauses
                        // and false resumes.
                        player.pause()
                    } else {
                        player.play()
                    }
                },
            )

        }
        //detail layer
        if (uiState.isShowCollectionDialog.not() && isFullScreen.not()) {
            // Portrait detail layer: hidden while the collection sheet is open, because that sheet
            // shows its own content, and in fullscreen, where the overlay takes over.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The top bar starts 9 dp below the scaffold's top padding, which keeps it clear
                // of the status bar.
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
                                // Delegates back navigation to the screen's navigator.navigateUp
                                // callback.
                                onBackClick()
                            },
                    )
                    // The episode label uses sortOrder, the same number sent with ChangeEpisode,
                    // followed by the title or nothing.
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
                    // Opens the speed dialog through onClickMultiplier, which sets the shared flag
                    // hoisted in VideoDetailView.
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
                        painter = painterResource(id = com.syverio.businessui.R.drawable.ic_share),
                        contentDescription = "分享",
                        tint = Color.White,
                        modifier = Modifier
                            .size(26.dp)
                            .debounceClick {
                                // Share only sets the view model's flag; VideoDetailView draws the
                                // dialog for the item at selectedIndex.
                                handleIntent(
                                    VideoCollectionContract.UiIntent.OnChangeShareDialog(true)
                                )
                            }
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    Icon(
                        painter = painterResource(id = com.syverio.businessui.R.drawable.ic_more),
                        contentDescription = "more",
                        tint = Color.White,
                        modifier = Modifier
                            .size(26.dp)
                            .debounceClick {
                                // The parent decides what the more button opens.
                                onClickMoreButton()
                            }
                    )
                }
                // Weighted spacer that pushes the info block, progress bar and selector row to the
                // bottom of the page.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                ) {
                    // The info text and action buttons fade in and out over 500 ms whenever
                    // clearScreen changes, whether the user toggled it or a scrub changed it.
                    androidx.compose.animation.AnimatedVisibility(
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
                                // The AI tip appears only when aiIdentify equals 1, with an 8 dp
                                // gap below it.
                                if (item.aiIdentify == 1) {
                                    AppText(
                                        text = stringResource(com.syverio.businessui.R.string.ai_tips),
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
                                            // Tapping the title row records an album-detail action
                                            // with the collection id, empty when missing, then
                                            // opens the collection detail.
                                            TrackManager.getInstance().track(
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
                                                // The badge's own clickable handles taps on the
                                                // badge, so those open the detail without the
                                                // tracking call in the row's handler.
                                                onNavigateToCollectionDetail(item)
                                            },
                                        color = Color.White,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                                // The description block, with its expand toggle, appears only when
                                // the item has content.
                                if (!item.content.isNullOrEmpty()) {
                                    // Line count from the latest text layout; it starts at 0, so
                                    // the toggle appears only after the first layout.
                                    var lineCount by remember { mutableIntStateOf(0) }
                                    Box(
                                        modifier = Modifier
                                            .padding(top = 8.dp)
                                            .fillMaxWidth()
                                            .background(
                                                if (isExpanded) {
                                                    // Expanded text gets a transparent-to-black gradient
                                                    // behind it so long text stays readable over the
                                                    // video; collapsed text has a transparent brush.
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
                                        // Captured once when this slot is first composed. remember
                                        // has no key, so later changes to item.content in the same
                                        // slot are not picked up.
                                        val content by remember { mutableStateOf(item.content) }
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
                                        // Collapsed text is capped at two lines with an ellipsis,
                                        // so lineCount is at most 2 while collapsed. The toggle
                                        // shows from two lines upward. Example: one-line content
                                        // never gets the toggle.
                                        if (lineCount >= 2) {
                                            Text(
                                                text = if (isExpanded) "收起" else "展开",
                                                modifier = Modifier
                                                    .align(Alignment.BottomEnd)
                                                    .clickable {
                                                        // Flips between two lines and unlimited lines; the
                                                        // background brush switches with it.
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
                                // The checked icon shows when isFavorite equals 1; the count comes
                                // straight from the item.
                                VideoButton(
                                    iconRes = if (item.isFavorite == 1) {
                                        com.syverio.businessui.R.drawable.ic_video_favorite_v2_checked
                                    } else {
                                        com.syverio.businessui.R.drawable.ic_video_favorite_v2
                                    },
                                    count = item.favoriteCount,
                                    onClick = {
                                        val id = item.id
                                        if (!id.isNullOrEmpty()) {
                                            onItemFavorite(id)
                                        } else {
                                            // Items without an id are logged and no favorite
                                            // intent is sent.
                                            logE("VideoCollectionScreen", "视频的itemId为空, 不执行收藏操作...")
                                        }
                                    }
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                // Liked means isLike equals 1; onItemLike gets the state before
                                // the change so the parent can invert it.
                                VideoButton(
                                    iconRes = if (item.isLike != 1) {
                                        com.syverio.businessui.R.drawable.ic_video_like_v2
                                    } else {
                                        com.syverio.businessui.R.drawable.ic_video_like_v2_checked
                                    },
                                    count = item.feedbackLikeCount,
                                    onClick = {
                                        onItemLike(item.isLike == 1)
                                        // play the like animation only when liking
                                        if (item.isLike != 1) {
                                            isShowLottie = true
                                            isShowLike = true
                                        }
                                    }
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                VideoButton(
                                    iconRes = com.syverio.businessui.R.drawable.ic_video_comment_v2,
                                    count = item.commentCount,
                                    onClick = {
                                        if (!item.id.isNullOrEmpty()) {
                                            // The comment list opens only for items with an id,
                                            // because the dialog loads comments by that id.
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
                    // Scrub readout: integer division by 1000 gives whole seconds. Example: 65400
                    // of 180000 ms shows "65 / 180".
                    androidx.compose.animation.AnimatedVisibility(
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
                    // Shows the scrub position while dragging. On release it seeks, adopts the
                    // position, ends scrubbing and reports the end of the video if the position
                    // reached the total, the same sequence as the landscape overlay.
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
                                    // Records an album-select action with the collection id before
                                    // opening the collection sheet.
                                    TrackManager.getInstance().track(
                                        CountType.Action,
                                        "playVideoAlbum",
                                        "video_album_select",
                                        mapOf("videoAlbumId" to (item.collectionId ?: ""))
                                    )
                                    // Setting this flag makes VideoDetailView open the collection
                                    // sheet, and the same flag hides this portrait layer.
                                    handleIntent(VideoCollectionContract.UiIntent.ToggleCollectionDialog(true))
                                }
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The collection label is built from a string resource with the
                            // episode number and the collection total.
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
                        Spacer(modifier = Modifier.width(24.dp))
                        // Clear-screen toggle: the icon shows the current mode and a tap flips
                        // clearScreen, which fades the info layer.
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
        // Anthology sheet that grows up from the bottom edge and shrinks back toward it.
        AnimatedVisibility(
            visible = showAnthology,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = expandVertically(expandFrom = Alignment.Bottom),
            exit = shrinkVertically(shrinkTowards = Alignment.Bottom)
        ) {
            // The sheet sizes itself from the page height and reports dismissal through the
            // trailing lambda.
            AnthologyListView(Modifier.fillMaxWidth(), screenHeight) {
                showAnthology = false
            }
        }
        // Visibility comes from the view model's isShowFeedback. Choosing remove first asks for
        // the unlist confirmation, then hides the feedback dialog, so the two never show together.
        FeedbackDialog(
            uiState.isShowFeedback,
            false,
            item.id ?: "",
            ItemType.SINGLE_VIDEO,
            item.isActive,
            onClickRemove = {
                handleIntent(VideoCollectionContract.UiIntent.OnShowUnlistDialog(true))
                handleIntent(VideoCollectionContract.UiIntent.OnShowFeedback(false))
            },
            onDismiss = {
                handleIntent(VideoCollectionContract.UiIntent.OnShowFeedback(false))
            }
        )
        // Confirming flips the item's status in the list, and dismissing only hides the dialog.
        UnlistConfirmDialog(
            uiState.isShowUnlistDialog,
            item.id ?: "",
            item.isActive,
            ItemType.SINGLE_VIDEO,
            onConfirm = {
                handleIntent(VideoCollectionContract.UiIntent.OnChangeItemStatus(item.id ?: "", item.isActive))
            },
            onDismiss = {
                handleIntent(VideoCollectionContract.UiIntent.OnShowUnlistDialog(false))
            }
        )
    }
}

// Draggable bottom sheet with a header row and a list of episodes; dragging it down
// further than the threshold dismisses it.
@Composable
fun AnthologyListView(
    modifier: Modifier = Modifier,
    height: Dp,
    onDismiss: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // 50 dp in pixels; a net downward drag larger than this dismisses the sheet when the drag
    // ends. Example: at density 2 that is 100 px.
    val dismissThresholdPx = with(density) { 50.dp.toPx() }
    // Net y movement of the current drag; positive values mean downward.
    var verticalDrag by remember { mutableFloatStateOf(0f) }
    // Fixed titles for the list below.
    val episodeTitles = listOf("第一集", "第二集", "第三集", "第四集")
    // height is applied before fillMaxSize, so the sheet stays at 70% of the given height.
    // Example: 800 dp gives a 560 dp sheet with rounded top corners only.
    Column(
        modifier = Modifier
            .height(height * 0.7f)
            .fillMaxSize()
            .background(
                color = Color(0xFF252525),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .pointerInput(Unit) {
                // Only the y component is summed. The total is compared with the threshold and
                // reset when each drag ends, so drags never add up across gestures.
                detectDragGestures(
                    onDragEnd = {
                        if (verticalDrag > dismissThresholdPx) onDismiss()
                        verticalDrag = 0f
                    },
                    onDrag = { _, dragAmount ->
                        verticalDrag += dragAmount.y
                    }
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Centred drag handle, 30 × 4 dp with rounded ends.
        Spacer(
            modifier = Modifier
                .padding(top = 26.dp, bottom = 24.dp)
                .height(4.dp)
                .width(30.dp)
                .background(
                    color = Color(0xFF5C5C5C),
                    shape = RoundedCornerShape(13.dp)
                )
                .align(Alignment.CenterHorizontally)
        )

        // Header row with a title on the left and a grey link label with arrow pushed to the right
        // by the weighted spacer.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(color = Color(0xFF303030), shape = RoundedCornerShape(4.dp))
        ) {
            Text(
                text = "民间故事之半夜偷听",
                color = Color.White,
                fontSize = 14.sp,
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "查看小说",
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
            )
            Image(
                painter = painterResource(id = R.drawable.ic_gray_right),
                contentDescription = "arrow",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Episode list with 16 dp between entries and the same horizontal inset as the header.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // One text entry per title, each on a dark rounded background with tall vertical
            // padding.
            items(episodeTitles.size) { index ->
                Text(
                    text = episodeTitles[index],
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .background(
                            color = Color(0xFF242830),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(
                            horizontal = 16.dp,
                            vertical = 32.5.dp
                        )
                )
            }
        }
    }
}

// One anthology row: thumbnail, title, time label, play arrow and count.
@Composable
fun AnthologyItem(title: String) {
    // Fixed 80 dp tall row: thumbnail, title column, flexible gap, play icon and count.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(80.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

        // Thumbnail is 60 × 80 dp, cropped to fill, with 4 dp rounded corners.
        AsyncImage(
            model = "https://c-ssl.duitang.com/uploads/item/201703/09/20170309211351_3eKNs.jpeg",
            contentDescription = null,
            modifier = Modifier
                .size(60.dp, 80.dp)
                .clip(RoundedCornerShape(4.dp)),  // 圆角
            contentScale = ContentScale.Crop  // 裁剪中心
        )


        // Title and time label stacked from the top of the row.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,  // 顶部对齐
            horizontalAlignment = Alignment.Start  // 水平居左
        ) {
           Text(
               text = title,
               fontSize = 15.sp,
               color = Color.White,
               modifier = Modifier.padding(
                   top = 8.dp
               )
           )

            // Fixed time label under the title.
            Text(
                text = "14:24",
                fontSize = 12.sp,
                color = Color(0xFF7E7E7E),
                modifier = Modifier.padding(
                    top = 16.dp
                )
            )
        }

        // Pushes the play icon and count to the right edge.
        Spacer(modifier = Modifier.weight(1f)) // 右边占位

        Image(painter = painterResource(id = R.drawable.ic_item_play),
            contentDescription = "arrow",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    end = 4.dp
                ))

        // Fixed count label after the play icon.
        Text(
            text = "1423",
            fontSize = 12.sp,
            color = Color(0xFF7E7E7E)
        )


    }
}

// Back-button header plus a tips area shown when the list is empty or loading has failed.
@Composable
private fun Empty(
    modifier: Modifier = Modifier,
    list: List<PostResp>,
    state: PageLoadState,
    back: () -> Unit
) {
    // Back header followed by a weighted area that centres the tips.
    Column(modifier = modifier) {
        // Fixed 48 dp top gap before the back row.
        Spacer(Modifier.height(48.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back icon; taps go through debounceClick to the back callback.
            Icon(
                imageVector = Icons.Filled.ArrowBackIosNew,
                contentDescription = "返回",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(36.dp)
                    .debounceClick(onClick = back),
                tint = Color.White,
            )
            Spacer(Modifier.width(4.dp))
            Text(
                "返回",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty list takes priority over the load state: an empty list with Failed shows
            // the empty tips, not the error. The error shows only while the list holds items.
            when {
                list.isEmpty() -> {
                    // Non-error tips show only the image and message, without a retry button.
                    EmptyTips(
                        Modifier.fillMaxWidth().weight(1f),
                        isError = false,
                        text = "暂无内容"
                    ) {

                    }
                }

                // Error tips add the secondary hint and a retry button.
                PageLoadState.Failed == state -> {
                    EmptyTips(
                        Modifier.fillMaxWidth().weight(1f),
                        isError = true,
                        text = "出错啦"
                    ) {

                    }
                }

                else -> {

                }
            }

        }
    }

}

// Empty or error state: illustration, message and, on error, a retry button.
@Composable
private fun EmptyTips(
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    text: String = "暂无内容",
    onRetry: () -> Unit = {},
) {
    // Centred column: illustration, divider spacer, message, and for errors a hint and retry
    // button.
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //120 × 120
        AsyncImage(
            model = painterResource(if (isError) R.drawable.error_video_collection else R.drawable.empty_video_collection),
            contentDescription = text,
            modifier = Modifier.size(120.dp)
        )
        // 8 dp thick divider that separates the illustration from the message.
        HorizontalDivider(thickness = 8.dp)
        Text(
            text,
            color = Color(0xFF7E7E7E),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The hint and retry button appear only in error mode; the empty state shows just the
        // image and text.
        if (isError) {
            Text(
                text = "稍后再试",
                modifier = Modifier.padding(top = 4.dp),
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp,
            )
            Text(
                text = "重新加载",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(
                        colorThemeWhiteButtonBG, shape = RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .debounceClick {
                        // Retry runs the caller's onRetry, which defaults to doing nothing.
                        onRetry()
                    },
                color = Color(0xFF272D38),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
