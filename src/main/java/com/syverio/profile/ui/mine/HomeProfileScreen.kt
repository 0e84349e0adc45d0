/*
 * Renders the profile home screen: a settings entry, a VIP membership card, an optional banner ad
 * slot, a teenager-mode entry and a posts entry, plus the modal flows used to buy VIP. State comes
 * from MineVM as a UiState flow that is collected into Compose state. Actions that change that
 * state go back to the view model through handleIntent as MineContract.UiIntent values, and the
 * view model then decides which bottom sheet or dialog shows. A VIP product sheet, a pay-channel
 * sheet, a consent dialog and a timed retain-offer dialog are shown from flags in that state or
 * from tryShowRetainDialog. The retain offer's countdown lives in a CountDownManager that every
 * helper here keeps in step with IAppCountController.
 */
package com.syverio.profile.ui.mine

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.syverio.ad.AdHelper
import com.syverio.ad.BannerAdState
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorThemeWhiteBG1
import com.syverio.design.utils.CountDownManager
import com.syverio.design.utils.CountDownState
import com.syverio.design.utils.rememberCountDownManager
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.model.auth.UserDetail
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileEditScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileSettingScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.syverio.businessui.R
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import androidx.compose.material3.HorizontalDivider
import com.syverio.design.theme.colorThemeTextBlack
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.businessui.R.drawable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.syverio.businessui.R as businessR
import com.syverio.common.util.formatATimeToBTime
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syverio.design.theme.ColorThemeWhiteButtonBG
import com.syverio.design.theme.ColorThemeWhiteText
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import com.syverio.design.utils.AnnotatedStringTag
import com.syverio.design.utils.getOffsetAnnotations
import androidx.compose.ui.tooling.preview.Preview
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.theme.ColorThemeWhiteTextSpecial
import com.syverio.design.utils.AnnotatedStringType
import com.syverio.design.utils.addClickableText
import androidx.compose.runtime.DisposableEffectScope
import com.syverio.design.dialog.AppDialogManager
import com.syverio.model.auth.isVip
import com.syverio.model.user.isRetainProduct

/**
 * Tag strings for link annotations. The same values are written as literal tags in
 * createLoginAnnotatedString and createDialogLinkAnnotatedString and in the screen's link router.
 * If a tag is changed on only one side, taps on that link match no branch and do nothing.
 */
const val AUTH_ANNOTATION_AGREEMENT: String = "agreement"
const val AUTH_ANNOTATION_PRIVACY: String = "privacy"
const val AUTH_ANNOTATION_VIP_AGREEMENT: String = "vip"

/**
 * Wires MineVM, the ad helper and the countdown manager into the profile layout. Flows are
 * collected as State objects and read on use, so each click handler sees the current values rather
 * than the values from the composition that created it. Side effects are keyed so that they
 * restart only when their key changes: the ad-slot flag follows the banner state, the lifecycle
 * observer follows the owner, and both effect collection and the pay-result subscription follow
 * the view model.
 */
