/*
 * Builds the creator profile screen. On entry it asks the view model to load the profile for kocId
 * and to refresh the login state, then renders the state flow that the view model exposes. A
 * transparent app bar with back, name and follow controls sits over a cropped background image.
 * Under it, one LazyColumn stacks the info section, a tabbed content block, a "最新作品" heading and
 * one card for each user collection. User actions become UiIntent values sent through
 * handleIntent, and the view model's one-off effects are collected and turned into navigation. A
 * custom NestedScrollConnection makes an upward drag first finish scrolling away the partly hidden
 * first item. The lower composables draw the header pieces and the collection cards, some with
 * blurred caption overlays taken from their own cover image.
 */
package com.syverio.home.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.businessui.dialog.PictureAlbumDialog
import com.syverio.businessui.user.UserSocialMetrics
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.formatDateStringDirect
import com.syverio.design.appbar.AppBarConfig
import com.syverio.design.appbar.AppScaffold
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.home.HomeGraph
import com.syverio.home.R
import com.syverio.home.ui.profile.KocProfileContract.UiIntent
import com.syverio.model.commontypes.CountType
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.model.video.VideoCollectionType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import dev.chrisbanes.haze.ExperimentalHazeApi
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.roundToInt
import com.syverio.design.theme.color10

/**
 * 达人详情主页面
 */
@Destination<HomeGraph>(route = "koc_info_screen")
/**
 * kocId goes into the refresh and follow intents and down to every section. navigator only goes up
 * or is handed to the image-collection click handler. externalNavigator covers login, image
 * preview and the video click handler.
 */
