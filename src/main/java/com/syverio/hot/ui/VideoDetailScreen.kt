/*
 * Builds a vertically paged video feed on Compose with one ExoPlayer that every page shares.
 * VideoDetailScreen requests the item, collects the video and comment view models' state and
 * effects, and passes them down. VideoDetailView owns the shared player and swaps its media as the
 * pager settles on a page. It also loads more items when the last page is reached and sends
 * Refresh after a long pull-down on the first page. VideoDetailItem draws one page and adds its
 * own listener to the player it is given, which drives the cover, spinner, progress and like
 * animation. Taps become UiIntents, and the comment, share, collection, feedback and unlist sheets
 * appear from flags in the view models' UI state.
 */
package com.syverio.hot.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.State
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
import com.syverio.hot.comment.CommentListDialog
import com.syverio.hot.comment.CommentReplyDialog
import com.syverio.hot.feedback.FeedbackDialog
import com.syverio.model.post.PostResp
import com.syverio.model.post.isLong
import com.syverio.model.request.ItemType
import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.syverio.hot.R
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Log
import coil3.compose.AsyncImage
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import android.annotation.SuppressLint
import android.widget.Toast
import java.util.WeakHashMap
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.media3.common.VideoSize
import androidx.media3.ui.compose.PlayerSurface
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.syverio.common.util.logE
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorThemeWhiteButtonBG
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.hot.animation.LoadingAnimation
import com.syverio.hot.components.VideoButton
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PostType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.getKoc
import com.syverio.model.post.isVideoCollection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableLongState
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult

private const val TAG = "VideoDetailScreen"

/**
 * Holds the ready listener that playVideoAtIndex last attached to each player, so the next call
 * can detach it before adding another. Keys are held weakly, so an entry can go away once nothing
 * else refers to its player.
 */
private val readyListeners = WeakHashMap<ExoPlayer, Player.Listener>()

/**
 * Entry screen for one item: itemId is loaded once, and showComment opens or closes the comment
 * list each time its value changes. Both view models default to Hilt instances. Their state flows
 * are collected here and passed down as State objects, so children read the current value when
 * they recompose.
 */
@Composable
fun VideoDetailScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    itemId: String,
    showComment: Boolean = false,
    vm: VideoDetailVm = hiltViewModel(),
    commentVm: CommentListVm = hiltViewModel()
) {
    val uiState = vm.uiStateFlow.collectAsState()
    // Remembered scope used for every intent sent from this screen; Compose cancels it when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    val commentUiState = commentVm.uiStateFlow.collectAsState()

    // Intents are dispatched on the composition's coroutine scope
    fun handleIntent(intent: VideoDetailContract.UiIntent) {
        // sendUiIntent takes a lambda that produces the intent; the intent is already built, so
        // the lambda only returns the captured value.
        vm.sendUiIntent(scope) { intent }
    }

    // Comment intents use the same remembered scope as the video intents.
    fun handleCommentIntent(intent: CommentListContract.UiIntent) {
        commentVm.sendUiIntent(scope) { intent }
    }

    // Keyed on Unit, so this runs once per entry into composition: the login state is refreshed
    // first, then the video for itemId is requested. Recomposition, including one with a different
    // itemId, does not repeat it.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
        handleIntent(VideoDetailContract.UiIntent.OnLoadVideo(itemId))
    }
    // Runs on first composition and again whenever showComment changes. Passing true opens the
    // comment list, and passing false on first entry still sends a close intent.
    LaunchedEffect(showComment) {
        handleIntent(
            VideoDetailContract.UiIntent.OnChangeCommentListDialog(showComment)
        )
    }
    // Effects are collected for as long as this vm instance stays the same; a different instance
    // cancels this collection and starts a new one.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(VideoDetailEffectCollector(appExternalNavigator))
    }
    // The black container sits behind the video pages. VideoDetailScreenContent is built from the
    // state objects, and its result is then invoked with the scaffold's inner padding.
    AppScaffold(containerColor = Color.Black) { innerPadding ->
        VideoDetailScreenContent(
            itemId = itemId,
            navigator = navigator,
            appExternalNavigator = appExternalNavigator,
            vm = vm,
            scope = scope,
            commentVm = commentVm,
            uiState = uiState,
            uiCommentState = commentUiState
        )(innerPadding)
    }
}

