/*
 * Composes the profile page as one LazyColumn of four items: a logo item, a VIP item with an
 * optional banner, a tabs header and a pager. The VIP, payment-channel and privacy dialogs are
 * layered on top, each according to a flag in the view model's UiState. Dialog callbacks become
 * UiIntents sent through handleIntent on the screen's coroutine scope. The view model answers with
 * new state or with one-off UiEffects, which a LaunchedEffect collects. Three DisposableEffects
 * pair setup with teardown, and banner visibility lives in the local showAd, which is driven by
 * both the ad state and the VIP effect.
 */
package com.syverio.profile.ui.mine

import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.syverio.ad.AdHelper
import com.syverio.ad.BannerAdState
import com.syverio.businessui.user.UserSocialMetrics
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.formatATimeToBTime
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.auth.UserVip
import com.syverio.model.user.isNormalProduct
import com.syverio.profile.ui.dialog.AgreePrivacyDialog
import com.syverio.profile.ui.dialog.PaymentDialog
import com.syverio.profile.ui.dialog.VipDialog
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.profile.destinations.NoticeScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileEditScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileSettingScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.UserFollowScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * 个人中心（v3）：头部（头像、昵称、关注/粉丝/获赞、设置与通知入口）、VIP 卡片与购买流程
 * （商品、支付渠道、协议、支付），以及 收藏 / 喜欢 / 阅读历史 三个标签页。
 */