@Composable
fun KocProfileScreen(
    kocId: String,
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    vm: KocProfileVm = hiltViewModel()
) {
    // The State object is kept alongside the delegated value below because KocProfileItemContent
    // takes the State itself, while the rest of this function reads the current value through
    // uiState.
    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    val scope = rememberCoroutineScope()

    // Wraps each intent in the lambda form that sendUiIntent takes, always on this composition's
    // coroutine scope, so every caller in this screen, including child sections, goes through one
    // path.
    fun handleIntent(intent: UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Labels of the three pager tabs. The pager's page count reads this list's size, so adding a
    // label adds a page.
    val tabs = listOf("图集", "视频", "帖子")

    // Tab 系统
    val lazyListState = rememberLazyListState()
    // Starts on page 0. The effect keyed on currentPage below reports each page change to the view
    // model.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { tabs.size }
    )
    
    // 动态状态：背景透明度和前景色
    var headerBackgroundColor by remember { mutableStateOf(Color.Transparent) }

    // Follow button fill. It starts white and is rewritten by the scroll collector below.
    var followColor by remember { mutableStateOf(Color.White) }

    // Passed to FollowButton, which shows it only while the user is followed and swaps in
    // transparent otherwise.
    var followBorderColor by remember { mutableStateOf(Color(0xFFE6E6E6)) }

    // Used both for the header title and for the follow button text.
    var titleColor by remember { mutableStateOf(color10) }
    val density = LocalDensity.current

    // 可用高度 = 屏幕高度 - 系统栏顶部高度 - 56dp
    @Composable
    fun GetAvailableHeightInDp(): Dp {
        val context = LocalContext.current
        val density = LocalDensity.current

        return with(density) {
            // 获取屏幕总高度
            val configuration = LocalConfiguration.current
            // screenHeightDp is in dp, so it is turned into px here so that the inset, which
            // getTop returns in px, can be subtracted.
            val screenHeight = configuration.screenHeightDp.dp.toPx()

            // 获取状态栏高度
            val statusBarHeight = WindowInsets.systemBars.getTop(density)

            // 计算可用高度
            val availableHeight = screenHeight - statusBarHeight - 56.dp.toPx()

            // Example: screenHeightDp 800 at density 3 gives 2400 px. With a 72 px top system bar
            // inset and 56 dp = 168 px, 2400 − 72 − 168 = 2160 px, returned as 720 dp.
            availableHeight.toDp()
        }
    }

    // Keyed on Unit, so it runs once when the screen enters composition and not on recomposition.
    // The refresh intent is sent before the login state is refreshed.
    LaunchedEffect(Unit) {
        handleIntent(UiIntent.OnRefresh(kocId))
        vm.refreshLoginState()
    }

    // Restarts whenever the current page changes. It also runs for the initial page, so
    // OnTabSelected(0) is sent on first composition.
    LaunchedEffect(pagerState.currentPage) {
        val index = pagerState.currentPage
        handleIntent(UiIntent.OnTabSelected(index))
    }

    // Collects one-off effects for as long as the view model instance stays the same. GoToLogin
    // uses the no-argument login overload, unlike the album dialog, which passes a
    // JumpLoginConfig.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
            when (it) {
                is KocProfileContract.UiEffect.GoToLogin -> externalNavigator.navigateToLogin()
            }
        }
    }

    // 根据滚动位置动态调整状态
    LaunchedEffect(lazyListState, density) {
        // snapshotFlow emits a new pair only when the index or the offset actually changes, so the
        // header colours are rewritten on each scroll step. Keying the effect on density restarts
        // it if the density changes.
        snapshotFlow {
            Pair(lazyListState.firstVisibleItemIndex, lazyListState.firstVisibleItemScrollOffset)
        }.collect {
            // 更新背景透明度和前景色
            headerBackgroundColor = Color.Transparent

            followColor = Color.White
        }
    }
    val windowInfo = LocalWindowInfo.current
    // The window container width is in px. Converting it with the current density gives dp, whose
    // raw value is passed on as a Float.
    val screenWidthDp = with(density) { windowInfo.containerSize.width.toDp() }

    LaunchedEffect(lazyListState) {
        // Re-reads layoutInfo after each layout pass. distinctUntilChanged drops an emission equal
        // to the previous one.
        snapshotFlow { lazyListState.layoutInfo }
            .distinctUntilChanged()
            .collect {
                // 当列表发生变化时，可以在这里处理逻辑
            }
    }
    // The app bar is transparent so the background image drawn in content shows behind the header.
    // isFollow == 1 is the only value read as followed. Missing data reads as not followed and
    // gives an empty title.
    AppScaffold(
        config = AppBarConfig(
            backgroundColor = Color.Transparent,
        ),
        topBar = {
            Header(
                modifier = Modifier.background(headerBackgroundColor),
                isFollowed = uiState.data?.isFollow == 1,
                followBackground = followColor,
                followBorder = followBorderColor,
                titleColor = titleColor,
                title = uiState.data?.nickName ?: "",
                userId = kocId,
                onFollowClick = { handleIntent(UiIntent.OnFollowUser(kocId)) },
                onBackClick = { navigator.navigateUp() },
            )
        },
        content = { paddingValues ->
            val connection = remember {
                // Remembered so the same connection object stays attached to the LazyColumn across
                // recompositions of this content.
                object : NestedScrollConnection {
                    override fun onPreScroll(
                        available: Offset,
                        source: NestedScrollSource
                    ): Offset {
                        // Only user input is handled. Other sources fall through to the default,
                        // which consumes nothing.
                        if (source == NestedScrollSource.UserInput) {
                            // A negative y means the content moves up. In that case the list is
                            // first advanced by no more than the scroll offset of its first
                            // visible item.
                            if (available.y < 0) {
                                val distanceToScroll = lazyListState.firstVisibleItemScrollOffset
                                // Example: offset 40 px and available.y −100 gives min(40, 100) =
                                // 40. The list moves 40 px and the connection reports (0, −40) as
                                // consumed, leaving −60 for the list's normal scroll. With an
                                // offset of 0, nothing is consumed.
                                val scrollDistance = minOf(
                                    distanceToScroll, -available.y.roundToInt()
                                )
                                // dispatchRawDelta moves the list state directly, outside nested
                                // scroll dispatch, so this call does not come back into
                                // onPreScroll.
                                lazyListState.dispatchRawDelta(scrollDistance.toFloat())
                                // The sign is flipped back so the consumed offset points the same
                                // way as available.
                                return Offset(0f, -scrollDistance.toFloat())
                            }
                        }

                        return super.onPreScroll(available, source)
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Drawn first in the Box so the list scrolls over it. aspectRatio 0.6 makes its
                // height width / 0.6, so 360 dp wide gives 600 dp. The bundled drawable is shown
                // while loading and on failure.
                AsyncImage(
                    model = uiState.data?.kocInfo?.backgroundImage?.imgUrl,
                    contentDescription = "koc背景",
                    placeholder = painterResource(R.drawable.bg_koc),
                    error = painterResource(R.drawable.bg_koc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.6f),
                    contentScale = ContentScale.Crop
                )
                // 基于 LazyColumn 的吸顶实现
                LazyColumn(
                    modifier =
                    Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .nestedScroll(connection),
                    state = lazyListState
                ) {
                    // Fixed item 0, the avatar and counts. While it is partly scrolled off the
                    // top, its offset is the one the nested scroll connection reads.
                    item {
                        KocInfoSection(
                            kocId = kocId,
                            uiState = uiState,
                            onIntent = { handleIntent(it) },
                        )
                    }
                    item {
                        // KocProfileItemContent is built again each time this item composes, and
                        // Content() is called with it as receiver. It gets the State holder rather
                        // than a snapshot value, plus the view model and scope.
                        with(
                            KocProfileItemContent(
                                uiState = uiStateHolder,
                                screenWidthDp = screenWidthDp.value,
                                kocId = kocId,
                                externalNavigator = externalNavigator,
                                vm = vm,
                                scope = scope,
                            )
                        ) { Content() }
                    }
                    // Heading between the fixed items and the collection list.
                    item {
                        ContentSubtitle(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            title = "最新作品",
                            iconResId = R.drawable.ic_lightning,
                        )
                    }
                    // One entry for each collection, in state order. No key is given, so items are
                    // identified by position.
                    items(uiState.userCollections) { collection ->
                        UserCollectionItem(
                            collection, kocId, externalNavigator, navigator
                        )
                    }
                }
            }
            PictureAlbumDialog(
                show = uiState.isShowAlbumDialog,
                id = uiState.showAlbumId ?: "",
                onSelect = { imgs, index ->
                    externalNavigator.navigateToImagePreview(imgs, index)
                },
                onToLogin = {
                    externalNavigator.navigateToLogin(
                        JumpLoginConfig(
                            srcType = JumpLoginSrc.Main,
                            dstType = JumpLoginDst.Main,
                            backToSaveState = true,
                        )
                    )
                },
                onDismiss = {
                    handleIntent(UiIntent.OnShowAlbumDialog(false))
                }
            )
        }
    )
}

/**
 * 默认显示头部状态栏
 */
@Composable
private fun Header(
    modifier: Modifier = Modifier,
    isLight: Boolean = false,
    isFollowed: Boolean = false,
    followBackground: Color,
    followBorder: Color,
    titleColor: Color,
    title: String,
    userId: String,
    onFollowClick: () -> Unit,
    onBackClick: () -> Unit,
) {

    // The caller's modifier comes first, so its background also paints behind the status bar
    // inset. The 44 dp height and 16 dp padding apply inside that inset, making the bar status bar
    // + 44 dp tall. The slots weigh 1:3:1, so the title gets three fifths of the remaining width
    // and stays centred whatever the button widths.
    Row(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.statusBars) // 关键：自动填充状态栏区域
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 返回按钮
        Box(
            modifier = Modifier
                .weight(1f)
                .debounceClick(onClick = onBackClick),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Back icon in a white 28 dp circle. The whole weighted slot around it is the click
            // target.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .background(
                        color = Color.White,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp),
                    tint = Color.Black,
                )
            }
        }
        // 标题
        AppText(
            text = title,
            color = titleColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = (-0.3).sp,
            modifier = Modifier.weight(3f),
            textAlign = TextAlign.Center
        )
        //右侧按钮
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // Takes the title colour as its text colour and the raw kocId for tracking.
            FollowButton(
                isFollowed = isFollowed,
                backgroundColor = followBackground,
                borderColor = followBorder,
                textColor = titleColor,
                userId = userId,
                onClick = onFollowClick,
            )
        }
    }
}