/**
 * Hosts the pager over videoData, the shared player and every dialog that targets the current
 * item. currentPlayingIndex follows the settled pager page, and the dialogs and comment handlers
 * index videoData with it, so they expect it to lie within the list.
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
    // skipPartiallyExpanded makes the sheet open fully or not at all; the collection dialog is
    // given this same sheet state.
    val commentListSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A new factory is made on each recomposition, but only the one from the first composition
    // reaches the remembered builder. Extension renderers are preferred over the platform ones,
    // and decoder fallback lets the player try another decoder when the first one fails to
    // initialise.
    val renderersFactory = DefaultRenderersFactory(context).apply {
        setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        setEnableDecoderFallback(true)
    }
    // Built once and kept across recompositions. playWhenReady makes each prepared item start as
    // soon as it is ready, and REPEAT_MODE_ONE loops the current video. Only the dispose effect
    // below releases it.
    val player = remember {
        ExoPlayer.Builder(
            context,
            renderersFactory
        ).build().apply {
            playWhenReady = true
            repeatMode = Player.REPEAT_MODE_ONE
        }
    }
    val layoutConfig = LocalWindowInfo.current
    val density = LocalDensity.current
    // Container height in dp plus the top inset. For example, 2400 px at density 3 is 800 dp, and
    // a 24 dp top padding gives 824 dp. It is passed to the pages as a plain dp float.
    val topHeightWithPadding =
        with(density) { layoutConfig.containerSize.height.toDp() } + innerPadding.calculateTopPadding()
    // Full container width in dp, e.g. 1080 px at density 3 gives 360 dp.
    val pageWidth = with(density) { layoutConfig.containerSize.width.toDp() }
    // The page count comes from videoData.size through a lambda rather than a fixed number.
    val state = rememberPagerState(pageCount = { videoData.size })
    // Kept as a state object as well as a delegate. The lifecycle observer and the comment,
    // feedback and unlist handlers read it through readIndex when they run, so they get the index
    // at that moment rather than the one captured at composition.
    val currentPlayingIndexState = remember { mutableIntStateOf(0) }
    var currentPlayingIndex by currentPlayingIndexState
    // Pixels pulled down on the settled first page during the current drag; reset when a drag
    // starts and when it ends.
    var pullDownOffset by remember { mutableFloatStateOf(0f) }
    // Refresh threshold of 100 dp in pixels, e.g. 300 px at density 3.
    val pullDownThreshold = with(density) { 100.dp.toPx() }
    // Asks for the next page once the pager reaches the last item, e.g. page 9 of 10. With an
    // empty list the last index is -1, which no page equals, so nothing is requested.
    LaunchedEffect(state.currentPage) {
        if (state.currentPage == videoData.size - 1) {
            handleIntent(VideoDetailContract.UiIntent.OnLoadNextPage)
        }
    }
    // 监听页面变化以管理视频播放
    LaunchedEffect(state.currentPage) {
        // Runs for each settled page change, including page 0 on first composition. The index is
        // stored before playback starts, so the dialogs and handlers target the video now being
        // played.
        currentPlayingIndex = state.currentPage
        playVideoAtIndex(currentPlayingIndex, videoData, player)
        //合集请求
        val collectionId = videoData.getOrNull(currentPlayingIndex)?.collectionId
        // Collection contents are fetched only for items with a non-empty collectionId. The fetch
        // repeats on every visit to such a page, revisits included.
        if (!collectionId.isNullOrEmpty()) {
            handleIntent(VideoDetailContract.UiIntent.OnLoadCollectionVideo(collectionId))
        }
    }
    // 初始化第一个视频播放
    LaunchedEffect(Unit) {
        // Starts the first item when the list already has items at first composition; an empty
        // list plays nothing here.
        if (videoData.isNotEmpty()) {
            playVideoAtIndex(0, videoData, player)
        }
    }
    // 定位到 vm 记录的视频位置
    LaunchedEffect(Unit) {
        // Restores the position kept in the view model; -1 and any index outside videoData are
        // ignored. For example, index 3 of 5 items scrolls there with animation and plays it. That
        // scroll also changes currentPage, so the page effect above runs for page 3 too.
        val index = vm.currentVideoIndex.value
        if (index != -1 && index >= 0 && index < videoData.size) {
            state.animateScrollToPage(index)
            playVideoAtIndex(index, videoData, player)
        }
    }
    // 处理生命周期事件和资源清理
    // The observer reads the latest list through this state, so it is added once and not again on
    // every list change (a re-added observer is replayed ON_RESUME and would restart a paused video).
    val latestVideoData = rememberUpdatedState(videoData)
    // Keyed on lifecycleOwner: a new owner removes the old observer and adds a fresh one. The
    // index is read through currentPlayingIndexState when each event arrives.
    DisposableEffect(lifecycleOwner) {
        createLifecycleEffect(
            lifecycleOwner,
            player,
            latestVideoData,
            currentPlayingIndexState
        )
    }
    // Stops, clears and releases the shared player when this view leaves composition. After
    // release() the player cannot be used again, so no page may call it after this point.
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
                // The drag handler sits on the container around the pager. Each gesture starts
                // from zero. When it ends, a total of at least pullDownThreshold sends Refresh,
                // and the total is cleared either way.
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
                        // Only downward movement is added, and only while page 0 is fully settled.
                        // Upward movement is not subtracted, so 80 px down, 40 px up and 30 px
                        // down totals 110 px and passes a 100 px threshold. Each counted change is
                        // marked consumed.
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
            with(VerticalPagerItemContent(
                videoData = videoData,
                pagerState = state,
                exoPlayer = player,
                screenHeight = topHeightWithPadding.value,
                screenWidth = pageWidth.value,
                innerPadding = innerPadding,
                isSeries = isVisible,
                vm = vm,
                handleIntent = handleIntent,
                sheetState = commentListSheetState,
                onBackClick = onBackClick,
                onToReadClick = onToReadClick,
                uiState = uiState,
                appExternalNavigator = appExternalNavigator,
                scope = scope,
            )) { asVerticalPagerItemContent(pageIndex) }
        }
        // The collection sheet shares the comment list's sheet state. Choosing an episode hands it
        // to onSeriesClick. Choosing a post opens the book, with an empty id when bookId is null.
        // Both choices close the sheet afterwards.
        if (uiState.isShowCollectionDialog) {
            VideoCollectionDialog(
                sheetState = commentListSheetState,
                collectionData = uiState.collectionData,
                sortOrder = videoData[currentPlayingIndex].sortOrder,
                videoPost = videoData[currentPlayingIndex],
                onDismiss = { handleIntent(VideoDetailContract.UiIntent.ToggleCollectionDialog(false)) },
                onItemClick = {
                    onSeriesClick(it)
                    handleIntent(VideoDetailContract.UiIntent.ToggleCollectionDialog(false))
                },
                onPostClick = {
                    appExternalNavigator.navigateToBook(
                        it.bookId ?: "",
                        it.isLong
                    )
                    handleIntent(VideoDetailContract.UiIntent.ToggleCollectionDialog(false))
                }
            )
        }
        // Share parameters come from the current item. Title and content default to empty strings,
        // and the link is the share base URL with the item id as the id query value. The trailing
        // lambda closes the dialog.
        if (uiState.isShowShareDialog) {
            ShareDialog(
                params = ShareParams(
                    videoData[currentPlayingIndex].title ?: "",
                    videoData[currentPlayingIndex].content ?: "",
                    AppBuildConfig.baseUrlShare + "/video?id=" + videoData[currentPlayingIndex].itemId,
                    ""
                )
            ) {
                handleIntent(VideoDetailContract.UiIntent.OnChangeShareDialog(false))
            }
        }
        if (uiState.isShowCommentListDialog) {
            // A missing item id reaches the comment dialog as an empty string.
            val curItemId = videoData[currentPlayingIndex].itemId ?: ""
            // Tapping the input area opens a blank input, while tapping a comment first sets it as
            // the target and then opens the input. Long-pressing a comment always opens the reply
            // menu, but a long-pressed reply opens it only when its author is the current user.
            // Comment count changes go to the video view model, and the login route keeps
            // back-stack state and carries a prompt message.
            CommentListDialog(
                itemId = curItemId,
                vm = contentVm,
                onClickInput = {
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                },
                onClickComment = {
                    handleCommentIntent(CommentListContract.UiIntent.OnSetComment(it))
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                },
                onLongClickComment = {
                    handleCommentIntent(
                        CommentListContract.UiIntent.OnShowReplyDialog(
                            true,
                            clickComment = it
                        )
                    )
                },
                onLongClickReply = {
                    if (it.userId == uiCommentState.userId) {
                        handleCommentIntent(
                            CommentListContract.UiIntent.OnShowReplyDialog(
                                true,
                                clickCommentReply = it,
                            )
                        )
                    }
                },
                onCommentNumberChange = { itemId, number ->
                    handleIntent(VideoDetailContract.UiIntent.OnChangeCommentNumber(itemId, number))
                },
                onToLogin = {
                    appExternalNavigator.navigateToLogin(
                        JumpLoginConfig(
                            JumpLoginSrc.Main,
                            JumpLoginDst.Main,
                            backToSaveState = true,
                        ),
                        "请登录后再评论"
                    )
                }
            ) {
                // Dismissing the list only clears its flag; the comment and reply targets in the
                // comment view model stay as they are.
                handleIntent(VideoDetailContract.UiIntent.OnChangeCommentListDialog(false))
            }
        }

        // Always composed, with visibility passed in. Dismissing or sending clears the comment and
        // reply targets and hides, so a later open does not reuse an old target.
        CommentInputDialog(
            uiCommentState.isShowCommentInputDialog,
            onDismiss = {
                handleCommentIntent(CommentListContract.UiIntent.OnSetComment(null))
                handleCommentIntent(CommentListContract.UiIntent.OnSetReply(null))
                handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(false))
            }
        ) { comment ->
            handleSubmitComment(handleCommentIntent, videoData, currentPlayingIndexState, comment)
            // The submit intent is sent first, and the targets are cleared only after that intent
            // has been dispatched. handleSubmitComment reads the index at submit time, so the
            // comment goes to the item playing then.
            handleCommentIntent(CommentListContract.UiIntent.OnSetComment(null))
            handleCommentIntent(CommentListContract.UiIntent.OnSetReply(null))
            handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(false))
        }

        // isShowReply is true only when no reply is the target, so the reply option appears for a
        // comment and not for a reply. Delete is offered when the current user wrote the target
        // comment or the target reply.
        if (uiCommentState.isShowReplyDialog) {
            CommentReplyDialog(
                isShowReply = uiCommentState.currentClickCommentReply == null,
                isShowDelete = uiCommentState.currentClickComment?.userId == uiCommentState.userId ||
                        uiCommentState.currentClickCommentReply?.userId == uiCommentState.userId,
                onReply = {
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                    handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(false))
                },
                onDelete = {
                    uiCommentState.currentClickComment?.id?.let {
                        // One delete intent is sent for each target that has an id, with false for
                        // the comment target and true for the reply target. When both targets are
                        // set, two intents are sent.
                        handleCommentIntent(
                            CommentListContract.UiIntent.OnDeleteComment(
                                it,
                                false
                            )
                        )
                    }
                    uiCommentState.currentClickCommentReply?.id?.let {
                        handleCommentIntent(
                            CommentListContract.UiIntent.OnDeleteComment(
                                it,
                                true
                            )
                        )
                    }
                }
            ) {
                // Closing the menu leaves the comment and reply targets set, and the reply option
                // relies on that.
                handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(false))
            }
        }
        // This and the unlist dialog are composed while the current index is in the list, with a
        // visibility flag. They read the current item on each recomposition.
        if (currentPlayingIndex in videoData.indices) {
        // Removing from feedback sends a status change with the item's current isActive and then
        // closes feedback. Confirming the unlist sends the same status change without closing
        // anything here; onDismiss is the path that clears that dialog's flag.
        FeedbackDialog(
            uiState.isShowFeedback,
            false,
            itemId = videoData[currentPlayingIndex].itemId.orEmpty(),
            itemType = ItemType.VIDEO,
            isActive = videoData[currentPlayingIndex].isActive,
            onClickRemove = {
                handleLike(
                    handleIntent,
                    videoData,
                    currentPlayingIndexState
                )
            }
        ) {
            handleIntent(VideoDetailContract.UiIntent.OnShowFeedback(false))
        }
        UnlistConfirmDialog(
            uiState.isShowUnlistDialog,
            id = videoData[currentPlayingIndex].itemId.orEmpty(),
            isActive = videoData[currentPlayingIndex].isActive,
            itemType = ItemType.VIDEO,
            onConfirm = {
                handleChangeStatus(
                    handleIntent,
                    videoData,
                    currentPlayingIndexState
                )
            },
            onDismiss = {
                handleIntent(VideoDetailContract.UiIntent.OnShowUnlistDialog(false))
            }
        )
        }
    }

}

/**
 * Episode sheet built from a fixed list of four names and fixed header text. Its height is 70% of
 * containerHeight, e.g. 560 dp for 800 dp. A net downward drag past the threshold calls onDismiss.
 */
