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

/**
 * These tags identify the clickable spans in the agreement text. The matching literals are
 * repeated in the privacy dialog's link handler.
 */
const val AUTH_ANNOTATION_AGREEMENT: String = "agreement"
const val AUTH_ANNOTATION_PRIVACY: String = "privacy"
const val AUTH_ANNOTATION_VIP_AGREEMENT: String = "vip"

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
    // Without an initial value this flow must be a StateFlow; the same holds for the other
    // collectAsState calls that pass no argument.
    val uiState: State<MineContract.UiState> =
        vm.uiStateFlow.collectAsState<MineContract.UiState>()
    val scope: CoroutineScope = rememberCoroutineScope()
    // The list is empty until the flow emits, so code reading it must handle an empty product
    // list.
    val vipProducts: State<List<VipProductResp>> =
        vm.vipProductsFlow.collectAsState<List<VipProductResp>>(emptyList())
    val ableChannel: State<List<PayChannel>> =
        vm.ableChannelFlow.collectAsState<List<PayChannel>>()
    val manager: CountDownManager = rememberCountDownManager()
    val remainingTime: State<Int> = manager.remainingTime.collectAsState<Int>()
    val countDownState: State<CountDownState> = manager.state.collectAsState<CountDownState>()
    val context: Context = LocalContext.current
    val configuration: Configuration = LocalConfiguration.current
    // The width is converted to pixels here. The collector's dpToPx parameter receives this pixel
    // value.
    val screenWidth: Int = configuration.screenWidthDp.dpToPx
    val adState: State<BannerAdState> =
        AdHelper.getInstance().bannerAdState.collectAsState<BannerAdState>()
    // This flag is saveable, so it survives configuration changes. It is also passed to the effect
    // collector, so view model effects can change it as well as the banner state.
    val showAdState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
    val bannerAdState: BannerAdState = bannerAdStateOf(adState)
    // Show the banner slot only while a banner ad is loaded.
    LaunchedEffect(bannerAdState) {
        // The effect is keyed on the banner state, so it restarts on every change. It re-reads the
        // holder to act on the latest value. Any state other than LoadSuccess, LoadFailed or Close
        // leaves the slot flag as it was.
        val bannerAdState: BannerAdState = bannerAdStateOf(adState)
        if (bannerAdState is BannerAdState.LoadSuccess) {
            Logger.e("个人中心-加载广告true")
            setShowAd(showAdState, true)
        } else if (bannerAdState is BannerAdState.LoadFailed) {
            Logger.e("个人中心-加载广告false")
            setShowAd(showAdState, false)
        } else if (bannerAdState is BannerAdState.Close) {
            setShowAd(showAdState, false)
        }
    }
    // Passing true skips the partially expanded state, so the sheet always opens fully expanded.
    // Both sheet states live at screen level, so each one is reused every time its sheet is shown
    // again.
    val vipBottomSheetState: SheetState = rememberModalBottomSheetState(true)
    val channelBottomSheetState: SheetState = rememberModalBottomSheetState(true)
    val owner: LifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the lifecycle hook is removed and registered again if the
    // owner changes.
    DisposableEffect(owner) {
        lifecycleEffect(owner, vm, this)
    }
    // One-off UI effects emitted by the view model.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(
            uiEffectCollector(context, screenWidth, manager, scope, countDownController, vm, showAdState)
        )
    }
    // Subscribing here pairs with the returned disposal result. That result runs when vm changes
    // or the screen leaves composition.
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
                                // The login flag is read at click time, not at composition, so the
                                // settings screen gets the current value.
                                navigator.navigate(ProfileSettingScreenDestination(uiStateOf(uiState).isLogin))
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
                    // These values are read from the state of this composition; a new ui state
                    // recomposes this block.
                    val userInfo: UserDetail? = uiStateOf(uiState).userInfo
                    val login: Boolean = uiStateOf(uiState).isLogin
                    val headImgLoadSuccess: Boolean = uiStateOf(uiState).headImgLoadSuccess
                    // Remembering the lambda keeps the same instance across recompositions, so
                    // VipCard is not recomposed just because a new lambda was created.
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
                    // All three must hold: a banner is loaded, the user is not VIP, and ads are
                    // allowed. If any one turns false, the AndroidView leaves composition.
                    if (showAdOf(showAdState) && !uiStateOf(uiState).isVip && uiStateOf(uiState).isAllowAd) {
                        Logger.e("个人中心-广告位")
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 16.dp)
                        ) {
                            // The factory runs only when this view enters composition. If the
                            // condition at the check above turns false and later true again, a new
                            // FrameLayout is created and showBannerAd is called on it again.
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
                // The sheet is shown only while the ui state flag is set. Dismissing it only sends
                // an intent, and the sheet closes when the view model clears the flag.
                if (uiStateOf(uiState).showVipBottomSheet) {
                    val shape: Shape = RoundedCornerShape(18.dp, 18.dp, 0.dp, 0.dp)
                    // The keys are State holders and long-lived objects, not their values, so this
                    // lambda is built once. When called, it still reads the current state through
                    // the holders. Hiding the sheet goes first; the retain dialog check follows
                    // it.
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
                    ModalBottomSheet(
                        onDismissRequest = onDismiss,
                        modifier = Modifier.defaultMinSize(minHeight = 390.dp),
                        sheetState = vipBottomSheetState,
                        shape = shape,
                        containerColor = Color.White,
                        dragHandle = composableSingletonLambda1(),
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
                // Dismissing the channel sheet only clears its flag; unlike the VIP sheet, no
                // retain dialog follows.
                if (uiStateOf(uiState).showChannelBottomSheet) {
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
                        dragHandle = composableSingletonLambda2(),
                        content = channelSheetContent(vm, scope, ableChannel, uiState)
                    )
                }
                // Checking the box sends OnClickCheckBox(true). Dismissing only clears the dialog
                // flag and leaves the checkbox as it is.
                if (uiStateOf(uiState).showAgreePrivacyDialog) {
                    val onCheckBox: () -> Unit = remember(vm, scope) {
                        {
                            handleIntent(
                                vm,
                                scope,
                                MineContract.UiIntent.OnClickCheckBox(true)
                            )
                        }
                    }
                    // These literals must match the AUTH_ANNOTATION_* constants above; renaming
                    // one without the other breaks that link. Any other tag is ignored.
                    val onLinkClick: (String) -> Unit = remember(appExternalNavigator) {
                        { link: String ->
                            when (link) {
                                "agreement" -> appExternalNavigator.navigateToUserAgreement()
                                "vip" -> appExternalNavigator.navigateToVipAgreement()
                                "privacy" -> appExternalNavigator.navigateToPrivacy()
                            }
                        }
                    }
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
 * Wraps the arguments in one collector object, created once per effect start.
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
    return UiEffectCollectorImpl(context, dpToPx, manager, scope, countDownController, vm, showAd)
}

private fun payResultDisposable(vm: MineVM): DisposableEffectResult {
    return PayResultDisposable(vm)
}

/**
 * A new instance is created on each call, that is, on each recomposition while the sheet is shown.
 */
private fun composableSingletonLambda1(): @Composable () -> Unit {
    return ComposableSingletonLambda1()
}

private fun composableSingletonLambda2(): @Composable () -> Unit {
    return ComposableSingletonLambda2()
}

/**
 * State holders are passed rather than their values, so the sheet content reads the current
 * products, countdown and ui state.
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
    return VipSheetContent(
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
}

/**
 * The channel list is passed as a State, so the sheet updates as soon as the list changes.
 */
private fun channelSheetContent(
    vm: MineVM,
    scope: CoroutineScope,
    ableChannel: State<List<PayChannel>>,
    uiState: State<MineContract.UiState>
): @Composable ColumnScope.() -> Unit {
    return ChannelSheetContent(vm, scope, ableChannel, uiState)
}