@Deprecated(message = "v3.0 已弃用， 使用 ProfileV3Screen 进行替换")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeProfileScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: MineVM = hiltViewModel(),
    countDownController: IAppCountController
) {
    // The screen keeps the State object and reads `.value` through getHomeUiState at each use
    // site. Each composable or lambda that reads it therefore tracks the newest UiState.
    val uiState: State<MineContract.UiState> =
        vm.uiStateFlow.collectAsState<MineContract.UiState>()
    val scope: CoroutineScope = rememberCoroutineScope()
    // Starts as an empty list until the view model's flow emits. Until then, tryShowRetainDialog
    // finds no retain product and shows nothing.
    val vipProducts: State<List<VipProductResp>> =
        vm.getVipProductsFlow().collectAsState<List<VipProductResp>, List<VipProductResp>>(emptyList())
    val ableChannel: State<List<PayChannel>> =
        vm.getAbleChannelFlow().collectAsState<List<PayChannel>>()
    // This manager drives the retain dialog's countdown. Its remaining time and state flows are
    // turned into Compose State here and passed down as State objects, so the dialog keeps reading
    // live values.
    val manager: CountDownManager = rememberCountDownManager()
    val remainingTime: State<Int> = manager.remainingTime.collectAsState<Int>()
    val countDownState: State<CountDownState> = manager.state.collectAsState<CountDownState>()
    val context: Context = LocalContext.current
    val configuration: Configuration = LocalConfiguration.current
    // The screen width is converted with the dpToPx extension. It reaches the effect collector
    // only as that collector's dpToPx argument.
    val screenWidth: Int = configuration.screenWidthDp.dpToPx
    val adState: State<BannerAdState> =
        AdHelper.getInstance().bannerAdState.collectAsState<BannerAdState>()
    // rememberSaveable keeps the ad-slot flag across configuration changes. Because it starts
    // false, no slot is drawn until a banner load succeeds or an effect sets the flag.
    val showAdState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
    val bannerAdState: BannerAdState = adState.bannerAdState()
    // Show the banner slot only while a banner ad is loaded.
    LaunchedEffect(bannerAdState) {
        // The effect restarts whenever the banner state changes and reads it again. Any banner
        // state other than the three handled below leaves the flag as it is.
        val bannerAdState: BannerAdState = adState.bannerAdState()
        if (bannerAdState is BannerAdState.LoadSuccess) {
            Logger.e("个人中心-加载广告true")
            showAdState.setDialogShown(true)
        } else if (bannerAdState is BannerAdState.LoadFailed) {
            Logger.e("个人中心-加载广告false")
            showAdState.setDialogShown(false)
        } else if (bannerAdState is BannerAdState.Close) {
            showAdState.setDialogShown(false)
        }
    }
    // Passing true skips the partially expanded position, so both sheets open to full height with
    // no half-height stop.
    val vipBottomSheetState: SheetState = rememberModalBottomSheetState(true)
    val channelBottomSheetState: SheetState = rememberModalBottomSheetState(true)
    val owner: LifecycleOwner = LocalLifecycleOwner.current
    // Registers a lifecycle observer for the current owner. Compose disposes the returned result
    // when the owner changes or the screen leaves composition.
    DisposableEffect(owner) {
        lifecycleEffect(owner, vm)
    }
    // One-off UI effects emitted by the view model.
    LaunchedEffect(vm) {
        // Collection runs until vm changes or the screen leaves composition. The collector gets
        // the same countdown manager, scope and ad-slot flag that this screen uses.
        vm.uiEffectFlow.collect(
            uiEffectCollector(context, screenWidth, manager, scope, countDownController, vm, showAdState)
        )
    }
    // Subscribes when the screen enters composition or vm changes. The returned
    // PayResultDisposable is what Compose disposes on the next key change or on exit.
    DisposableEffect(vm) {
        vm.subscribePayResult()
        payResultDisposable(vm)
    }
    AppScaffold(
        containerColor = ColorThemeWhiteBG1,
        content = { innerPadding: PaddingValues ->
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(innerPadding)
            ) {
                Column {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(top = 8.dp)
                            .clickable {
                                // The settings destination receives the login flag as it stands at
                                // tap time.
                                navigator.navigate(ProfileSettingScreenDestination(uiState.getHomeUiState().isLogin))
                            }
                    ) {
                        Image(
                            painter = painterResource(
                                com.syverio.profile.R.drawable.ic_settings
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(8.dp)
                                .size(24.dp)
                        )
                        Text(
                            text = "设置",
                            modifier = Modifier.padding(end = 16.dp),
                            color = Color(4280757560),
                            fontSize = 14.sp
                        )
                    }
                    // These reads happen on each recomposition of this Column, so the card always
                    // gets the latest user, login and avatar-load flags.
                    val userInfo: UserDetail? = uiState.getHomeUiState().userInfo
                    val login: Boolean = uiState.getHomeUiState().isLogin
                    val headImgLoadSuccess: Boolean = uiState.getHomeUiState().headImgLoadSuccess
                    // Remembered per vm and scope, so VipCard receives the same lambda instance
                    // across recompositions instead of a new one each time.
                    val vipPurchaseHandler: (MineContract.UiIntent) -> Unit = remember(vm, scope) {
                        { intent: MineContract.UiIntent -> handleIntent(vm, scope, intent) }
                    }
                    VipCard(
                        userInfo,
                        login,
                        headImgLoadSuccess,
                        { img: String, name: String ->
                            navigator.navigate(
                                ProfileEditScreenDestination(
                                    img,
                                    name
                                )
                            )
                        },
                        {
                            // Opens login with HomeProfile as both the source and the destination
                            // of the jump.
                            appExternalNavigator.navigateToLogin(
                                JumpLoginConfig(
                                    JumpLoginSrc.HomeProfile,
                                    JumpLoginDst.HomeProfile,
                                    true
                                )
                            )
                        },
                        vipPurchaseHandler
                    )
                    // The slot appears only when all three hold: a banner is marked loaded, the
                    // user is not VIP, and ads are allowed. If any one is false, the AndroidView
                    // leaves composition.
                    if (showAdState.dialogShown() && !uiState.getHomeUiState().isVip && uiState.getHomeUiState().isAllowAd) {
                        Logger.e("个人中心-广告位")
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 16.dp)
                        ) {
                            // The factory runs only when the view is created, not on
                            // recomposition. showBannerAd is therefore called once with a fresh
                            // FrameLayout each time the slot enters composition.
                            AndroidView(
                                factory = { ctx: Context ->
                                    FrameLayout(ctx).apply {
                                        AdHelper.getInstance().showBannerAd(this)
                                    }
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // Keyed on the navigator so that the debounced click keeps a stable callback.
                    val onTeenager: () -> Unit = remember(appExternalNavigator) {
                        { appExternalNavigator.navigateToTeenager() }
                    }
                    Text(
                        text = "设置青少年模式>",
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .fillMaxWidth()
                            .background(
                                Color(4294440951),
                                RoundedCornerShape(12.dp)
                            )
                            .padding(vertical = 15.dp)
                            .debounceClick { onTeenager() },
                        color = Color(4280757560),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                    val onKocProfile: () -> Unit = remember(appExternalNavigator) {
                        { appExternalNavigator.navigateToKocProfile("") }
                    }
                    Text(
                        text = "我发布的",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 15.dp)
                            .debounceClick { onKocProfile() }
                    )
                }
                // The sheet exists only while the view model's flag is true. Sending
                // ChangeShowVipBottomSheet(false) removes it from composition.
                if (uiState.getHomeUiState().showVipBottomSheet) {
                    val shape: Shape = RoundedCornerShape(18.dp, 18.dp, 0.dp, 0.dp)
                    // Dismissing the product sheet does two things in order: it hides the sheet,
                    // then it may show the retain offer. All State arguments are read inside
                    // tryShowRetainDialog when it is called, so the remember keys only decide when
                    // a new lambda instance is built.
                    val onDismiss: () -> Unit = remember(
                        vm, scope, uiState, countDownController, vipProducts, countDownState, manager, remainingTime
                    ) {
                        {
                            handleIntent(
                                vm, scope,
                                MineContract.UiIntent.ChangeShowVipBottomSheet(false)
                            )
                            tryShowRetainDialog(
                                countDownController, uiState,
                                vipProducts, manager, vm,
                                scope, countDownState, remainingTime
                            )
                        }
                    }
                    // The sheet keeps a minimum height of 390.dp even when the product grid is
                    // short.
                    ModalBottomSheet(
                        onDismissRequest = onDismiss,
                        modifier = Modifier.defaultMinSize(minHeight = 390.dp),
                        sheetState = vipBottomSheetState,
                        shape = shape,
                        containerColor = Color.White,
                        dragHandle = vipSheetDragHandle(),
                        content = vipSheetContent(
                            vm,
                            scope,
                            uiState,
                            countDownController,
                            vipProducts,
                            countDownState,
                            manager,
                            remainingTime,
                            appExternalNavigator
                        )
                    )
                }
                // Unlike the VIP sheet, dismissing the channel sheet only clears its flag and
                // offers no retain dialog.
                if (uiState.getHomeUiState().showChannelBottomSheet) {
                    val shape: Shape = RoundedCornerShape(18.dp, 18.dp, 0.dp, 0.dp)
                    val onDismiss: () -> Unit = remember(vm, scope) {
                        {
                            handleIntent(
                                vm, scope,
                                MineContract.UiIntent.ChangeShowChannelBottomSheet(false)
                            )
                        }
                    }
                    ModalBottomSheet(
                        onDismissRequest = onDismiss,
                        sheetState = channelBottomSheetState,
                        shape = shape,
                        containerColor = Color.White,
                        dragHandle = channelSheetDragHandle(),
                        content = channelSheetContent(vm, scope, ableChannel, uiState)
                    )
                }
                if (uiState.getHomeUiState().showAgreePrivacyDialog) {
                    // The dialog's confirm button reports OnClickCheckBox(true), so agreeing here
                    // marks the consent box as checked.
                    val onCheckBox: () -> Unit = remember(vm, scope) {
                        {
                            handleIntent(
                                vm,
                                scope,
                                MineContract.UiIntent.OnClickCheckBox(true)
                            )
                        }
                    }
                    // Maps link tags to their pages. A tag outside these three matches no branch
                    // and the tap is ignored, because this `when` has no else.
                    val onLinkClick: (String) -> Unit = remember(appExternalNavigator) {
                        { link: String ->
                            when (link) {
                                "agreement" -> appExternalNavigator.navigateToUserAgreement()
                                "vip" -> appExternalNavigator.navigateToVipAgreement()
                                "privacy" -> appExternalNavigator.navigateToPrivacy()
                            }
                        }
                    }
                    // Any dismissal clears only the dialog flag and leaves the consent state as it
                    // was.
                    val onDismiss: () -> Unit = remember(vm, scope) {
                        {
                            handleIntent(
                                vm,
                                scope,
                                MineContract.UiIntent.ChangeShowAgreePrivacyDialog(false)
                            )
                        }
                    }
                    AgreePrivacyDialog(onCheckBox, onLinkClick, onDismiss)
                }
            }
        }
    )
}

/**
 * Builds the effect collector with the argument order that HomeProfileEffectCollector expects,
 * which differs from this function's own parameter order.
 */
private fun uiEffectCollector(
    context: Context,
    dpToPx: Int,
    manager: CountDownManager,
    scope: CoroutineScope,
    countDownController: IAppCountController,
    vm: MineVM,
    showAd: MutableState<Boolean>
): FlowCollector<MineContract.UiEffect> {
    return HomeProfileEffectCollector(context, vm, scope, countDownController, manager, dpToPx, showAd)
}

/**
 * Wraps the view model in the cleanup object that the pay-result DisposableEffect returns.
 */
private fun payResultDisposable(vm: MineVM): DisposableEffectResult {
    return PayResultDisposable(vm)
}

/**
 * An empty composable stands in for the drag handle, so the sheet draws no handle bar. The channel
 * sheet below does the same.
 */
private fun vipSheetDragHandle(): @Composable () -> Unit {
    return {}
}

private fun channelSheetDragHandle(): @Composable () -> Unit {
    return {}
}

/**
 * Creates a new HomeProfileVipSheet on each call, which means on each recomposition while the
 * sheet is shown. The returned lambda calls the sheet's Content with the sheet as an extra
 * receiver inside the ModalBottomSheet's ColumnScope.
 */
private fun vipSheetContent(
    vm: MineVM,
    scope: CoroutineScope,
    uiState: State<MineContract.UiState>,
    countDownController: IAppCountController,
    vipProducts: State<List<VipProductResp>>,
    countDownState: State<CountDownState>,
    manager: CountDownManager,
    remainingTime: State<Int>,
    appExternalNavigator: IAppExternalNavigator
): @Composable ColumnScope.() -> Unit {
    val sheet = HomeProfileVipSheet(
        vm,
        scope,
        uiState,
        countDownController,
        vipProducts,
        countDownState,
        manager,
        remainingTime,
        appExternalNavigator
    )
    return { with(sheet) { Content() } }
}

/**
 * Same pattern as vipSheetContent, but it passes only the pay channels and the UI state.
 */
private fun channelSheetContent(
    vm: MineVM,
    scope: CoroutineScope,
    ableChannel: State<List<PayChannel>>,
    uiState: State<MineContract.UiState>
): @Composable ColumnScope.() -> Unit {
    val sheet = HomeProfileChannelSheet(vm, scope, ableChannel, uiState)
    return { with(sheet) { Content() } }
}

/**
 * Stateless product-sheet body. It shows a title with a close icon, a two-column product grid, and
 * a consent row whose check icon and links report back through callbacks. The caller owns the
 * selection flag and the product list.
 */
@Composable
internal fun VipBottomSheetContent(
    list: List<VipProductResp>,
    selected: Boolean,
    onClose: () -> Unit,
    onProductClick: (VipProductResp) -> Unit,
    onLinkClick: (String) -> Unit,
    onSelectToggle: () -> Unit,
    onIntent: (MineContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            AppText(
                text = "精彩内容解锁后显示",
                color = colorThemeWhiteText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The weighted spacer takes all the free width, which pins the close icon to the end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_close_black),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick { onClose() }
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Two fixed columns with 16.dp gaps both ways. Each cell is drawn by the composable that
        // VipProductItemContent returns, applied to the grid item scope and the item's index.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Items without an id fall back to their position as key
            itemsIndexed(list, key = { index, item -> item.id ?: index }) { index, item ->
                VipProductItemContent(list, selected, onProductClick, onIntent)(this, index)
            }
        }
        Spacer(modifier = Modifier.height(28.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(
                start = 16.dp
            ),
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon reflects the caller's selection flag. A tap only calls onSelectToggle, so
            // the icon changes only after the caller passes a new flag.
            Image(
                painter = painterResource(if (selected) R.drawable.ic_selected else R.drawable.ic_unselect),
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .padding(1.5.dp)
                    .debounceClick { onSelectToggle() }
            )
            Spacer(modifier = Modifier.width(5.dp))
            // Link taps report the tag string, which is one of vip, agreement or privacy, taken
            // from createLoginAnnotatedString.
            LinkClickText(
                annotatedText = createLoginAnnotatedString(),
                onLinkClick = { onLinkClick(it) }
            )
        }
        Spacer(modifier = Modifier.height(34.dp))
    }
}

/**
 * Stateless pay-channel sheet. It lists the channels with the current one marked and shows a pay
 * button labelled with the product price. Channel changes, payment and closing are all handed to
 * callbacks.
 */
@Composable
fun ChannelBottomSheetContent(
    list: List<PayChannel>,
    channel: PayChannel,
    resp: VipProductResp,
    onChannelClick: (PayChannel) -> Unit,
    onPayClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(25.dp))
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = "选择支付方式",
                color = colorThemeWhiteText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.weight(1f))
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick(
                        onClick = {
                            onCloseClick.invoke()
                        }
                    ),
                painter = painterResource(R.drawable.ic_close_black),
                contentDescription = null
            )
        }
        Spacer(Modifier.height(42.dp))
        // A divider goes only between rows. For example, two channels give indices 0 and 1 with
        // lastIndex 1, so exactly one divider is drawn, after row 0.
        list.forEachIndexed { index, it ->
            PayChannelItem(it, channel == it, {
                onChannelClick.invoke(it)
            })
            if (index != list.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = Color(0xffd6d6d6),
                )
            }
        }
        Spacer(Modifier.height(48.dp))
        // The whole 52.dp-high rounded box is the pay target, not only its label.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(52.dp)
                .background(
                    color = colorThemeWhiteButtonBG,
                    shape = RoundedCornerShape(12.dp)
                )
                .debounceClick(
                    onClick = {
                        onPayClick.invoke()
                    }
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The price is inserted as it is held in resp, with no extra formatting.
            AppText(
                text = "立即支付 ¥${resp.itemPrice}",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(Modifier.height(53.dp))
    }
}