/**
 * A fixed 64×28 dp pill. Each tap logs a tracking event and then calls onClick.
 */
@Composable
private fun FollowButton(
    modifier: Modifier = Modifier,
    isFollowed: Boolean = false,
    backgroundColor: Color,
    borderColor: Color = Color(0xFFE6E6E6),
    textColor: Color = com.syverio.design.theme.ColorThemeWhiteText,
    userId:String,
    onClick: () -> Unit,
) {
    // Shadows the parameter: the given border shows only while followed, otherwise it is
    // transparent.
    val borderColor = if (isFollowed) borderColor else Color.Transparent
    Box(
        modifier = modifier
            .size(width = 64.dp, height = 28.dp)
            .border(1.dp, borderColor, shape = CircleShape)
            .background(backgroundColor, shape = CircleShape)
            .debounceClick {
                // The event reflects the state at tap time: a followed user logs unfollow,
                // otherwise follow. Both carry siteId and the other user's id.
                if(isFollowed){
                    TrackManager.getInstance().track(
                        countType = CountType.Action,
                        pageCode = "kocProfile",
                        code = "unfollow",
                        param = mapOf(
                            "siteId" to AppBuildConfig.siteId,
                            "otherUserId" to userId
                        ))
                } else {
                    TrackManager.getInstance().track(
                        countType = CountType.Action,
                        pageCode = "kocProfile",
                        code = "follow",
                        param = mapOf(
                            "siteId" to AppBuildConfig.siteId,
                            "otherUserId" to userId
                        ))
                }
                  // Runs after tracking, so the event is logged with the state from before the
                  // tap.
                  onClick()
              },
        contentAlignment = Alignment.Center
    ) {
        AppText(
            text = if (isFollowed) "已关注" else "关注",
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Title, then an 8 dp gap, then an icon with no content description.
 */
@Composable
fun ContentSubtitle(modifier: Modifier = Modifier, title: String, iconResId: Int) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            text = title,
            color = com.syverio.design.theme.ColorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = (-0.3).sp,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null
        )
    }
}