@Composable
fun AnthologyListView(
    modifier: Modifier = Modifier,
    containerHeight: Dp,
    onDismiss: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // Dismiss threshold of 50 dp in pixels, e.g. 150 px at density 3.
    val swipeThreshold = with(LocalDensity.current) { 50.dp.toPx() }
    // Net vertical drag of the current gesture, where moving up subtracts. For example, 200 px
    // down then 80 px up gives 120 px, which stays under a 150 px threshold. It is reset when the
    // drag ends, whether or not onDismiss ran.
    var translationY by remember { mutableFloatStateOf(0f) }
    val nameList = listOf("第一集", "第二集", "第三集", "第四集")

    Column (
        modifier = Modifier
            .height(containerHeight * 0.7f)
            .fillMaxSize()
            .background(Color(0xFF252525), shape = RoundedCornerShape(16.dp, 16.dp))
            .pointerInput(Unit) {
                // Dragging down past the threshold dismisses the sheet
                detectDragGestures(
                    onDragEnd = {
                        if (translationY > swipeThreshold) {
                            onDismiss()
                        }
                        translationY = 0f
                    }
                ) { change, dragAmount ->
                    translationY += dragAmount.y
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // 上拖柄
        Spacer(
            Modifier
                .padding(top = 26.dp, bottom = 24.dp)
                .height(4.dp)
                .width(30.dp)
                .background(Color(0xFF5C5C5C), RoundedCornerShape(13.dp))
                .align(Alignment.CenterHorizontally)
        )
        // 介绍
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(Color(0xFF303030), RoundedCornerShape(4.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "民间故事之半夜偷听",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                color = Color.White,
                fontSize = 14.sp,
            )
            // The weight pushes the link text and arrow to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                "查看小说",
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
            Image(
                painter = painterResource(id = R.drawable.ic_gray_right),
                contentDescription = "arrow",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 4.dp)
            )
        }
        // 剧集列表
        Spacer(modifier = Modifier.height(24.dp))
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each name is plain text, 16 dp apart; nothing in the list handles taps.
            items(nameList.count(), itemContent = {
                Text(
                    nameList[it],
                    color = Color.White,
                    fontSize = 14.sp
                )
            })
        }
    }
}