// Draws a single selectable pay channel row, with its icon, label and selection mark.
@Composable
private fun PayChannelItem(
    channel: PayChannel,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 18.dp)
            .debounceClick { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only aliPay has its own icon and label. Every other channel is shown with the WeChat Pay
        // icon and label.
        val (iconRes, label) = when (channel) {
            PayChannel.aliPay -> drawable.ic_zfb to "支付宝"
            else -> drawable.ic_wechat to "微信支付"
        }
        Image(
            painter = painterResource(iconRes),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(12.dp))
        AppText(
            text = label,
            fontSize = 18.sp,
            color = colorThemeWhiteText
        )
        Spacer(modifier = Modifier.weight(1f))
        // The content description follows the selection, so accessibility services announce
        // whether the row is selected.
        Image(
            painter = painterResource(
                if (selected) drawable.ic_selected else drawable.ic_unselect
            ),
            contentDescription = if (selected) "已选中" else "未选中",
            modifier = Modifier.size(18.dp),
        )
    }
}

// Tappable VIP product card: price, per-day price, item name and an optional details badge.
@Composable
fun VipProductItem(resp: VipProductResp, function: (VipProductResp) -> Unit, modifier: Modifier = Modifier) {
    // `severity` is true only when details holds non-blank text. It switches the card to the
    // highlighted colours and adds the corner badge.
    val severity = resp.details.orEmpty().isNotBlank()
    val vipTicketAmount = resp.itemPrice ?: 0.0
    // Per-day price with two decimals. A missing price counts as 0.0 and missing days count as 1.
    // For example, an itemPrice of 30.0 over 30 vipDays formats as 1.00, and 30.0 with no vipDays
    // formats as 30.00.
    val vipPrice = String.format(
        "%.2f",
        vipTicketAmount / (resp.vipDays ?: 1),
    )
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(110.dp)
            .background(
                color = if (severity) Color(0xFFFFF5D1) else Color(0xFFFBF1E0),
                RoundedCornerShape(8.dp),
            )
            .clip(RoundedCornerShape(8.dp))
            .debounceClick {
                function.invoke(resp)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Decorative artwork pinned to the top-end corner, behind the text column that is drawn
        // later.
        Image(
            painter = painterResource(id = R.drawable.bg_vip_product),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
        )
        if (severity) {
            // The badge sits in the top-start corner, rounded only on its outer top-start and
            // bottom-end corners, with a yellow horizontal gradient.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .background(
                        brush = Brush.horizontalGradient(listOf(Color(0xFFFFE390), Color(0xFFFFCB3C))),
                        shape = RoundedCornerShape(topStart = 8.dp, bottomEnd = 8.dp),
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center,
            ) {
                AppText(
                    text = resp.details ?: "",
                    color = Color.Black,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // The headline uses itemPrice as it is. Only the per-day line uses the 0.0 fallback.
            AppText(
                text = "${resp.itemPrice} 元",
                color = if (severity) Color(0xFF927839) else Color(0xFF4A3B33),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(1.dp))
            AppText(
                text = "¥$vipPrice/天",
                color = Color(0x804A3B33),
                fontSize = 14.sp,
            )
        }


        // The item name sits on a 27.dp bar aligned to the bottom of the 110.dp card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(27.dp)
                .background(Color(0xFF746B65))
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                text = resp.itemName,
                color = Color(0xFFFFD7AE),
                fontSize = 12.sp,
            )
        }
    }
}

