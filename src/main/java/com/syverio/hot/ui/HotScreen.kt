/*
 * Runs the Hot tab's full-screen vertical video feed. HotScreen collects HotVm's and
 * CommentListVm's state and shows a loading, error or empty view until videos arrive. It then
 * drives a VerticalPager whose pages come from VideoPagerContent, mapping pager pages back to
 * video indexes when ad pages are interleaved. Every overlay dialog (collection, share, comments,
 * reply, feedback, unlist) acts on the video at that index and sends intents back to the view
 * models. VideoItem draws one page with its player and side actions. onPlayEnded leaves full
 * screen and advances the pager when a video finishes, flagging the move in the shared isNext
 * state.
 */
package com.syverio.hot.ui

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.android.activity.toggleSystemBar
import com.syverio.businessui.R
import com.syverio.businessui.dialog.ShareDialog
import com.syverio.businessui.dialog.ShareParams
import com.syverio.businessui.dialog.UnlistConfirmDialog
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.NoData
import com.syverio.businessui.video.ReusableVideoPlayer
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.common.AppBuildConfig
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.hot.collection.VideoCollectionDialog
import com.syverio.hot.comment.CommentInputDialog
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListDialog
import com.syverio.hot.comment.CommentListVm
import com.syverio.hot.comment.CommentReplyDialog
import com.syverio.hot.components.VideoButton
import com.syverio.hot.feedback.FeedbackDialog
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.post.isLong
import com.syverio.model.request.ItemType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "HotScreen"