/** 选集卡片 */
@Composable
fun AnthologyItem(text: String) {
    // Row of 80 dp height. It holds a 60 by 80 dp cropped cover loaded from a fixed remote
    // address, the caller's text with a fixed duration below it, and a play icon with a fixed
    // count at the end. Only the text comes from the caller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 固定宽高的图片容器
        AsyncImage(
            model = "https://c-ssl.duitang.com/uploads/item/201703/09/20170309211351_3eKNs.jpeg",
            contentDescription = null,
            modifier = Modifier
                .size(width = 60.dp, height = 80.dp) // 限制图片显示大小
                .clip(RoundedCornerShape(4.dp)), // 圆角效果
            contentScale = ContentScale.Crop // 裁剪填充
        )

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top, // 顶部对齐
            horizontalAlignment = Alignment.Start
        ) {
            // 主简介文本
            Text(
                text = text,
                modifier = Modifier.padding(top = 8.dp),
                color = Color.White,
                fontSize = 15.sp
            )
            Text(
                text = "14:24",
                modifier = Modifier.padding(top = 16.dp),
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.ic_item_play),
            contentDescription = "arrow",
            modifier = Modifier
                .align(Alignment.CenterVertically) // 垂直居中对齐
                .padding(end = 4.dp)
        )
        Text(
            text = "1423",
            color = Color(0xFF7E7E7E),
            fontSize = 12.sp
        )
    }
}

