/*
 * Renders a post detail page: a top bar with the author and share and more actions, the post body
 * with an image pager, a bottom bar, and the share, comment-action and comment-input dialogs.
 * State comes from the view model's uiStateFlow, and every user action goes back to it as a
 * UiIntent sent through handleIntent on this composable's coroutine scope. One-off effects from
 * uiEffectFlow drive the jump to login. Keyed LaunchedEffects handle the first load, banner
 * visibility from the shared AdHelper state, page-change reporting, the end of the like animation
 * and page-view tracking. Several children get State holders rather than plain values, so they
 * read the latest value when they recompose.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import coil3.compose.AsyncImage
import com.syverio.ad.AdHelper
import com.syverio.ad.BannerAdState
import com.syverio.businessui.R
import com.syverio.businessui.dialog.ShareDialog
import com.syverio.businessui.dialog.ShareParams
import com.syverio.common.AppBuildConfig
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorBF
import com.syverio.design.theme.ColorF5
import com.syverio.design.theme.ColorThemeWhiteBG
import com.syverio.design.theme.ColorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.hot.comment.CommentInputDialog
import com.syverio.hot.comment.CommentReplyDialog
import com.syverio.main.composables.PostButton
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.generated.main.destinations.PostImageScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PostDetailScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    navArgs: PostDetailScreenNavArgs,
    modifier: Modifier = Modifier,
    vm: PostDetailVM = hiltViewModel(),
    resultRecipient: ResultRecipient<PostImageScreenDestination, Int>
) {
    // Saved with rememberSaveable, so it survives configuration changes and restoration. When the
    // screen re-enters composition with saved state, the data load is skipped and only the login
    // state is refreshed.
    var isInit by rememberSaveable { mutableStateOf(true) }
    // The State object is kept apart from the delegated value so it can be passed to
    // PostDetailContent and the bottom bar, which read it themselves.
    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    val scope = rememberCoroutineScope()

    // Sends are launched on a scope tied to this composition, so any still running are cancelled
    // when the screen leaves composition.
    fun handleIntent(intent: PostDetailContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on Unit, so this runs once each time the screen enters composition. The first entry
    // loads the post for navArgs.itemId and the VIP status, and later entries only refresh login.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
        if (isInit) {
            isInit = false
            handleIntent(PostDetailContract.UiIntent.OnLoadData(navArgs.itemId))
            vm.loadVip()
        } else {
            vm.refreshLoginState()
        }
    }

    // Keyed on the view model, so the collector starts once per view model instance. Only
    // GoToLogin is handled here, and any other effect is ignored by this screen.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                PostDetailContract.UiEffect.GoToLogin -> externalNavigator.navigateToLogin(
                    JumpLoginConfig(JumpLoginSrc.Main, JumpLoginDst.Main, true)
                )
                else -> Unit
            }
        }
    }

    val context = LocalContext.current
    // Width in pixels, converted by dpToPx and passed to the banner loader below.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dpToPx
    // The banner state comes from the AdHelper singleton, so this screen reacts to whatever that
    // shared flow currently holds.
    val adState by AdHelper.getInstance().bannerAdState.collectAsState()
    // Kept as a holder because PostDetailContent receives it and reads or changes visibility
    // itself.
    val showAdHolder = rememberSaveable { mutableStateOf(false) }
    var showAd by showAdHolder
    val density = LocalDensity.current
    // 当广告 加载成功，显示广告
    LaunchedEffect(adState) {
        // Only success turns the banner on, and failure or close turns it off. Any other state
        // leaves showAd as it was, so a banner already shown stays visible until a failure or
        // close arrives.
        when (adState) {
            is BannerAdState.LoadSuccess -> {
                Logger.e("文章详情-加载广告true")
                showAd = true
            }

            is BannerAdState.LoadFailed -> {
                Logger.e("文章详情-加载广告false")
                showAd = false
            }

            is BannerAdState.Close -> {
                showAd = false
            }

            else -> {

            }
        }
    }
    // This runs again whenever the VIP flag or the ad permission changes. A banner is requested
    // only when the user is not VIP and ads are allowed, and the request gets the pixel screen
    // width. In every other case the banner is hidden at once. For example, becoming VIP
    // mid-session sets showAd to false.
    LaunchedEffect(uiState.isVip, uiState.isAllowAd) {
        Logger.e("文章详情-重新加载广告")
        if (!uiState.isVip && uiState.isAllowAd) {
            AdHelper.getInstance().loadBannerAdBook(context, 5000, screenWidth) {
            }
        } else {
            showAd = false
        }
    }

    // pageCount is a lambda that reads uiState, so the page count follows imgList as it loads. An
    // empty list gives a pager with zero pages.
    val pagerState = rememberPagerState(pageCount = { uiState.imgList.size })
    val currentPage = pagerState.currentPage
    // This also fires on first composition with page 0. Each later settled page change reports the
    // new index to the view model.
    LaunchedEffect(currentPage) {
        handleIntent(PostDetailContract.UiIntent.ChangeCurrentPage(pagerState.currentPage))
    }
    // 帖子点赞动画
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.like))
    // Playback follows uiState.showLikeAnim. The view model decides when the animation starts, and
    // this screen only reports when it ends.
    val progress = animateLottieCompositionAsState(
        composition.value,
        isPlaying = uiState.showLikeAnim,
    )
    // Keyed on the progress value, so this runs on each new frame value. Only a value of 1 or more
    // sends OnLikeAnimEnd. Because progress stays at 1 after finishing, the key stops changing and
    // the intent is not sent again for that run.
    LaunchedEffect(progress.value) {
        if (progress.value >= 1f) {
            handleIntent(PostDetailContract.UiIntent.OnLikeAnimEnd)
        }
    }

    // The flag is held in a saveable holder that PostDetailContent receives. The image-screen
    // result below resets it to false.
    val isJumpHolder = rememberSaveable {
        mutableStateOf(false)
    }
    var isJump by isJumpHolder
    // PostImageScreenDestination returns an Int page index. scrollToPage suspends, so it is
    // launched on the composition scope to move the pager to the page viewed there.
    resultRecipient.onResult {
        isJump = false
        scope.launch {
            pagerState.scrollToPage(it)
        }
    }

    // A page-view event is tracked each time postDetail changes to a non-null value. A reload that
    // produces a new detail object is therefore tracked again. A missing bookId is sent as an
    // empty string.
    LaunchedEffect(uiState.postDetail) {
        if (uiState.postDetail != null) {
            TrackManager.getInstance().track(
                CountType.Page,
                "post",
                "post_detail_show",
                mapOf(
                    "bookId" to (uiState.postDetail?.bookId ?: ""),
                    "postId" to uiState.itemId,
                    "siteId" to AppBuildConfig.siteId,
                    "contentType" to uiState.postDetail?.contentType.toString()
                )
            )
        }
    }
    // The top bar reads uiState directly, so before the detail loads it shows an empty avatar URL
    // and an empty name, and the avatar falls back to the default drawable.
    AppScaffold(
        modifier = modifier,
        topBar = {
            TopBar(
                avatarUrl = uiState.postDetail?.authorImg ?: "",
                authorName = uiState.postDetail?.authorName ?: "",
                onBack = {
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "post",
                        "post_detail_return",
                        mapOf(
                            "postId" to uiState.itemId,
                            "siteId" to AppBuildConfig.siteId
                        )
                    )
                    navigator.navigateUp()
                },
                onMoreClick = {
                    handleIntent(PostDetailContract.UiIntent.ChangeShowBottomSheet(true))
                },
                onProfileClick = {
                    val authorId = uiState.postDetail?.authorId ?: ""
                    if (uiState.postDetail?.isKoc == 1) {
                        // isKoc equal to 1 chooses the KOC profile, and any other value, including
                        // a null detail, opens the normal user profile. authorId is an empty
                        // string until the detail loads.
                        externalNavigator.navigateToKocProfile(authorId)
                    } else {
                        externalNavigator.navigateToUserProfile(authorId)
                    }
                },
                onShare = {
                    handleIntent(PostDetailContract.UiIntent.OnChangeShareDialog(true))
                }
            )
        },
        bottomBar = {
            PostDetailBottomBarContent(vm, scope, uiStateHolder)
        },
        containerColor = ColorThemeWhiteBG
    ) { innerPadding ->

        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // PostDetailContent returns a composable lambda, and the trailing () invokes it right
            // away. Providing null for LocalOverscrollConfiguration turns off the overscroll
            // effect inside it.
            PostDetailContent(
                Modifier, innerPadding, pagerState, uiStateHolder, vm, scope, navigator, isJumpHolder,
                externalNavigator, composition, progress, showAdHolder
            )()
        }
    }

    // 分享弹窗
    if (uiState.isShowShareDialog) {
        // The share link is built from baseUrlShare and the navigation item id. For example,
        // itemId "42" gives "<baseUrlShare>/post?id=42". A title or content that has not loaded
        // yet is sent as an empty string.
        val shareParams = ShareParams(
            uiState.postDetail?.title ?: "",
            uiState.postDetail?.content ?: "",
            "${AppBuildConfig.baseUrlShare}/post?id=${navArgs.itemId}",
            ""
        )
        // Dismissing sends OnChangeShareDialog(false), which is how the dialog leaves composition,
        // since it is shown only while isShowShareDialog is true.
        ShareDialog(params = shareParams) {
            handleIntent(PostDetailContract.UiIntent.OnChangeShareDialog(false))
        }
    }

    // currentClickComment and currentClickCommentReply hold what the user tapped, and which one is
    // set decides the actions offered.
    if (uiState.isShowReplyDialog) {
        val replyList = uiState.currentClickCommentReply
        val commentList = uiState.currentClickComment

        // The reply action is offered only when no reply is selected, which means a top-level
        // comment was tapped.
        val isShowCopy = replyList == null
        // Delete is offered when either the tapped comment or the tapped reply has the current
        // user's userId.
        val isMy = (commentList?.userId == uiState.userId || replyList?.userId == uiState.userId)

        // Choosing reply opens the comment input first and then closes this action dialog.
        CommentReplyDialog(
            isShowReply = isShowCopy,
            isShowDelete = isMy,
            onReply = {
                handleIntent(PostDetailContract.UiIntent.OnShowCommentInput(true))
                handleIntent(PostDetailContract.UiIntent.OnShowReplyDialog(isShow = false))
            },
            onDelete = {
                uiState.currentClickComment?.id?.let {
                    // A top-level comment is deleted with the flag false.
                    handleIntent(PostDetailContract.UiIntent.OnDeleteComment(it, false))
                }
                uiState.currentClickCommentReply?.id?.let {
                    // A reply is deleted with the flag true. If both a comment and a reply are
                    // set, both delete intents are sent.
                    handleIntent(PostDetailContract.UiIntent.OnDeleteComment(it, true))
                }
            },
            onDismiss = {
                handleIntent(PostDetailContract.UiIntent.OnShowReplyDialog(isShow = false))
            })
    }
    // 输入评论
    CommentInputDialog(
        isVisible = uiState.isShowCommentInput,
        onDismiss = {
            handleIntent(PostDetailContract.UiIntent.OnShowCommentInput(false))
        }
    ) { content -> // 提交评论内容
        handleIntent(
            PostDetailContract.UiIntent.SubmitComment(
                navArgs.itemId,
                content
            )
        )
    }
}

/**
 * The comment entry takes all width left over by the weight modifier, so the like and favorite
 * buttons keep their natural size at the end of the row. Each button swaps between a checked and
 * an unchecked icon by its flag and shows its count.
 */