/**
 * 计算头部背景透明度进度
 * @param firstVisibleItemIndex 第一个可见项索引
 * @param firstVisibleItemScrollOffset 第一个可见项滚动偏移量
 * @return 透明度进度，范围 0.0 - 1.0，0 表示完全显示，1 表示完全透明
 */
@Composable
private fun calculateHeaderBackgroundProgress(
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int,
): Float {
    val density = LocalDensity.current

    // 306 dp is converted to px for the current density, so the ratio is the same across screen
    // densities. It is @Composable only because it reads LocalDensity.
    val maxOffset = density.run {
        306.dp.toPx()
    }
    // Example at density 2: maxOffset is 612 px. Index 0 with offset 306 gives 0.5, and offset 900
    // is clamped to 1. Once any later item is first, the result is 1.
    return if (firstVisibleItemIndex == 0) {
        (firstVisibleItemScrollOffset / maxOffset).coerceIn(0f, 1f)
    } else {
        1f
    }
}

/**
 * Previews the shared metric widget with a fixed count of 100 and a no-op click.
 */
@Preview
@Composable
private fun UserSocialMetricsPreview() {
    UserSocialMetrics(
        text = "关注",
        count = 100L,
        onClick = { },
    )
}

@Preview
@Composable
private fun ContentSubtitlePreview() {
    // Uses the same text and icon as the list heading.
    ContentSubtitle(
        title = "最新作品",
        iconResId = R.drawable.ic_lightning,
    )
}