@Composable
fun ProfileV3Screen(
    externalNavigator: IAppExternalNavigator,
    destinationsNavigator: DestinationsNavigator,
    countController: IAppCountController,
    vm: ProfileV3Vm = hiltViewModel(),
) {
    // It is read through .value inside the composable, so each UiState change recomposes the parts
    // that read it.
    val uiState: State<ProfileV3Contract.UiState> = vm.uiStateFlow.collectAsState()
    // This scope is passed to handleIntent and to the VIP item and tabs header.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val context = LocalContext.current
    // The width comes from screenWidthDp passed through dpToPx, and it is used only as the last
    // argument of loadBannerAdBook.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dpToPx
    // It starts as an empty list, so VipDialog gets no products until the flow emits.
    val vipProducts = vm.vipProductsFlow.collectAsState(initial = emptyList())
    val ableChannels = vm.ableChannelFlow.collectAsState()
    val bannerAdState = AdHelper.getInstance().bannerAdState.collectAsState()
    // It is set from two places, the banner-state effect and the OnVipState effect, and the banner
    // item reads it together with isVip and isAllowAd.
    val showAd = remember { mutableStateOf(false) }

    // User info and the page view are refreshed on every resume.
    val owner = LocalLifecycleOwner.current
    // The effect is keyed on the lifecycle owner, so a new owner gets a new
    // ProfileV3ScreenObserver; the result of RemoveLifecycleObserverOnDispose is the effect's
    // teardown.
    DisposableEffect(owner) {
        val observer = ProfileV3ScreenObserver(vm)
        owner.lifecycle.addObserver(observer)
        RemoveLifecycleObserverOnDispose(owner, observer)
    }
    // The page counts as a first-level page (for the audio player) while it is composed.
    DisposableEffect(vm) {
        // The effect is keyed on vm, so the flag is set once per view model rather than on each
        // recomposition, and the UpdateFirstLevelPageOnDispose result runs when the effect leaves.
        vm.updateInFirstLevelPage(true)
        UpdateFirstLevelPageOnDispose(vm)
    }
    DisposableEffect(vm) {
        // This gives one subscribe per vm, paired with the stop in the
        // StopSubscribePayResultOnDispose result when the effect leaves composition.
        vm.subscribePayResult()
        StopSubscribePayResultOnDispose(vm)
    }
    LaunchedEffect(bannerAdState.value) {
        // The effect is keyed on the current banner state, so each new state reruns it; states
        // other than LoadSuccess, LoadFailed and Close leave showAd as it was.
        when (bannerAdState.value) {
            is BannerAdState.LoadSuccess -> showAd.value = true
            is BannerAdState.LoadFailed, is BannerAdState.Close -> showAd.value = false
            else -> {}
        }
    }
    LaunchedEffect(vm) {
        // Collection lasts as long as this effect and is cancelled when the screen leaves
        // composition; effects are handled one at a time, in arrival order.
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is ProfileV3Contract.UiEffect.GlobalShowVip ->
                    handleIntent(vm, scope, ProfileV3Contract.UiIntent.ChangeShowVipBottomSheet(true))

                is ProfileV3Contract.UiEffect.OnPaySuccess -> AppDialogManager.dismiss()
                // Closing the channel sheet of a retain product resumes the retain countdown.
                is ProfileV3Contract.UiEffect.OnRetainChannelClose -> countController.resumeRetainCountDown()
                is ProfileV3Contract.UiEffect.OnVipState -> {
                    // Only non-VIP users load a banner; for VIP users the slot is hidden.
                    if (!effect.isVip) {
                        // showAd is not set here; it becomes true only when the banner-state
                        // effect above sees LoadSuccess.
                        AdHelper.getInstance().loadBannerAdBook(context, 5000, screenWidth) {}
                    } else {
                        showAd.value = false
                    }
                }
            }
        }
    }

    // Remembered, so the three labels keep one list across recompositions.
    val tabs = remember { listOf("收藏", "喜欢", "阅读历史") }
    // The page count follows tabs.size, so the pager has three pages.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    // The same MutableState is handed to both the tabs header and the pager item.
    val lazyRowHeight = remember { mutableStateOf(0.dp) }
    val listState = rememberLazyListState()
    // It is rebuilt only when listState changes, and the column's nestedScroll uses a connection
    // built on the same list state that the column scrolls.
    val scrollConnection = remember(listState) { LazyListScrollConnection(listState) }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF7F7F7))
    ) {
        // This is maxHeight of the BoxWithConstraints; the pager item receives it through a lambda
        // rather than as a plain value.
        val availableHeight: Dp = maxHeight
        val logoItem = ProfileV3LogoItem(destinationsNavigator, uiState)
        val vipItem = ProfileV3VipItem(vm, scope, uiState)
        val tabsHeader = ProfileV3TabsHeader(density, pagerState, scope, lazyRowHeight, tabs)
        val pagerItem = ProfileV3PagerItem(pagerState, lazyRowHeight, externalNavigator) { availableHeight }
        // There are four items in fixed order: the logo item, the VIP item with the optional
        // banner, the tabs header and the pager.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollConnection)
        ) {
            item { with(logoItem) { Content() } }
            item {
                with(vipItem) { Content() }
                // A banner shows only when loaded, the user is not VIP and ads are allowed.
                if (showAd.value && !uiState.value.isVip && uiState.value.isAllowAd) {
                    // The factory runs only when the view is first created, so showBannerAd is
                    // called once each time the banner enters composition, not on every
                    // recomposition.
                    AndroidView(
                        factory = { ctx -> FrameLayout(ctx).apply { AdHelper.getInstance().showBannerAd(this) } },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    )
                }
            }
            item { with(tabsHeader) { Header() } }
            item { pagerItem(this) }
        }
    }

    // Each dialog is shown only from its UiState flag, and closing one sends an intent that clears
    // that flag instead of hiding the dialog locally.
    if (uiState.value.showVipBottomSheet) {
        // Only products that pass isNormalProduct are offered in this sheet.
        VipDialog(
            products = vipProducts.value.filter { it.isNormalProduct() },
            isAgreePrivacy = uiState.value.isAgreePrivacy,
            onShowPrivacyDialog = {
                handleIntent(vm, scope, ProfileV3Contract.UiIntent.ChangeShowAgreePrivacyDialog(true))
            },
            onClickCheckBox = { handleIntent(vm, scope, ProfileV3Contract.UiIntent.OnClickCheckBox()) },
            onClickLink = { onAgreementLink(externalNavigator, it) },
            onClickVipProduct = { handleIntent(vm, scope, ProfileV3Contract.UiIntent.OnVipProductClick(it)) },
            onDismiss = { handleIntent(vm, scope, ProfileV3Contract.UiIntent.ChangeShowVipBottomSheet(false)) },
        )
    }
    if (uiState.value.showChannelBottomSheet) {
        // It shows the channels from ableChannelFlow with the channel and product chosen in
        // UiState; paying sends OnPay.
        PaymentDialog(
            ablePayChannel = ableChannels.value,
            selectedChannel = uiState.value.payChannel,
            product = uiState.value.product,
            onChannelSelect = { handleIntent(vm, scope, ProfileV3Contract.UiIntent.OnChannelSelected(it)) },
            onPay = { handleIntent(vm, scope, ProfileV3Contract.UiIntent.OnPay) },
            onDismiss = { handleIntent(vm, scope, ProfileV3Contract.UiIntent.ChangeShowChannelBottomSheet(false)) },
        )
    }
    if (uiState.value.showAgreePrivacyDialog) {
        // Agreeing ticks the box and closes the dialog; dismissing leaves the box as it is.
        AgreePrivacyDialog(
            onClick = { handleIntent(vm, scope, ProfileV3Contract.UiIntent.OnClickCheckBox(true)) },
            onLinkClick = { onAgreementLink(externalNavigator, it) },
            onDismissRequest = {
                handleIntent(vm, scope, ProfileV3Contract.UiIntent.ChangeShowAgreePrivacyDialog(false))
            },
        )
    }
}

/**
 * Every intent goes through the screen's scope, so pending sends stop when the screen leaves.
 */
internal fun handleIntent(vm: ProfileV3Vm, scope: CoroutineScope, intent: ProfileV3Contract.UiIntent) {
    // The intent is passed as a lambda that returns the intent already built by the caller.
    vm.sendUiIntent(scope) { intent }
}