@Composable
internal fun BottomBar(
    items: List<String>,
    isLike: Boolean,
    isFavorite: Boolean,
    likeCount: Int,
    favoriteCount: Int,
    onLike: () -> Unit,
    onFavorite: () -> Unit,
    onComment: () -> Unit,
    modifier: Modifier = Modifier
) {
    // navigationBarsPadding keeps the bar's contents above the system navigation bar, and the
    // white background also fills the area behind it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(bottom = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(thickness = 2.dp, color = Color(0xFFEEEEEE))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This rounded pill acts as a comment button, not a text field. Tapping it calls
            // onComment, and the caller opens the input dialog.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .height(32.dp)
                    .background(
                        ColorF5,
                        CircleShape
                    )
                    .padding(horizontal = 12.dp)
                    .debounceClick(onClick = onComment),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_pen),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = ColorBF
                )
                AppText(
                    text = stringResource(R.string.hint_say_something),
                    modifier = Modifier.padding(start = 4.dp),
                    color = ColorBF,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
            }
            Spacer(modifier = Modifier.width(21.dp))
            PostButton(
                iconRes = if (isLike) R.drawable.ic_video_like_checked else R.drawable.ic_like_black,
                count = likeCount,
                onClick = onLike
            )
            Spacer(modifier = Modifier.width(12.dp))
            PostButton(
                iconRes = if (isFavorite) R.drawable.ic_video_favorite_checked else R.drawable.ic_favorite_black,
                count = favoriteCount,
                onClick = onFavorite
            )
        }
    }
}