/** 播放指定索引的视频 */
private fun playVideoAtIndex(index: Int, videoData: List<PostResp>, exoPlayer: ExoPlayer) {
    // An index outside videoData does nothing, so the player keeps its current media. For a valid
    // index with a non-blank URL, the media is replaced and the previous ready listener for this
    // player is swapped for a new one before prepare. A blank or missing URL stops the player and
    // clears its items, so the earlier video does not keep playing under the new page.
    if (index >= 0 && index < videoData.size) {
        val videoUri = videoData[index].auto?.video?.videoURL
        Log.d("VideoView", "Attempting to play video at index $index, URI: $videoUri")
        if (!videoUri.isNullOrBlank()) {
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(videoUri)))
            // Removing the earlier listener first keeps one ready listener per player. Without
            // this, every page change would add another listener, and each one would call play on
            // READY.
            readyListeners.remove(exoPlayer)?.let { exoPlayer.removeListener(it) }
            val readyListener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // On READY the player starts only if playWhenReady is still set, so a pause
                    // made while loading is kept.
                    if (playbackState == Player.STATE_READY) {
                        Log.d("VideoView", "Video is ready to play at index $index")
                        // 自动开始播放当前就绪的视频
                        if (exoPlayer.playWhenReady) {
                            exoPlayer.play()
                        }
                    }
                }
            }
            // Recorded before being added so the next call can find and detach it. Until then it
            // stays on the player and reacts to every later READY state.
            readyListeners[exoPlayer] = readyListener
            exoPlayer.addListener(readyListener)
            exoPlayer.prepare()
        } else {
            Log.d("VideoView", "Video URI is null or blank at index $index")
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
        }
    }
}

/** 通过处理 Lifecycle 事件来控制 ExoPlayer 实例的播放和暂停。 */
private fun DisposableEffectScope.createLifecycleEffect(
    lifecycleOwner: LifecycleOwner,
    player: ExoPlayer,
    list: State<List<PostResp>>,
    state: MutableIntState
): DisposableEffectResult {
    // List and index are read when each event arrives, so the decision uses the item shown at that
    // time, not at setup. ON_PAUSE always pauses. ON_RESUME plays only when that item exists, has
    // a non-blank URL and the player is not already playing; for example, index 2 with two items
    // finds no item and stays paused.
    val observer = LifecycleEventObserver { _, event ->
        val currentItemIndex = readIndex(state)
        val currentItem = list.value.getOrNull(currentItemIndex)
        val hasValidVideoUrl = !currentItem?.auto?.video?.videoURL.isNullOrBlank()

        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                player.pause()
            }

            Lifecycle.Event.ON_RESUME -> {
                if (currentItem != null && hasValidVideoUrl && !player.isPlaying) {
                    player.play()
                }
            }

            else -> Unit
        }
    }

    // Adding the observer to a lifecycle that is already resumed makes the lifecycle replay
    // ON_RESUME to it straight away. The returned dispose removes the observer.
    lifecycleOwner.lifecycle.addObserver(observer)
    return onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

private fun handleSubmitComment(
    onIntent: (CommentListContract.UiIntent) -> Unit,
    list: List<PostResp>,
    state: MutableIntState,
    text: String
) {
    // The post id comes from the item at the index current when submit happens; a null id is sent
    // as an empty string.
    val postId = list[readIndex(state)].itemId ?: ""
    onIntent(CommentListContract.UiIntent.SubmitComment(postId, text))
}