// VIP card: avatar, nickname and membership status with its action button,
// or a login prompt when the user is not logged in.
@Composable
private fun VipCard(
    detail: UserDetail?,
    isLoggedIn: Boolean,
    showAvatarBorder: Boolean,
    onEvent: (String, String) -> Unit,
    onLoginClick: () -> Unit,
    onIntent: (MineContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // VIP status is true only when adsVipStatus equals 1. A null user or null userVip yields
    // false.
    val isVip = detail?.userVip?.adsVipStatus == 1

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 15.dp)
            .padding(horizontal = 5.dp)
            .shadow(
                elevation = 15.dp,
                shape = RoundedCornerShape(30.dp),
                ambientColor = Color(0xFF000000),
                spotColor = Color(0xFF000000),
            )
            .padding(top = 2.dp, bottom = 10.dp)
            .padding(horizontal = 10.dp)
    ) {
        Box(
            modifier = Modifier
                .height(156.dp)
                .background(Color(0xFFFDFDFD), RoundedCornerShape(20.dp))
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Loads the avatar URL with Coil and uses the default avatar both while loading
                // and on error. A successful load sends OnHeadImgLoadSuccess, which the screen
                // returns as showAvatarBorder, so the white border appears only after a real image
                // has loaded.
                AsyncImage(
                    model = detail?.userImage,
                    contentDescription = "头像",
                    modifier = Modifier
                        .size(48.dp)
                        .border(
                            1.dp,
                            if (showAvatarBorder) {
                                Color.White
                            } else {
                                Color.Transparent
                            },
                            CircleShape
                        )
                        .clip(CircleShape),
                    placeholder = painterResource(businessR.drawable.ic_avatar_default),
                    error = painterResource(businessR.drawable.ic_avatar_default),
                    onSuccess = {
                        onIntent(MineContract.UiIntent.OnHeadImgLoadSuccess)
                    }
                )
                Spacer(modifier = Modifier.width(13.dp))
                Column {
                    // The safe call followed by an identity let simply passes the nickname
                    // through, null included.
                    AppText(
                        text = detail?.nickName ?. let { nicknameVal -> nicknameVal },
                        color = colorThemeWhiteText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,

                    )

                    // The VIP badge under the name is shown only to logged-in users, with active
                    // or inactive art chosen by isVip.
                    if (isLoggedIn) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Image(
                            painter = painterResource(
                                if (isVip) {
                                    com.syverio.profile.R.drawable.ic_vip_able
                                } else {
                                    com.syverio.profile.R.drawable.ic_vip_disable
                                }
                            ),
                            contentDescription = null,
                        )
                    }
                }
            }

            // Logged-in users get a membership strip painted with the VIP or non-VIP background,
            // stretched to the card's width.
            if (isLoggedIn) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(8.dp)
                        .paint(
                            painterResource(if (isVip) com.syverio.profile.R.drawable.bg_vip_able else com.syverio.profile.R.drawable.bg_vip_disable),
                            contentScale = ContentScale.FillWidth
                        )
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = if (isVip) {
                            "畅读会员"
                        } else {
                            "未激活会员"
                        },
                        color = colorThemeWhiteText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,

                    )

                    if (isVip) {
                        Spacer(modifier = Modifier.width(15.dp))
                        // The expiry time is formatted by formatATimeToBTime and is shown only to
                        // current VIP users.
                        AppText(
                            text = "会员有效期" +
                                    detail.userVip?.adsVipExpiredTime.formatATimeToBTime(),
                            color = colorThemeWhiteText,
                            fontSize = 10.sp,

                        )
                    }

                    Spacer(Modifier.weight(1f))

                    // The button label changes between renewing and joining, but both open the VIP
                    // product sheet and log the same tracking event under the profile page.
                    Box(
                        modifier = Modifier
                            .defaultMinSize(80.dp, 36.dp)
                            .background(colorThemeWhiteButtonBG, RoundedCornerShape(10.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .debounceClick {
                                onIntent(MineContract.UiIntent.ChangeShowVipBottomSheet(true))
                                TrackManager.getInstance()
                                    .track(
                                        CountType.Action,
                                        "profile",
                                        "account_member_click"
                                    )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        AppText(
                            text = if (isVip) {
                                "续费会员"
                            } else {
                                "成为会员"
                            },
                            color = colorThemeWhiteText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            } else {
                // Logged-out users see a login prompt instead of the membership strip. The button
                // forwards straight to onLoginClick.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 17.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = "登录账号，畅读小说",
                        color = Color(0xFF161616),
                        fontSize = 12.sp,
                    )

                    Spacer(Modifier.weight(1f))

                    Box(
                        modifier = Modifier
                            .defaultMinSize(80.dp, 36.dp)
                            .background(colorThemeWhiteButtonBG, RoundedCornerShape(10.dp))
                            .padding(horizontal = 26.dp, vertical = 8.dp)
                            .debounceClick(onClick = onLoginClick),
                        contentAlignment = Alignment.Center
                    ) {
                        AppText(
                            text = "登录",
                            color = colorThemeWhiteText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,

                        )
                    }
                }
            }
        }
    }
}