/**
 * 热点：全屏竖向短视频流。
 * Pages come from VideoPagerContent (a draw ad after every five videos when ads are allowed and
 * the user is not VIP); the dialogs below act on the video of the settled page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HotScreen(
    navigator: IAppExternalNavigator,
    destinationsNavigator: DestinationsNavigator,
    vm: HotVm = hiltViewModel(),
    playerVm: VideoPlayerPoolVm = hiltViewModel(),
    commentVm: CommentListVm = hiltViewModel(),
) {
    // Both states are read through delegation, so a change in either view model recomposes this
    // body. The dialogs below compare the comment state's userId with comment authors.
    val uiState by vm.uiStateFlow.collectAsState()
    val uiCommentState by commentVm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The activity can be null, so every orientation and system bar call below goes through ?. and
    // does nothing without an activity.
    val activity = LocalActivity.current

    // Both helpers pass the intent to the view model together with the scope tied to this
    // composition. The click callbacks below use them instead of calling the view models directly.
    fun handleIntent(intent: HotContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    fun handleCommentIntent(intent: CommentListContract.UiIntent) {
        commentVm.sendUiIntent(scope) { intent }
    }

    // Shared by the GoToLogin effect and the comment list's onToLogin callback, so both open login
    // with the same configuration.
    fun toLogin() {
        navigator.navigateToLogin(JumpLoginConfig(JumpLoginSrc.Main, JumpLoginDst.Main, true))
    }

    // 进入热点：暂停小说音频，同步登录与会员状态，首次进入时加载第一页
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the screen enters composition, not on
        // recomposition. The empty check reads the state collected at that moment, so returning to
        // the tab while videos are still held keeps them instead of sending Refresh.
        vm.pauseAudio()
        vm.refreshLoginState()
        vm.vipState()
        if (uiState.data.isEmpty()) {
            handleIntent(HotContract.UiIntent.Refresh)
        }
    }
    // Effects are collected for as long as this vm instance stays in composition, and each
    // GoToLogin effect opens login.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                HotContract.UiEffect.GoToLogin -> toLogin()
            }
        }
    }

    // 全屏：横屏并隐藏系统栏，返回键先退出全屏
    var isFullScreen by rememberSaveable { mutableStateOf(false) }
    // Keyed on isFullScreen, so each toggle runs the previous onDispose first, which resets
    // orientation and shows the system bars. The new run then either locks landscape with the bars
    // hidden or leaves orientation unspecified with the bars shown.
    DisposableEffect(isFullScreen) {
        activity?.requestedOrientation = if (isFullScreen) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        activity?.toggleSystemBar(!isFullScreen)
        // This also runs when the screen leaves composition, so leaving while in full screen
        // restores orientation and system bars.
        onDispose {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activity?.toggleSystemBar(true)
        }
    }
    // Enabled only in full screen, so the first Back press leaves full screen; outside full
    // screen, Back reaches other handlers.
    BackHandler(enabled = isFullScreen) {
        isFullScreen = false
    }

    AppScaffold(containerColor = Color.Black) { innerPadding ->
        val videoData = uiState.data
        // With no videos the body shows a view for pageLoadState and returns early, so the pager,
        // its effects and every dialog stay uncomposed. Retry on error and the empty view both
        // send Refresh.
        if (videoData.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                when (uiState.pageLoadState) {
                    PageLoadState.Loading -> Loading()
                    PageLoadState.Failed -> LoadError(onClickRetry = {
                        handleIntent(HotContract.UiIntent.Refresh)
                    })
                    PageLoadState.Success -> NoData(onClick = {
                        handleIntent(HotContract.UiIntent.Refresh)
                    })
                }
            }
            return@AppScaffold
        }
        // Ads are shown only when the user is not VIP and ads are allowed; both flags come from
        // the view model state.
        val showAd = !uiState.isVip && uiState.isAllowAd
        // There is one ad page per five videos, rounded down. 12 videos give 12 + 12 / 5 = 14
        // pages, and 4 videos give no ad page.
        val pageCount = if (showAd) videoData.size + videoData.size / 5 else videoData.size
        // The count is given as a lambda, so the pager follows pageCount as more videos load
        // without new pager state.
        val pagerState = rememberPagerState { pageCount }
        // The video shown by the settled page: ad pages before it are left out of the index.
        val currentVideoIndex = remember(showAd) {
            // The mapping assumes an ad at pages 5, 11, 17 and so on, so (page + 1) / 6 ads
            // precede a page. Page 7 gives 7 - 1 = 6, the seventh video. Ad page 5 gives 5 - 1 =
            // 4, the video just before it. The remember is keyed on showAd, so a VIP or
            // ad-permission change rebuilds the mapping, and reading currentPage inside
            // derivedStateOf updates it as pages settle.
            derivedStateOf {
                val page = pagerState.currentPage
                if (showAd) page - (page + 1) / 6 else page
            }
        }
        // Shared with VideoPagerContent and onPlayEnded. It is set when the end of a video starts
        // an automatic scroll, and the page-change effect below clears it.
        val isNext = remember { mutableStateOf(false) }
        // The window size is converted from pixels to dp and passed to VideoPagerContent as plain
        // floats.
        val windowSize = LocalWindowInfo.current.containerSize
        val density = LocalDensity.current
        val screenWidth = with(density) { windowSize.width.toDp() }.value
        val screenHeight = with(density) { windowSize.height.toDp() }.value

        // 回到上次阅读前的位置
        LaunchedEffect(Unit) {
            // This sits below the early return, so it first runs once the list is non-empty. It
            // restores the index the view model holds and checks it against pageCount, so an
            // out-of-range value is ignored and the pager stays on page 0.
            val index = vm.getCurrentVideoIndex()
            if (index in 0 until pageCount) {
                pagerState.scrollToPage(index)
            }
        }
        // 切页：到最后一个视频时加载下一页；带合集的视频请求合集
        LaunchedEffect(currentVideoIndex.value, videoData.size) {
            // Keyed on both the index and the list size, so it also runs when a new page of videos
            // arrives while the user stays put. isNext is cleared first because the page has
            // changed or the list has grown.
            isNext.value = false
            val index = currentVideoIndex.value
            // Reaching the last loaded video requests more. With 10 videos, index 9 sends
            // OnLoadNextPage. Once the size grows to 20 the effect runs again, and index 9 no
            // longer triggers it. An ad page that maps to the last video also triggers it.
            if (index >= videoData.size - 1) {
                handleIntent(HotContract.UiIntent.OnLoadNextPage)
            }
            // A video that has a collection id requests that collection each time the page
            // settles, so the collection dialog holds data for the current video. getOrNull
            // returns null for an index past the list, which skips the request.
            val collectionId = videoData.getOrNull(index)?.collectionId
            if (!collectionId.isNullOrEmpty()) {
                handleIntent(HotContract.UiIntent.OnLoadCollectionVideo(collectionId))
            }
        }

        // VideoPagerContent gets the pager state, the mapped index and isNext, and returns a page
        // renderer that the pager calls with its own scope and page index.
        val pageContent = VideoPagerContent(
            showAd = showAd,
            videoData = videoData,
            pagerState = pagerState,
            isFullScreen = isFullScreen,
            playerVm = playerVm,
            screenHeight = screenHeight,
            screenWidth = screenWidth,
            innerPadding = innerPadding,
            onToReadClick = { post ->
                navigator.navigateToBook(post.bookId.orEmpty(), post.isLong)
            },
            vm = vm,
            handleIntent = ::handleIntent,
            appExternalNavigator = navigator,
            onFullScreen = { isFullScreen = it },
            scope = scope,
            context = context,
            currentPage = currentVideoIndex,
            isNext = isNext,
        )
        Box(modifier = Modifier.fillMaxSize()) {
            // Swiping is off in full screen, so pages change only when playback ends, which also
            // leaves full screen first.
            VerticalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = !isFullScreen,
            ) { index ->
                pageContent(this, index)
            }

            // This is the video every dialog below acts on. An index past the list falls back to
            // the first video, and first() cannot throw here because the empty case returned
            // earlier.
            val current = videoData.getOrNull(currentVideoIndex.value) ?: videoData.first()
            // skipPartiallyExpanded makes the collection sheet open fully, with no half-height
            // state.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            // 合集选集
            val collectionData = uiState.collectionData
            // Shown only when the flag is set and collection data has arrived. Both click
            // callbacks clear the flag before navigating, so the sheet is removed rather than left
            // open behind the new screen.
            if (uiState.isShowCollectionDialog && collectionData != null) {
                VideoCollectionDialog(
                    sheetState = sheetState,
                    collectionData = collectionData,
                    sortOrder = current.sortOrder,
                    videoPost = current,
                    onItemClick = { item ->
                        handleIntent(HotContract.UiIntent.ToggleCollectionDialog(false))
                        navigator.navigateToVideoCollection(item.sortOrder, item.collectionId)
                    },
                    onPostClick = { post ->
                        handleIntent(HotContract.UiIntent.ToggleCollectionDialog(false))
                        navigator.navigateToBook(post.bookId.orEmpty(), post.isLong)
                    },
                    onDismiss = { handleIntent(HotContract.UiIntent.ToggleCollectionDialog(false)) }
                )
            }
            // 分享：链接为 分享域名/video?id=条目id
            if (uiState.isShowShareDialog) {
                // Title and content fall back to empty strings, and wxSecret is passed straight
                // from state.
                ShareDialog(
                    params = ShareParams(
                        current.title.orEmpty(),
                        current.content.orEmpty(),
                        AppBuildConfig.baseUrlShare + "/video?id=" + current.itemId,
                        uiState.wxSecret
                    ),
                    onDismiss = { handleIntent(HotContract.UiIntent.OnChangeShareDialog(false)) }
                )
            }
            // 评论列表
            if (uiState.isShowCommentListDialog) {
                // The list is loaded for the current video's id. Tapping a comment stores it as
                // the reply target before opening the input, while tapping the input bar opens it
                // with no target.
                CommentListDialog(
                    itemId = current.itemId.orEmpty(),
                    vm = commentVm,
                    onClickInput = {
                        handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                    },
                    onClickComment = {
                        handleCommentIntent(CommentListContract.UiIntent.OnSetComment(it))
                        handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(true))
                    },
                    onLongClickComment = {
                        handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(true, clickComment = it))
                    },
                    onLongClickReply = {
                        // Only the author of a reply gets its action dialog.
                        if (it.userId == uiCommentState.userId) {
                            handleCommentIntent(
                                CommentListContract.UiIntent.OnShowReplyDialog(true, clickCommentReply = it)
                            )
                        }
                    },
                    onCommentNumberChange = { itemId, number ->
                        handleIntent(HotContract.UiIntent.OnChangeCommentNumber(itemId, number))
                    },
                    onToLogin = ::toLogin,
                    onDismiss = { handleIntent(HotContract.UiIntent.OnChangeCommentListDialog(false)) }
                )
            }
            // Unlike the other dialogs, this one is always composed and is toggled by isVisible.
            // Dismiss and send both clear the stored comment and reply targets before hiding, so
            // the next open starts without a target. Send submits for the current video first.
            CommentInputDialog(
                isVisible = uiCommentState.isShowCommentInputDialog,
                onDismiss = {
                    handleCommentIntent(CommentListContract.UiIntent.OnSetComment(null))
                    handleCommentIntent(CommentListContract.UiIntent.OnSetReply(null))
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(false))
                },
                onSend = { text ->
                    handleCommentIntent(CommentListContract.UiIntent.SubmitComment(current.itemId.orEmpty(), text))
                    handleCommentIntent(CommentListContract.UiIntent.OnSetComment(null))
                    handleCommentIntent(CommentListContract.UiIntent.OnSetReply(null))
                    handleCommentIntent(CommentListContract.UiIntent.OnShowCommentInputDialog(false))
                }
            )
            if (uiCommentState.isShowReplyDialog) {
                // Reply is offered only when no reply is selected, that is, for a top-level
                // comment. Delete is offered when the selected comment or reply has the state's
                // userId.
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
                            // The second argument is false for the selected comment's id and true
                            // for the selected reply's id. Each is sent only when that selection
                            // is non-null.
                            handleCommentIntent(CommentListContract.UiIntent.OnDeleteComment(it, false))
                        }
                        uiCommentState.currentClickCommentReply?.id?.let {
                            handleCommentIntent(CommentListContract.UiIntent.OnDeleteComment(it, true))
                        }
                    },
                    onDismiss = { handleCommentIntent(CommentListContract.UiIntent.OnShowReplyDialog(false)) }
                )
            }
            // 内容反馈；管理员在此下架/上架。Both dialogs are composed only while shown, so their
            // view models are created when first needed.
            if (uiState.isShowFeedback) FeedbackDialog(
                visible = true,
                isWhite = false,
                itemId = current.itemId.orEmpty(),
                itemType = ItemType.VIDEO,
                isActive = current.isActive,
                onClickRemove = {
                    handleIntent(HotContract.UiIntent.OnShowFeedback(false))
                    handleIntent(HotContract.UiIntent.OnShowUnlistDialog(true))
                },
                onDismiss = { handleIntent(HotContract.UiIntent.OnShowFeedback(false)) }
            )
            // Feedback's remove action hides the feedback dialog and then raises this one.
            // Confirming sends the current item id with its current isActive value and then hides
            // the dialog.
            if (uiState.isShowUnlistDialog) UnlistConfirmDialog(
                show = true,
                id = current.itemId.orEmpty(),
                isActive = current.isActive,
                itemType = ItemType.VIDEO,
                onConfirm = {
                    handleIntent(HotContract.UiIntent.OnChangeItemStatus(current.itemId.orEmpty(), current.isActive))
                    handleIntent(HotContract.UiIntent.OnShowUnlistDialog(false))
                },
                onDismiss = { handleIntent(HotContract.UiIntent.OnShowUnlistDialog(false)) }
            )
        }
    }
}

/**
 * 播放结束：退出全屏，自动滑到下一页；已是最后一页时停在原处。
 * isNext stays true until the pager has settled on the next page.
 */