/** 切换当前项的状态并关闭反馈。 */
private fun handleLike(
    onIntent: (VideoDetailContract.UiIntent) -> Unit,
    list: List<PostResp>,
    state: MutableIntState
) {
    // Sends OnChangeItemStatus for the current item with its isActive as it is before the change,
    // then closes the feedback dialog. Both index reads happen within this one call.
    val postId = list[readIndex(state)].itemId ?: ""
    onIntent(
        VideoDetailContract.UiIntent.OnChangeItemStatus(
            postId, list[readIndex(state)].isActive
        )
    )
    onIntent(VideoDetailContract.UiIntent.OnShowFeedback(false))
}

private fun handleChangeStatus(
    onIntent: (VideoDetailContract.UiIntent) -> Unit,
    list: List<PostResp>,
    state: MutableIntState
) {
    // Sends the same status change as handleLike but closes no dialog.
    val postId = list[readIndex(state)].itemId ?: ""
    onIntent(
        VideoDetailContract.UiIntent.OnChangeItemStatus(
            postId, list[readIndex(state)].isActive
        )
    )
}

// --- Compose @State 相关的值解包函数 ---
private fun readIndex(state: MutableIntState): Int = state.intValue

private fun readFloat(state: MutableFloatState): Float = state.floatValue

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

    // Draws one page: the player surface or a cover image, overlays for play, loading and the like
    // heart, and, outside compact mode, the top bar, description, action buttons and progress bar.
    // Player-derived state lives in remembered values that a listener on exoPlayer updates. Since
    // the player is shared, that listener also receives events caused by other pages' media.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // ExoPlayer状态
    val totalDuration = remember { mutableLongStateOf(0L) }
    // Position and duration in milliseconds. The polling effect below updates them while the video
    // plays, and the progress bar reads them.
    val currentPosition = remember { mutableLongStateOf(0L) }
    val likedAvatarImgUrls = item.likeUserAvatarList
    // Set by the player listener and by taps on the page.
    val isLoading = remember { mutableStateOf(false) }
    val isVideoPlaying = remember { mutableStateOf(false) }
    val showCover = remember { mutableStateOf(true) } // 控制是否显示封面图

    // Set from text layout; true when the one-line description is cut off.
    val isOverflowing = remember { mutableStateOf(false) } // 描述文字是否溢出
    val isExpanded = remember { mutableStateOf(false) }    // 是否展开

    // Arrow rotation, 180 when expanded and 0 otherwise; recreated whenever isExpanded changes.
    val arrowRotation by remember(isExpanded.value) {
        derivedStateOf {
            if (isExpanded.value) 180f else 0f
        }
    }

    // 点赞动画状态
    var isLottiePlaying by remember { mutableStateOf(false) }
    // A null isLike counts as 0.
    val isLikeValue = item.isLike ?: 0
    val lottieSpeed = remember { mutableStateOf(1f) }
    var showLottie by remember { mutableStateOf(false) }
    // Advanced from 0 to 1 by the timer effect below.
    var lottieProgress by remember { mutableFloatStateOf(0f) }
    val lottieComposition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.like))
    // Plays the like composition once while isLottiePlaying is true. lottieSpeed is not changed in
    // this composable, so the speed stays 1.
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

    // Acts as the heart's timer: about 100 steps of 0.01 with 10 ms waits, roughly a second plus
    // scheduling time. Then the heart is hidden and the flags reset. Setting isLottiePlaying to
    // false restarts this effect under the new key, and the false branch does nothing.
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

    // Keyed on the player, so each page keeps one listener for as long as it stays composed with
    // the same player.
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onIsLoadingChanged(loading: Boolean) {
                isLoading.value = loading
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // Turning playWhenReady on while the player is loading or buffering shows the
                // spinner at once, before any state change arrives.
                if (playWhenReady && (isLoading.value || exoPlayer.playbackState == Player.STATE_BUFFERING)) {
                    // 显示加载中
                    isLoading.value = true
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        // READY hides the cover and spinner only when playback is wanted; a paused
                        // player that is ready keeps what is shown.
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

                    Player.STATE_ENDED -> {
                        showCover.value = true
                    }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                isVideoPlaying.value = isPlaying

                // Playing while READY hides the spinner and playing while BUFFERING shows it; when
                // playback stops, neither case applies and the spinner is left as it is.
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
                    // Zero sizes are skipped, which keeps the ratio positive. For example, 1080 by
                    // 1920 gives 0.5625, a portrait video.
                    val ratio =
                        videoSize.width.toFloat() / videoSize.height.toFloat()
                    aspectRatio.floatValue = ratio
                }
            }
        }

        exoPlayer.addListener(listener)

        // Every page adds its own listener to the same shared ExoPlayer from uiState. When a page
        // leaves composition while the shared player still holds that page's video, the player is
        // stopped and its media items are cleared, not just that page's listener removed. Whatever
        // plays next has to set and prepare media again.
        onDispose {
            exoPlayer.removeListener(listener)
            // 确保停止播放
            if (exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString() == item.auto?.video?.videoURL) exoPlayer.run {
                stop()
                clearMediaItems()
            }
        }
    }

    // Height that fits the video at full page width. For example, 400 dp wide at 0.5625 gives
    // about 711 dp, and the starting 16:9 ratio gives 225 dp.
    val videoHeight = remember(aspectRatio.floatValue, width) {
        if (aspectRatio.floatValue > 0f) {
            (width.value / aspectRatio.floatValue).dp
        } else {
            height
        }
    }

    // Polls while playing: position and duration are read inside a frame callback, then the loop
    // waits a second. Duration is kept at 1 or more because the player reports a negative unset
    // value before it knows the length. When isVideoPlaying turns false, the effect restarts under
    // the new key and the loop exits at once.
    LaunchedEffect(exoPlayer, isVideoPlaying.value) {
        while (isVideoPlaying.value) {
            withFrameMillis {
                currentPosition.longValue = exoPlayer.currentPosition
                totalDuration.longValue = exoPlayer.duration.coerceAtLeast(1)
            }
            delay(1000)
        }
    }

    //上报详情页
    LaunchedEffect(Unit) {
        // Reports the page view once per entry into composition; null book and post ids are sent
        // as empty strings.
        TrackManager.getInstance().track(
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
    // The background is black behind a video and dark gray behind a cover image.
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
                    // A tap anywhere on the video area leaves compact mode; in normal mode that
                    // tap does nothing here.
                    if (isCompactVideo.value) {
                        isCompactVideo.value = false
                    }
                },
        ) {
            if (showVideo) {
                // 短视频时缩小并靠顶部居中，否则居中显示
                val videoModifier = if (isCompactVideo.value) {
                    // In compact mode, a video whose full-width height fits within 30% of the page
                    // stays full width at the top, and anything taller shrinks to 30% of the
                    // width. On a 400 by 800 dp page, ratio 2.0 gives 200 dp, under 240, so it
                    // stays 400 by 200. Ratio 0.5625 gives 711 dp, so it becomes 120 by about 213.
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
                    // Normal mode centres the video at full width and its fitted height.
                    Modifier
                        .align(Alignment.Center)
                        .width(width)
                        .height(videoHeight)
                }

                PlayerSurface(
                    player = exoPlayer,
                    modifier = videoModifier
                        .pointerInput(Unit) {
                            // Each gesture waits for a press, even one another handler already
                            // consumed, and then for its release. A release within the long-press
                            // timeout toggles play and pause and flips isVideoPlaying at once; for
                            // example, a 120 ms press counts as a tap. A longer hold or a
                            // cancelled gesture changes nothing, and timing uses the wall clock.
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
                    // Pages without video show nextImg, cropped to fill the page.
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
                // The play button appears only when the video is neither playing nor loading.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clickable {
                            // prepare() is only needed when the player is not ready, for example
                            // idle after stop() in a page's onDispose, or after it ended. A
                            // ready but paused player only needs playWhenReady.
                            if (!exoPlayer.isPlaying && exoPlayer.playbackState != Player.STATE_READY) {
                                exoPlayer.prepare()
                            }
                            exoPlayer.playWhenReady = true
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
                // The heart draws lottieState's progress and disappears once the timer effect
                // clears showLottie.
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
                    isPlaying = true
                )
            }
        }
        // In compact mode the whole overlay is left out: top bar, text, buttons and progress bar.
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
                    val title = if (item.isVideoCollection)
                        ("第" + item.sortOrder + "集 " + item.title) else ""

                    // Collection items show a label built from sortOrder followed by the title;
                    // other items show an empty title.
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


                // Takes the remaining height, so the author, text and buttons sit at the bottom of
                // the page.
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
                        // The notice string appears only for items whose aiIdentify is 1.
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
                                // Collection items record a tracking event and then open the
                                // collection. Other items open a profile chosen by getKoc, and
                                // only when authorId is non-empty; an item without an author id
                                // does nothing.
                                if (item.isVideoCollection) {
                                    TrackManager.getInstance().track(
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
                            // Collection items show their title in the author slot.
                            val authorName =
                                if (item.isVideoCollection) item.title else item.authorName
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
                            if (item.isVideoCollection) {
                                // This button opens the collection too, but without the tracking
                                // event that the row's click sends.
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
                        // The description block is left out when content is null or empty.
                        if (!item.content.isNullOrEmpty()) {
                            // Line count from the last text layout. Since this remember sits
                            // inside the condition, it is dropped when content becomes empty and
                            // starts again from 0 when content returns.
                            val lineCount = remember { mutableIntStateOf(0) }
                            Box(
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .fillMaxWidth()
                                    .background(
                                        brush = if (isExpanded.value) {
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
                                // Remembered without a key, so it keeps the item.content value
                                // from the first time this box was composed.
                                val contentText = remember { mutableStateOf(item.content) }
                                Row(verticalAlignment = Alignment.Bottom) {
                                    // Collapsed to one line with an ellipsis. Each layout records
                                    // whether that line overflows and how many lines were laid
                                    // out.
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
                                    // The label is the collapse text when expanded, the expand
                                    // text when the line overflows, and empty otherwise.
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
                        // Checked icon when isFavorite is 1.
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
                                    // A favorite needs both an item id and an item type; otherwise
                                    // the tap is only logged.
                                    onItemFavorite(item.itemId, item.itemType.convertToSubmoduleContentType())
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
                        // The heart only plays when going from not liked to liked. The callback
                        // gets the state before the tap, as LikeItem expects.
                        VideoButton(Modifier, likeRes, likeText, onClick = {
                            val liked = item.isLike == 1
                            if (!liked) {
                                showLottie = true
                                isLottiePlaying = true
                            }
                            onItemLike(liked)
                        })
                        Spacer(modifier = Modifier.height(16.dp))

                        // 评论
                        VideoButton(Modifier, com.syverio.businessui.R.drawable.ic_video_comment_v2, item.commentCount, onClick = {
                            if (!item.itemId.isNullOrEmpty()) {
                                // The comment list opens only for items with an id; otherwise the
                                // tap is only logged.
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

                    // Fraction of the video played, clamped to 0..1 and 0 while no duration is
                    // known. For example, 30000 of 120000 ms gives 0.25.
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
                    if (item.isVideoCollection) {
                        // Episode selector for collection items: the label is formatted from
                        // sortOrder and sortTotal, and a tap records a tracking event and opens
                        // the collection sheet.
                        Spacer(modifier = Modifier.height(28.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(36.dp)
                                .background(Color.Black.copy(alpha = 0.51f), CircleShape)
                                .padding(start = 16.dp, end = 12.dp)
                                .debounceClick {
                                    TrackManager.getInstance().track(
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

/**
 * Accessors for state holders; each reads or writes the value directly with no other logic.
 */
private fun readStartTimeMs(state: MutableLongState): Long = state.longValue
private fun readElapsedMs(state: MutableLongState): Long = state.longValue
private fun isPlaying(state: MutableState<Boolean>): Boolean = state.value
private fun setPlaying(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun isControlsVisible(state: MutableState<Boolean>): Boolean = state.value
private fun setControlsVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun isFullscreen(state: MutableState<Boolean>): Boolean = state.value
private fun setFullscreen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun isMuted(state: MutableState<Boolean>): Boolean = state.value
private fun setMuted(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun isSeeking(state: MutableState<Boolean>): Boolean = state.value
private fun setSeeking(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readProgress(state: MutableState<Float>): Float = state.value
private fun setProgress(state: MutableState<Float>, progress: Float) {
    state.value = progress
}
private fun isLikeAnimating(state: MutableState<Boolean>): Boolean = state.value
private fun setLikeAnimating(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readVolume(state: MutableFloatState): Float = state.floatValue
/**
 * Returns null until the composition has loaded.
 */
private fun readComposition(result: LottieCompositionResult): LottieComposition? = result.value
private fun readAnimationProgress(state: LottieAnimationState): Float = state.value
private fun isHeartVisible(state: MutableState<Boolean>): Boolean = state.value
private fun setHeartVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readSpeed(state: MutableFloatState): Float = state.floatValue
/**
 * Attaches a VideoDetailItemListener built from the given states, plus a lifecycle observer. On
 * dispose it removes the listener, releases the player and then removes the observer. After that,
 * the player cannot be used by anything, including other holders of the same instance.
 */
private fun DisposableEffectScope.createPlayerEffect(
    player: ExoPlayer,
    lifecycleOwner: LifecycleOwner,
    isControlsVisible: MutableState<Boolean>,
    resp: PostResp,
    isMuted: MutableState<Boolean>,
    isSeeking: MutableState<Boolean>,
    videoStartTime: MutableLongState,
    totalElapsedTime: MutableLongState,
    progress: MutableFloatState
): DisposableEffectResult {
    val listener = VideoDetailItemListener(
        isControlsVisible, resp, isMuted, isSeeking,
        videoStartTime, totalElapsedTime, progress
    )

    player.addListener(listener)

    // Resume always calls play, whatever media is loaded, and pause always pauses.
    val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> player.play()
            Lifecycle.Event.ON_PAUSE -> player.pause()
            else -> {} // Do nothing for other events
        }
    }
    lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    return onDispose {
        player.removeListener(listener)
        player.release()
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
}
/**
 * Switches the player only; isPlaying is read but not updated, so the caller must keep the flag in
 * step.
 */
private fun togglePlayback(player: ExoPlayer, isPlaying: MutableState<Boolean>) {
    if (isPlaying.value) player.pause() else player.play()
}

private fun readTitle(learnMoreTitle: MutableState<String>): String = learnMoreTitle.value
/**
 * Reports the like state as it was before the change. Only when the item was not liked does it
 * also turn on the like-animation and seeking flags.
 */
private fun notifyLikeChanged(event: (Boolean) -> Unit,
                              currentResp: PostResp,
                              isLikeAnimating: MutableState<Boolean>,
                              isSeeking: MutableState<Boolean>) {
    // Notify the caller of the current like state
    event(currentResp.isLike == 1)
    if (currentResp.isLike != 1) {
        setLikeAnimating(isLikeAnimating, true)
        setSeeking(isSeeking, true)
    }
}