@Composable
fun RetainDialog(
    product: VipProductResp,
    time: Int,
    countDownState: CountDownState,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Close the dialog once the countdown has finished.
    LaunchedEffect(countDownState) {
        if (countDownState is CountDownState.Finished) {
            onDismissRequest()
        }
    }

    // The back press dismisses the dialog, but a tap outside it does not, so it closes only by the
    // back key, the close icon, the countdown finishing or the caller.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(true, false, false),
    ) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(contentAlignment = Alignment.TopCenter) {
                Image(painter = painterResource(R.drawable.bg_retain_dialog), contentDescription = null)
                Column(
                    modifier = Modifier.padding(top = 156.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AppText(
                        text = product.itemName,
                        color = Color.Black,
                        fontSize = 20.sp,
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    AppText(
                        text = "${product.itemPrice}元",
                        color = ColorThemeWhiteText,
                        fontSize = 48.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Image(painter = painterResource(R.drawable.ic_text_only_left), contentDescription = null)
                    Spacer(modifier = Modifier.height(21.dp))
                    // Negative remaining time is clamped to zero, so the digit boxes never receive
                    // a negative value.
                    RetainTimeView(time.coerceAtLeast(0))
                    Spacer(modifier = Modifier.height(41.dp))
                    Box(
                        modifier =
                            Modifier
                                .size(250.dp, 48.dp)
                                .background(
                                    ColorThemeWhiteButtonBG,
                                    RoundedCornerShape(10.dp),
                                ).debounceClick(onClick = {
                                    onConfirm()
                                }),
                        contentAlignment = Alignment.Center,
                    ) {
                        AppText(
                            text = "立即抢购",
                            color = ColorThemeWhiteText,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            Image(
                painter = painterResource(R.drawable.ic_circle_close_white),
                contentDescription = null,
                modifier =
                    Modifier.debounceClick(onClick = {
                        onDismissRequest()
                    }),
            )
        }
    }
}

// Time display composables: the two-digit hour, minute and second view,
// the single-digit item, and a tappable text that reports clicks on its
// link annotations.
@Composable
fun RetainTimeView(time: Int, modifier: Modifier = Modifier) {
    // Splits seconds into hours, minutes and seconds. For example, 3725 gives hour 1, min 2 and
    // sec 5, formatted as "01", "02" and "05".
    val hour = time / 3600
    val min = (time % 3600) / 60
    val sec = time % 60
    val hString = String.format("%02d", hour)
    val mString = String.format("%02d", min)
    val sString = String.format("%02d", sec)
    // Each two-digit string is cut into its tens and ones digits. With the strings above, the
    // boxes show 0 1 : 0 2 : 0 5.
    val hH = hString[0].toString().toInt()
    val hL = hString[1].toString().toInt()
    val mH = mString[0].toString().toInt()
    val mL = mString[1].toString().toInt()
    val sH = sString[0].toString().toInt()
    val sL = sString[1].toString().toInt()

    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RetainTimeItem(hH)
        Spacer(modifier = Modifier.width(4.dp))
        RetainTimeItem(hL)
        Spacer(modifier = Modifier.width(2.dp))
        AppText("：", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = colorThemeWhiteText)
        Spacer(modifier = Modifier.width(1.dp))
        RetainTimeItem(mH)
        Spacer(modifier = Modifier.width(4.dp))
        RetainTimeItem(mL)
        Spacer(modifier = Modifier.width(1.dp))
        AppText("：", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = colorThemeWhiteText)
        Spacer(modifier = Modifier.width(2.dp))
        RetainTimeItem(sH)
        Spacer(modifier = Modifier.width(4.dp))
        RetainTimeItem(sL)
    }
}

@Composable
fun RetainTimeItem(num: Int, modifier: Modifier = Modifier) {
    Box(
        modifier
            .width(28.dp)
            .height(32.dp)
            .background(Color(0xFF272D38), RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center
    ) {
        // Clamps the value to a single digit, so any input outside 0..9 is shown as 0 or 9.
        val n = num.coerceIn(0,9)
        AppText(
            text = "$n",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color(0xFFFFDA33)
        )
    }
}

@Composable
fun LinkClickText(
    annotatedText: AnnotatedString,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp,
    align: TextAlign? = null,
    onLinkClick: (String) -> Unit
) {
    // Holds the latest text layout, set by onTextLayout, so that a tap offset can be mapped to
    // character positions. Taps that arrive before the first layout find null and are ignored.
    var layoutResult = remember{  mutableStateOf<TextLayoutResult?>(null) }
    val tapHandler = remember(onLinkClick) {
        // On each tap, it looks up the annotations at the tapped position, keeps only those tagged
        // as links, and reports each one's item to onLinkClick. A tap on plain text reports
        // nothing.
        PointerInputEventHandler {
            detectTapGestures(
                onTap = {offset -> layoutResult.value?.getOffsetAnnotations(offset)?.filter{it.tag == AnnotatedStringTag.LINK.tag}?.forEach {onLinkClick(it.item)}}
            )
        }
    }
    val modifierFinal = modifier.pointerInput(Unit, tapHandler)
    AppText(
        annotatedText,
        modifierFinal,
        color = Color(0xFFA9A696),
        fontSize = fontSize,
        textAlign = align,
        onTextLayout = { onLayout -> layoutResult.value = onLayout}
    )
}

@Composable
fun AgreePrivacyDialog(
    onClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Alert dialog with an agree button and a cancel button. onClick is bound to onBtnClick, and
    // the body is the centred link text, which routes its tags through onLinkClick.
    AppAlertDialog(
        confirmButtonStyle = AppButtonStyle.DEFAULT.copy(
            "同意",
            buttonColor = ColorThemeWhiteButtonBG
        ),
        cancelButtonStyle = AppButtonStyle.CANCEL.copy(
            textColor = Color(0xFF333333)
        ),
        dialogStyle = AppDialogStyle.FixWidth.copy(corner = 28),
        onBtnClick = onClick,
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(36.dp))
                LinkClickText(
                    createDialogLinkAnnotatedString(),
                    fontSize = 14.sp,
                    align = TextAlign.Center,
                    onLinkClick = onLinkClick
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Builds the consent line under the product grid from alternating plain and link segments. The
 * link tags are vip, agreement and privacy, and they must match the strings that onLinkClick
 * handlers compare against.
 */
fun createLoginAnnotatedString(): AnnotatedString {
    val normalTextColor = Color(0xFFA9A696)
    val linkTextColor = Color(0xFF0B6CFF)
    return buildAnnotatedString {
        addClickableText(
            AnnotatedStringType.Normal("开通前请阅读"),
            normalTextColor
        )
        addClickableText(
            AnnotatedStringType.Link("vip", "会员服务协议"),
            linkTextColor
        )
        addClickableText(
            AnnotatedStringType.Normal("及"),
            normalTextColor
        )
        addClickableText(
            AnnotatedStringType.Link("agreement", "用户协议"),
            linkTextColor
        )
        addClickableText(
            AnnotatedStringType.Normal("和"),
            normalTextColor
        )
        addClickableText(
            AnnotatedStringType.Link("privacy", "隐私协议"),
            linkTextColor
        )
    }
}

/**
 * Same three link tags as the login string, with its own theme colours. The newline inside the
 * third segment starts a second line after the first link.
 */
private fun createDialogLinkAnnotatedString(): AnnotatedString {
    return buildAnnotatedString {
        addClickableText(
            AnnotatedStringType.Normal("如需购买，请同意"),
            ColorThemeWhiteText
        )
        addClickableText(
            AnnotatedStringType.Link("vip", "会员服务协议"),
            ColorThemeWhiteTextSpecial
        )
        addClickableText(
            AnnotatedStringType.Normal("及\n"),
            ColorThemeWhiteText
        )
        addClickableText(
            AnnotatedStringType.Link("agreement", "用户协议"),
            ColorThemeWhiteTextSpecial
        )
        addClickableText(
            AnnotatedStringType.Normal("及"),
            ColorThemeWhiteText
        )
        addClickableText(
            AnnotatedStringType.Link("privacy", "隐私协议"),
            ColorThemeWhiteTextSpecial
        )
    }
}

@Preview
@Composable
private fun RetainDialogPreView() {
    // 900 seconds shows as 00:15:00 in the digit boxes. Running state keeps the finish effect from
    // dismissing the dialog.
    RetainDialog(
        product = VipProductResp(),
        time = 900,
        countDownState = CountDownState.Running,
        onDismissRequest = {},
        onConfirm = {}
    )
}

@Preview
@Composable
private fun ProfileItemPreView() {
    ProfileItem(text = "设置", onClick = {})
}

@Composable
private fun ChannelBottomSheetContentPreView() {
    // Lists every PayChannel entry with aliPay marked as selected, so both row styles are visible.
    ChannelBottomSheetContent(
        list = PayChannel.entries,
        channel = PayChannel.aliPay,
        resp = VipProductResp(),
        onChannelClick = {},
        onPayClick = {},
        onCloseClick = {}
    )
}

@Composable
private fun VipCardPreView() {
    // A logged-in user with the avatar border on. VIP status comes from whatever userVip
    // UserDetail("1") holds.
    VipCard(
        detail = UserDetail("1"),
        isLoggedIn = true,
        showAvatarBorder = true,
        onEvent = {_,_ -> },
        onLoginClick = {},
        onIntent = {}
    )
}

@Preview
@Composable
private fun AgreePrivacyDialogPreview(){
    AgreePrivacyDialog(
        onClick = { },
        onLinkClick = { },
        onDismissRequest = { },
    )
}

// Readers for the state holders collected by HomeProfileScreen.
internal fun State<MineContract.UiState>.getHomeUiState() = this.value
internal fun State<List<VipProductResp>>.vipProductList() = this.value
internal fun State<List<PayChannel>>.payChannels() = this.value
private fun State<Int>.retainSeconds() = this.value
private fun State<CountDownState>.countDownState() = this.value
private fun State<BannerAdState>.bannerAdState() = this.value

/**
 * Wraps the intent in the lambda that sendUiIntent expects and sends it on the given scope.
 */
internal fun handleIntent(
    vm: MineVM,
    scope: CoroutineScope,
    intent: MineContract.UiIntent,
) {
    vm.sendUiIntent(scope) { intent }
}

/**
 * Helpers for the ad-slot flag held in a MutableState.
 */
private fun MutableState<Boolean>.setDialogShown(shown: Boolean) {
    value = shown
}

private fun MutableState<Boolean>.dialogShown(): Boolean = value

/**
 * Starts the local countdown from the controller's stored retainRemainTime and then starts the
 * controller's own retain count, so both begin from the same remaining time.
 */
private fun CountDownManager.startCountDown(
    countDownController: IAppCountController,
    scope: CoroutineScope
) {
    start(scope, countDownController.retainRemainTime)
    countDownController.startRetainCountDown()
}

/**
 * Pauses the local countdown and the controller's retain count together.
 */
private fun CountDownManager.pauseCountDown(countDownController: IAppCountController) {
    pause()
    countDownController.pauseRetainCountDown()
}

/**
 * Resumes the local countdown on the given scope and then resumes the controller's retain count,
 * the counterpart of pauseCountDown.
 */
internal fun CountDownManager.resumeCountDown(
    scope: CoroutineScope,
    countDownController: IAppCountController,
) {
    resume(scope)
    countDownController.resumeRetainCountDown()
}

/**
 * Shows the retain-offer dialog for non-VIP users when a retain product exists and the controller
 * allows a retain. Before that, a crossed day resets the retain countdown and refreshes server
 * time. State objects are passed instead of plain values so that the dialog reads them when it
 * composes.
 */
internal fun tryShowRetainDialog(
    countDownController: IAppCountController,
    state: State<MineContract.UiState>,
    products: State<List<VipProductResp>>,
    retainCountDownManager: CountDownManager,
    vm: MineVM,
    scope: CoroutineScope,
    countDownStateDelegate: State<CountDownState>,
    remainingTimeDelegate: State<Int>
) {
    // VIP users never see the retain offer, and no cross-day check runs for them.
    if (state.value.userInfo.isVip()) return

    // 检查是否跨天，如果跨天则重置挽留计时
    val isUsedCrossDay = countDownController.isUsedCrossDay()
    Logger.e("个人中心-挽留 使用中判断跨天=${isUsedCrossDay}")
    if (isUsedCrossDay) {
        // 重置挽留倒计时
        countDownController.resetRetainCountDown()
        // 刷新服务器时间
        countDownController.refreshServerTime()
        Logger.e("个人中心-重置挽留计时和服务器时间")
    }

    // Takes the first product that isRetainProduct accepts. If the list is empty or none matches,
    // nothing is shown.
    val retainProduct =
        products.retainProducts().firstOrNull { it.isRetainProduct() }
    if (retainProduct != null && countDownController.canRetain) {
        AppDialogManager.show {
            // This check runs inside the dialog content, so the countdown starts the first time
            // the dialog composes while the manager is still Idle. Later compositions see a
            // non-Idle state and do not restart it.
            if (countDownStateDelegate.countDownState() is CountDownState.Idle) {
                // 如果倒计时状态还没有 初始化，则显示时进行初始化操作
                retainCountDownManager.startCountDown(countDownController, scope)
            }
            // Remaining time and state are read here, inside the dialog content, so each countdown
            // tick recomposes the dialog with new digits, and the Finished state triggers its
            // dismissal.
            RetainDialog(
                retainProduct,
                remainingTimeDelegate.remainingTime(),
                countDownStateDelegate.countDownState(),
                {
                    // Closing the dialog disposes the countdown manager before dismissing, so the
                    // local countdown does not keep running after the dialog is gone.
                    retainCountDownManager.dispose()
                    AppDialogManager.dismiss()
                },
                {
                    // Buying pauses both countdowns before sending the product click, so the
                    // offer's remaining time is kept while payment proceeds.
                    retainCountDownManager.pauseCountDown(countDownController)
                    handleIntent(
                        vm = vm,
                        scope = scope,
                        intent = MineContract.UiIntent.OnVipProductClick(retainProduct),
                    )
                }
            )
        }
    }
}

/**
 * Creates an observer bound to the view model and adds it to the owner's lifecycle. The returned
 * LifecycleObserverDisposable, which holds both the owner and the observer, is what the
 * DisposableEffect disposes.
 */
private fun DisposableEffectScope.lifecycleEffect(
    owner: LifecycleOwner,
    vm: MineVM,
): DisposableEffectResult {
    val observer = HomeProfileScreenObserver(vm)
    owner.lifecycle.addObserver(observer)
    return LifecycleObserverDisposable(owner, observer)
}

@Composable
private fun ProfileItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click modifier wraps the whole column, so the spacers and the divider are tappable as
    // well as the row.
    val clickModifier = modifier.fillMaxWidth().debounceClick { onClick() }
    Column(
        modifier = clickModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = text,
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(com.syverio.businessui.R.drawable.ic_arrow_right_black),
                contentDescription = null,
            )
        }
        Spacer(modifier = Modifier.height(22.dp))
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFD6D6D6))
    }
}

/**
 * State readers used by tryShowRetainDialog for the product list and the remaining seconds.
 */
private fun State<List<VipProductResp>>.retainProducts(): List<VipProductResp> {
    return value
}

private fun State<Int>.remainingTime(): Int {
    return value
}