internal fun onPlayEnded(
    scope: CoroutineScope,
    context: Context,
    onFullScreen: (Boolean) -> Unit,
    pagerState: PagerState,
    videoData: List<PostResp>,
    isNext: MutableState<Boolean>,
) {
    // Full screen is left first, so the next page plays in portrait and swiping works again.
    onFullScreen(false)
    // The bound uses pageCount, which counts ad pages, so the scroll can land on an ad. On the
    // last page, for example page 13 of 14, nothing scrolls and isNext is not set.
    if (videoData.isNotEmpty() && pagerState.currentPage < pagerState.pageCount - 1) {
        isNext.value = true
        scope.launch {
            // currentPage is read inside the coroutine, so the target is one past the page current
            // when the coroutine runs.
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
    }
}

/**
 * 热点流中的单个视频页：播放器，作者与文案，合集/原著入口，右侧收藏、点赞、评论、分享、更多按钮。
 * Only the page that is both showed (the current video) and visible (the pager's page) plays.
 */
@Composable
internal fun VideoItem(
    video: PostResp,
    showed: Boolean,
    isFullScreen: Boolean,
    playerVm: VideoPlayerPoolVm,
    videoVisible: Boolean,
    itemHeight: Dp,
    itemWidth: Dp,
    innerPadding: PaddingValues,
    onClick: () -> Unit,
    onLikeClicked: (Boolean) -> Unit,
    onFavoriteClicked: (String, SubmoduleContentType) -> Unit,
    onDetailClicked: (PostResp) -> Unit,
    onKocClicked: (String) -> Unit,
    onUserClicked: (String) -> Unit,
    onFullScreen: (Boolean) -> Unit,
    onPlayEnd: () -> Unit,
    handleCountAction: (HotContract.UiIntent) -> Unit,
) {
    val context = LocalContext.current
    val url = video.auto?.video?.videoURL.orEmpty()
    // The player is fetched from the pool and remembered per URL, so when a page shows a different
    // video it gets a different player. An empty URL, with no video under auto.video, still asks
    // the pool for a player.
    val player = remember(url) { playerVm.getOrCreatePlayer(context, url) }
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Playback runs only when showed and videoVisible are both true. The player is given the
        // full item size and switches to its landscape layout in full screen.
        ReusableVideoPlayer(
            player = player,
            isCurrentPage = showed && videoVisible,
            coverUrl = video.itemImg.orEmpty(),
            isLandscape = isFullScreen,
            maxWidth = itemWidth,
            maxHeight = itemHeight,
            onDoubleClick = {
                // 双击只点赞，不取消
                if (video.isLike != 1) onLikeClicked(false)
            },
            onFullScreen = { onFullScreen(true) },
            onPlayEnd = onPlayEnd,
            modifier = Modifier.fillMaxSize(),
        )
        // In full screen only the player is drawn; the author, caption, entries and side buttons
        // are left out.
        if (isFullScreen) return@Box
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                // The main bottom bar (about 72dp tall) is drawn over this tab page, so the overlay
                // keeps clear of it.
                .padding(bottom = innerPadding.calculateBottomPadding() + 72.dp + 16.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 作者：达人进达人主页，其他进个人主页
                Row(
                    modifier = Modifier.debounceClick {
                        // An empty author id makes the tap do nothing. isKoc == 1 routes to
                        // onKocClicked and any other value to onUserClicked.
                        val authorId = video.authorId.orEmpty()
                        if (authorId.isNotEmpty()) {
                            if (video.isKoc == 1) onKocClicked(authorId) else onUserClicked(authorId)
                        }
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AsyncImage(
                        model = video.authorImg,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp).clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    AppText(
                        text = "@" + video.authorName.orEmpty(),
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // Null or empty titles skip the caption, and long ones are cut to two lines with
                // an ellipsis.
                if (!video.title.isNullOrEmpty()) {
                    AppText(
                        text = video.title,
                        modifier = Modifier.padding(top = 8.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // 合集入口：进入剧集详情，或展开选集
                if (!video.collectionId.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(6.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tapping the episode label passes this video to onDetailClicked. Tapping
                        // 选集 only sends ToggleCollectionDialog(true), and HotScreen shows the
                        // sheet once collection data is present.
                        AppText(
                            text = "合集 · 第${video.sortOrder}集",
                            modifier = Modifier.debounceClick { onDetailClicked(video) },
                            color = Color.White,
                            fontSize = 12.sp,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        AppText(
                            text = "选集",
                            modifier = Modifier.debounceClick {
                                handleCountAction(HotContract.UiIntent.ToggleCollectionDialog(true))
                            },
                            color = Color(0xFFFFDA33),
                            fontSize = 12.sp,
                        )
                    }
                }
                // 原著：去阅读
                if (!video.bookId.isNullOrEmpty()) {
                    // The click sits before the inner padding, so the padded background area is
                    // part of the tap target.
                    AppText(
                        text = "去阅读 " + video.bookName.orEmpty(),
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(6.dp))
                            .debounceClick(onClick = onClick)
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        color = Color.White,
                        fontSize = 12.sp,
                        maxLines = 1,
                    )
                }
            }
            Column(
                modifier = Modifier.padding(end = 12.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Favorite is sent only for a non-empty itemId. A null itemType is treated as
                // VIDEO before it is converted to a SubmoduleContentType.
                VideoButton(
                    iconRes = if (video.isFavorite == 1) R.drawable.ic_video_favorite_v2_checked else R.drawable.ic_video_favorite_v2,
                    count = video.favoriteCount,
                    onClick = {
                        val itemId = video.itemId
                        if (!itemId.isNullOrEmpty()) {
                            onFavoriteClicked(itemId, (video.itemType ?: com.syverio.model.commontypes.PostType.VIDEO).convertToSubmoduleContentType())
                        }
                    }
                )
                Spacer(modifier = Modifier.height(16.dp))
                // This passes the current liked state, true when already liked, so the handler can
                // toggle it. The double-click path always passes false.
                VideoButton(
                    iconRes = if (video.isLike == 1) R.drawable.ic_video_like_v2_checked else R.drawable.ic_video_like_v2,
                    count = video.feedbackLikeCount,
                    onClick = { onLikeClicked(video.isLike == 1) }
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The comment, share and more buttons only raise dialog flags through
                // handleCountAction, and HotScreen then shows the matching dialog for the current
                // video.
                VideoButton(
                    iconRes = R.drawable.ic_video_comment_v2,
                    count = video.commentCount,
                    onClick = { handleCountAction(HotContract.UiIntent.OnChangeCommentListDialog(true)) }
                )
                Spacer(modifier = Modifier.height(16.dp))
                Icon(
                    painter = painterResource(id = R.drawable.ic_share),
                    contentDescription = "分享",
                    tint = Color.White,
                    modifier = Modifier
                        .size(28.dp)
                        .debounceClick { handleCountAction(HotContract.UiIntent.OnChangeShareDialog(true)) }
                )
                Spacer(modifier = Modifier.height(16.dp))
                Icon(
                    painter = painterResource(id = R.drawable.ic_more),
                    contentDescription = "更多",
                    tint = Color.White,
                    modifier = Modifier
                        .size(28.dp)
                        .debounceClick { handleCountAction(HotContract.UiIntent.OnShowFeedback(true)) }
                )
            }
        }
    }
}