/**
 * Shows the back button, then a clickable avatar-and-name group, and then share and more icons
 * pushed to the end by a weighted spacer. The avatar uses the default drawable as both placeholder
 * and error image, so an empty URL still shows a picture.
 */
@Composable
private fun TopBar(
    avatarUrl: String,
    authorName: String,
    onBack: () -> Unit,
    onMoreClick: () -> Unit,
    onProfileClick: () -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Here debounceClick comes before padding in the modifier chain. On the share icon at 432
        // the padding comes first instead.
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "back",
            modifier = Modifier
                .debounceClick { onBack() }
                .padding(start = 16.dp, end = 12.dp)
        )
        Row(
            modifier = Modifier.debounceClick { onProfileClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape),
                placeholder = painterResource(R.drawable.ic_avatar_default),
                error = painterResource(R.drawable.ic_avatar_default),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(8.dp))
            AppText(
                text = authorName,
                color = ColorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // A weight of 1 takes all the free width, which pushes the share and more icons to the
        // end.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = "分享", tint = Color.Black,
            modifier = Modifier
                .padding(9.dp)
                .debounceClick { onShare() },
        )
        Image(
            painter = painterResource(R.drawable.ic_more),
            contentDescription = null,
            modifier = Modifier
                .debounceClick { onMoreClick() }
                .padding(horizontal = 19.dp, vertical = 10.dp),
            colorFilter = ColorFilter.tint(Color.Black)
        )
    }
}

@Composable
@Preview(showSystemUi = true)
private fun TopBarPreview() {
    // An empty avatar URL makes the preview show the default avatar drawable.
    TopBar("", "示例用户", {}, {}, {}, {})
}

@Composable
@Preview(showSystemUi = true)
private fun MoreBottomSheetContentPreview() {
    // Previews the more-actions sheet with no-op callbacks.
    MoreBottomSheetContent(onReport = {}, onCancel = {})
}

/**
 * Two full-width tap rows, report and cancel, are split by an 8dp divider. Only the top corners
 * are rounded so the sheet can sit against the bottom edge. navigationBarsPadding and the final
 * 15dp spacer keep the cancel row clear of the system navigation bar.
 */
@Composable
private fun MoreBottomSheetContent(
    onReport: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Color.White,
                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            )
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp)
                .debounceClick { onReport() },
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = "举报",
                color = ColorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        HorizontalDivider(thickness = 8.dp, color = Color(0xFFEFEFEF))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp)
                .debounceClick { onCancel() },
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = "取消",
                color = ColorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        Spacer(modifier = Modifier.height(15.dp))
    }
}