/**
 * The keys match the AUTH_ANNOTATION_* tags of the agreement text; other keys are ignored.
 */
private fun onAgreementLink(externalNavigator: IAppExternalNavigator, link: String) {
    when (link) {
        AUTH_ANNOTATION_AGREEMENT -> externalNavigator.navigateToUserAgreement()
        AUTH_ANNOTATION_VIP_AGREEMENT -> externalNavigator.navigateToVipAgreement()
        AUTH_ANNOTATION_PRIVACY -> externalNavigator.navigateToPrivacy()
    }
}

/**
 * 头部：设置/通知入口，头像与昵称（点击编辑资料），关注、粉丝、获赞数
 */
@Composable
internal fun LogoName(
    modifier: Modifier = Modifier,
    userImage: String?,
    nickName: String?,
    uiState: ProfileV3Contract.UiState,
    navigator: DestinationsNavigator,
) {
    // statusBarsPadding on the outer column keeps the icon row below the status bar.
    Column(modifier = modifier.statusBarsPadding()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(com.syverio.profile.R.drawable.ic_mine_notice),
                contentDescription = "通知",
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick { navigator.navigate(NoticeScreenDestination) }
            )
            Spacer(Modifier.width(16.dp))
            // The settings destination receives the current login flag from uiState.
            Image(
                painter = painterResource(com.syverio.profile.R.drawable.ic_mine_settings),
                contentDescription = "设置",
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick { navigator.navigate(ProfileSettingScreenDestination(uiState.isLogin)) }
            )
        }
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClick {
                    // A null avatar or nickname reaches the edit destination as an empty string.
                    navigator.navigate(ProfileEditScreenDestination(userImage.orEmpty(), nickName.orEmpty()))
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same default avatar serves as the placeholder while loading and as the image
            // when loading fails.
            AsyncImage(
                model = userImage,
                contentDescription = "头像",
                modifier = Modifier
                    .border(1.dp, Color.White, CircleShape)
                    .size(72.dp)
                    .clip(CircleShape),
                placeholder = painterResource(com.syverio.businessui.R.drawable.ic_avatar_default),
                error = painterResource(com.syverio.businessui.R.drawable.ic_avatar_default),
            )
            Spacer(Modifier.width(16.dp))
            // A null nickname shows as empty text.
            AppText(
                text = nickName ?: "",
                color = colorThemeWhiteText,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.width(6.dp))
            Image(
                painter = painterResource(com.syverio.profile.R.drawable.ic_edit),
                contentDescription = "编辑资料",
                modifier = Modifier.size(16.dp)
            )
        }
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            // Follows open UserFollowScreenDestination with 0 and fans open it with 1; the like
            // count has no click handler.
            UserSocialMetrics(
                text = "关注",
                count = uiState.userInfo?.followCount,
                onClick = { navigator.navigate(UserFollowScreenDestination(0)) },
            )
            UserSocialMetrics(
                text = "粉丝",
                count = uiState.userInfo?.fanCount,
                onClick = { navigator.navigate(UserFollowScreenDestination(1)) },
            )
            UserSocialMetrics(
                text = "获赞",
                count = uiState.userInfo?.likeCount,
            )
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * VIP 卡片：会员状态与有效期，按钮打开 VIP 购买弹窗
 */
@Composable
internal fun VipItem(
    vipInfo: UserVip?,
    modifier: Modifier = Modifier,
    onIntent: (ProfileV3Contract.UiIntent) -> Unit,
) {
    // Only adsVipStatus == 1 counts as VIP; a null vipInfo renders like a lapsed membership.
    val isVip = vipInfo?.adsVipStatus == 1
    // Padding is applied on both sides of background: the first padding is an outer margin around
    // the tinted card, and the second is space inside it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(Color(0xFFFDF5E2), RoundedCornerShape(16.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                if (isVip) com.syverio.profile.R.drawable.ic_vip_able else com.syverio.profile.R.drawable.ic_vip_disable
            ),
            contentDescription = null,
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            AppText(
                text = if (isVip) "畅读会员" else "未激活会员",
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The expiry line appears only for VIP users.
            if (isVip) {
                AppText(
                    text = "会员有效期" + vipInfo?.adsVipExpiredTime.formatATimeToBTime(),
                    color = colorThemeWhiteText,
                    fontSize = 10.sp,
                )
            }
        }
        // defaultMinSize keeps the button at least 80 by 36 dp, even when the label is short.
        Box(
            modifier = Modifier
                .defaultMinSize(80.dp, 36.dp)
                .background(colorThemeWhiteButtonBG, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .debounceClick {
                    // On one debounced click, the sheet is requested first and the tracking event
                    // is sent after it.
                    onIntent(ProfileV3Contract.UiIntent.ChangeShowVipBottomSheet(true))
                    TrackManager.getInstance().track(CountType.Action, "profile", "account_member_click")
                },
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = if (isVip) "续费会员" else "成为会员",
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