/**
 * A cover card whose bottom caption is a blurred, tinted slice of the cover. onVisible is handed
 * to VisibilityAwareBox, and onClick receives the item.
 */
@OptIn(ExperimentalHazeApi::class)
@Composable
fun PopularCollectionsItem(
    modifier: Modifier = Modifier,
    item: VideoCollectionDetailResp,
    onVisible: () -> Unit,
    onClick: (VideoCollectionDetailResp) -> Unit
) {
    // Shared by the cover as hazeSource and the caption as hazeEffect, so the caption blurs the
    // image drawn under it.
    val hazeState = rememberHazeState(true)
    VisibilityAwareBox(
        onVisible = onVisible
    ) {
        Box(
            modifier = modifier
                .debounceClick { onClick(item) },
            contentAlignment = Alignment.TopStart

        ) {
            AsyncImage(
                model = item.coverUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .hazeSource(hazeState),
                contentScale = ContentScale.Crop
            )
            Row(
                modifier = Modifier
                    .padding(4.dp)
                    .fillMaxWidth()
                    .align(Alignment.TopStart),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count badge appears only for image and video collections.
                if (item.collectionType == VideoCollectionType.COLLECTION_IMAGE || item.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
                    Box(
                        modifier = Modifier
                            .height(18.dp)
                            .background(
                                Color.Black.copy(alpha = 0.7f),
                                RoundedCornerShape(16.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Example: a video collection with itemNumber 12 reads 12集, and an image
                        // collection with 9 reads 9p. A null count shows 0.
                        AppText(
                            text = "${
                                item.itemNumber ?: 0
                            }${if (item.collectionType == VideoCollectionType.COLLECTION_VIDEO) "集" else "p"}",
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.W400,
                            letterSpacing = (-0.3).sp,
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )
                    }
                }
                // Video collections show both badge and icon, pushed to opposite edges by
                // SpaceBetween. Image collections show only the badge.
                if (item.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .background(
                                Color.Black.copy(alpha = 0.5f),
                                RoundedCornerShape(4.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_video2),
                            contentDescription = null,
                            tint = Color.White,
                            modifier = Modifier.size(10.dp)
                        )
                    }
                }
            }

            // 底部标题
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .align(Alignment.BottomStart)
                    .hazeEffect(
                        state = hazeState,
                        style = HazeStyle(
                            tint = HazeTint(Color.Black.copy(alpha = 0.6f)),
                            blurRadius = 12.dp,
                        )
                    ) {
                        // The vertical gradient varies the blur strength along the caption instead
                        // of blurring it evenly.
                        progressive = HazeProgressive.verticalGradient()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // A null title is shown as empty text.
                AppText(
                    text = item.title ?: "",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(
                            vertical = 10.dp,
                            horizontal = 12.dp
                        )
                )
            }
        }
    }

}

@Composable
fun LatestWorkVideoItem(
    modifier: Modifier = Modifier,
    resp: VideoCollectionDetailResp,
    onClick: (VideoCollectionDetailResp) -> Unit
) {
    // The caller's modifier is outermost, then the F6 background, then another 16 dp horizontal
    // padding. With UserCollectionItem's own 16 dp, the cover sits 32 dp from each screen edge.
    // Clicks register only on the 448 dp tall inner area, not on the padded strips.
    Box(
        modifier = modifier
            .background(com.syverio.design.theme.ColorF6)
            .padding(
                horizontal = 16.dp
            )
            .fillMaxWidth()
            .height(448.dp)
            .debounceClick {
                onClick(resp)
            },
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = resp.coverUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        // 播放按钮
        Box(
            modifier = Modifier
                .padding(top = 8.dp, end = 8.dp)
                .size(16.dp)
                .align(Alignment.TopEnd),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_video),
                contentDescription = null,
                tint = Color(0xFFFFFFFF),
            )
        }
    }
}

@OptIn(ExperimentalHazeApi::class)
@Composable
fun LatestWorkImageItem(
    modifier: Modifier = Modifier,
    resp: VideoCollectionDetailResp,
    onClick: (VideoCollectionDetailResp) -> Unit
) {
    // Shared by the cover as source and the bottom caption column as effect.
    val state = rememberHazeState()
    Box(
        modifier = modifier
            .background(com.syverio.design.theme.ColorF6)
            .padding(
                horizontal = 16.dp
            )
            .fillMaxWidth()
            .height(448.dp)
            .debounceClick {
                onClick(resp)
            },
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = resp.coverUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(state),
            contentScale = ContentScale.Crop
        )
        // clip comes before hazeEffect, so the blur is limited to a shape with only the bottom
        // corners rounded at 16 dp, matching the cover's rounding. Padding comes after the effect,
        // so the blurred area includes the padding.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 16.dp,
                        bottomStart = 16.dp,
                    )
                )
                .hazeEffect(
                    state = state,
                    style = HazeStyle(
                        tint = HazeTint(Color.Black.copy(alpha = 0.2f)),
                        blurRadius = 24.dp,
                    )
                ) {
                    // Blur intensity runs from 0 to 0.8 along the column, fading the caption into
                    // the cover.
                    progressive = HazeProgressive.verticalGradient(
                        startIntensity = 0f,
                        endIntensity = 0.8f
                    )
                }
                .padding(
                    horizontal = 24.dp,
                    vertical = 17.dp
                )
                .align(Alignment.BottomStart)
        ) {
            AppText(
                text = resp.title ?: "",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.3).sp,
                lineHeight = 34.sp,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // updatedAt is formatted only when present. A null date passes null on to AppText.
            AppText(
                text = resp.updatedAt?.formatDateStringDirect(),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 18.sp,
            )
        }
    }
}

/**
 * The creator's avatar and name with the follow, fan and like counts.
 */
@Composable
private fun KocInfoSection(
    kocId: String,
    uiState: KocProfileContract.UiState,
    onIntent: (UiIntent) -> Unit,
) {
    val data = uiState.data
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Prefers the creator's own image and falls back to the account's userImage. While data is
        // null, the model is null.
        AsyncImage(
            model = data?.kocInfo?.kocImage?.imgUrl ?: data?.userImage,
            contentDescription = null,
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(12.dp))
        Column {
            // The name uses the same fallback order: creator name, then nickname.
            AppText(
                text = data?.kocInfo?.kocName ?: data?.nickName,
                color = color10,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Counts are passed through as possibly null until data loads.
                UserSocialMetrics(text = "关注", count = data?.followCount)
                UserSocialMetrics(text = "粉丝", count = data?.fanCount)
                UserSocialMetrics(text = "获赞", count = data?.likeCount)
            }
        }
    }
}

/**
 * One of the creator's latest works: a video collection opens its player, an image collection its
 * album page.
 */
@Composable
private fun UserCollectionItem(
    collection: VideoCollectionDetailResp,
    kocId: String,
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
) {
    // Picks the card by collection type. Any other type renders nothing and adds no height to the
    // list.
    if (collection.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
        LatestWorkVideoItem(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            resp = collection,
            onClick = VideoAlbumClickHandler(collection, kocId, externalNavigator),
        )
    } else if (collection.collectionType == VideoCollectionType.COLLECTION_IMAGE) {
        // Only the image branch gets navigator, while the video branch uses externalNavigator.
        // Both cards get 16 dp horizontal and 6 dp vertical spacing on top of their own padding.
        LatestWorkImageItem(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            resp = collection,
            onClick = PictureAlbumClickHandler(collection, kocId, navigator),
        )
    }
}
