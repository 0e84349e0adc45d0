/*
 * Shows the launch screen and turns the view model's state, a countdown and the shared splash-ad
 * state into calls on the injected navigator. SplashVM's uiStateFlow and uiEffectFlow and
 * AdHelper's splashAdState are collected as Compose state, and LaunchedEffect blocks keyed on
 * those values navigate whenever their key changes. navigationState picks what is drawn over the
 * background image: a privacy dialog, an update dialog, a tappable remote image with a skip badge,
 * or a black tap target. The ad overlay is drawn above all of these while showSplashAd is set. The
 * privacy texts and a link-aware text composable are also built here.
 */
package com.syverio.splash.ui

import android.widget.FrameLayout
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.text.font.FontWeight
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText2
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.ad.AdHelper
import com.syverio.ad.SplashAdState
import com.syverio.businessui.R
import com.syverio.common.ext.dpToPx
import com.syverio.common.ext.toPx
import com.syverio.design.dialog.AppDialog
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.design.utils.AnnotatedStringTag
import com.syverio.design.utils.AnnotatedStringType
import com.syverio.design.utils.CountDownState
import com.syverio.design.utils.addClickableText
import com.syverio.design.utils.getOffsetAnnotations
import com.syverio.design.utils.rememberCountDownManager
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginSrc
import com.syverio.model.commontypes.SiteResourceInnerType
import kotlin.system.exitProcess

/**
 * 启动页屏幕
 * 
 * @param appExternalNavigator 外部导航器
 * @param modifier 修饰符
 * @param vm ViewModel
 */
@Composable
fun SplashScreen(
    appExternalNavigator: IAppExternalNavigator,
    modifier: Modifier = Modifier,
    vm: SplashVM = hiltViewModel(),
) {
    // Captured once per composition and handed both to the effect collector and to the update
    // dialog content.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    
    // 收集状态
    val uiState by vm.uiStateFlow.collectAsState()

    // The countdown is created here but not started. In this file only the remote image's
    // onSuccess starts it, so nothing ticks while dialogs are shown.
    val countDownManager = rememberCountDownManager(SplashCountdown)
    // SplashCountdown is also the initial value, so the badge shows the full count before the
    // flow's first emission.
    val remainingTime by countDownManager.remainingTime.collectAsState(SplashCountdown)

    val countDownState by countDownManager.state.collectAsState()
    // The effect is keyed on the countdown state, so it runs once per state change. Only the
    // Finished state acts, and it goes to main unless the update dialog is up.
    LaunchedEffect(countDownState) {
        if (countDownState == CountDownState.Finished) {
            // 跳转
            if (uiState.navigationState !is SplashVM.SplashNavigationState.ShowUpdate) {
                appExternalNavigator.navigateToMain()
            }
        }
    }

    // Splash Ad
    val splashAdState by AdHelper.getInstance().splashAdState.collectAsState()
    // Saved across recreation, unlike the image flag below. The AndroidView factory therefore
    // rechecks the ad state before showing anything.
    var showSplashAd by rememberSaveable {
        mutableStateOf(false)
    }
    // Plain remember, so the flag resets to false on recreation. It gates both the image tap and
    // the skip badge until the image has loaded.
    val siteResourceImgLoad  = remember {
        mutableStateOf(false)
    }
    // The effect reruns on every ad state change. Success only raises the overlay; failure and
    // close both fall through to main, except while the update dialog must stay visible. Any other
    // state waits.
    LaunchedEffect(splashAdState) {
        when (splashAdState) {
            is SplashAdState.LoadSuccess -> {
                showSplashAd = true
            }
            is SplashAdState.LoadFailed -> {
                if (uiState.navigationState !is SplashVM.SplashNavigationState.ShowUpdate) {
                    appExternalNavigator.navigateToMain()
                }
            }
            is SplashAdState.Close -> {
                if (uiState.navigationState !is SplashVM.SplashNavigationState.ShowUpdate) {
                    appExternalNavigator.navigateToMain()
                }
            }
            else -> {

            }
        }
    }
    
    // 获取屏幕参数
    val configuration = LocalConfiguration.current

    // The screen size is converted from dp to pixels for the effect collector.
    val screenWidth = configuration.screenWidthDp.dpToPx
    val screenHeight = configuration.screenHeightDp.dpToPx
    // 获取其它
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding().toPx().toInt()
    // The inset heights are truncated to whole pixels by toInt, so 24.9 px becomes 24.
    val navigationBarHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding().toPx().toInt()

    // 前置函数
    fun handleIntent(intent: SplashContract.UiIntent) {
        // The intent is sent on the composable's coroutine scope. The lambda simply returns the
        // intent it was given.
        vm.sendUiIntent(scope) {
           intent
        }
    }
    
    // 处理副作用
    LaunchedEffect(vm) {
        // Keyed on vm, so collection lasts as long as that view model instance. The collector
        // keeps the context and screen metrics that were current when the effect started.
        vm.uiEffectFlow.collect(
            SplashEffectCollector(
                context = context,
                screenWidth = screenWidth,
                screenHeight = screenHeight,
                statusBarHeight = statusBarHeight,
                navigationBarHeight = navigationBarHeight
            )
        )
    }

    // 处理导航状态跳转
    LaunchedEffect(uiState.navigationState) {
        // Only the login and main states navigate from here. The dialog and image states are
        // handled by the UI below.
        when (uiState.navigationState) {
            SplashVM.SplashNavigationState.NavigateToLogin -> {
                appExternalNavigator.navigateToLogin()
            }
            SplashVM.SplashNavigationState.NavigateToMain -> {
                appExternalNavigator.navigateToMain()
            }
            else -> {

            }
        }
    }

    // 处理跳转状态跳转
    LaunchedEffect(uiState.jumpNavigationState) {
        // A separate jump state drives deep targets. Most branches open main first and then push
        // the target. The casts are repeated because a delegated property cannot be smart cast.
        when (uiState.jumpNavigationState) {
            is SplashVM.SplashNavigationState.NavigateToMain -> {
                appExternalNavigator.navigateToMain()
            }
            is SplashVM.SplashNavigationState.NavigateToBook -> {
                appExternalNavigator.navigateToMain()
                // A null bookId is passed on as an empty string.
                appExternalNavigator.navigateToBook(
                    (uiState.jumpNavigationState as SplashVM.SplashNavigationState.NavigateToBook).book.bookId ?: "",
                    (uiState.jumpNavigationState as SplashVM.SplashNavigationState.NavigateToBook).book.isLong()
                )
            }
            is SplashVM.SplashNavigationState.NavigateToUrl -> {
                appExternalNavigator.navigateToMain()
                appExternalNavigator.navigateToWebView(
                    (uiState.jumpNavigationState as SplashVM.SplashNavigationState.NavigateToUrl).url
                )
            }
            is SplashVM.SplashNavigationState.NavigateToInner -> {
                // The branch is picked by the resource's inner path type. Ranking and
                // classification open on top of main, read history on top of the bookshelf.
                when ((uiState.jumpNavigationState as SplashVM.SplashNavigationState.NavigateToInner).pathType) {
                    SiteResourceInnerType.Ranking -> {
                        appExternalNavigator.navigateToMain()
                        appExternalNavigator.navigateToRanking()
                    }
                    SiteResourceInnerType.Classification -> {
                        appExternalNavigator.navigateToMain()
                        appExternalNavigator.navigateToClassification()
                    }
                    SiteResourceInnerType.ReadHistory -> {
                        appExternalNavigator.navigateToBookshelf()
                        appExternalNavigator.navigateToReadHistory()
                    }
                    SiteResourceInnerType.Bookshelf -> {
                        appExternalNavigator.navigateToBookshelf()
                    }
                    SiteResourceInnerType.Profile -> {
                        appExternalNavigator.navigateToProfile()
                    }
                    // Editing the profile needs a login. Missing user details fall back to empty
                    // image and nickname strings, and a guest is sent to main instead.
                    SiteResourceInnerType.ProfileEdit -> {
                        if (uiState.isLogin) {
                            appExternalNavigator.navigateToProfile()
                            appExternalNavigator.navigateToProfileEdit(
                                uiState.userDetail?.userImage ?: "",
                                uiState.userDetail?.nickName ?: ""
                            )
                        } else {
                            appExternalNavigator.navigateToMain()
                        }
                    }
                    // A user who is already logged in skips the login screen. Otherwise login
                    // opens with the splash source tag.
                    SiteResourceInnerType.Login -> {
                        if (uiState.isLogin) {
                            appExternalNavigator.navigateToMain()
                        } else {
                            appExternalNavigator.navigateToLogin(JumpLoginConfig(JumpLoginSrc.Splash))
                        }
                    }
                    // Only a logged-in user is taken to the profile here. For a guest this branch
                    // makes no navigation call.
                    SiteResourceInnerType.ProfileVip -> {
                        if (uiState.isLogin) {
                            appExternalNavigator.navigateToProfile()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    // The container is transparent so the background image below shows through.
    AppScaffold(
        containerColor = Color.Transparent,
    ) {
        Box(
            modifier = modifier.fillMaxSize()
        ) {
            // 背景图片
            Image(
                painter = painterResource(id = R.drawable.bg_splash),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )

            // 根据状态显示不同内容
            when (uiState.navigationState) {
                SplashVM.SplashNavigationState.ShowPrivacy -> {
                    // The style blocks back-press and outside-tap dismissal. Any dismiss request
                    // that still arrives ends the process.
                    AppDialog(
                        onDismissRequest = {
                            // 拒绝隐私政策，退出应用
                            exitProcess(0)
                        },
                        style = AppDialogStyle(horizontalPadding = 46, dismissOnBackPress = false, dismissOnClickOutside = false)
                    ) {
                        // 隐私政策弹窗内容
                        SplashPrivacyDialogContent(appExternalNavigator, vm)
                    }
                }
                is SplashVM.SplashNavigationState.Test -> {
                    // A full-screen black tap target sends the same click intent as the remote
                    // image. No countdown is started in this state.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black)
                            .debounceClick {
                                handleIntent(SplashContract.UiIntent.OnSiteResourceClick)
                            }
                    )
                }
                is SplashVM.SplashNavigationState.ShowSiteResource -> {
                    // The cast is needed because uiState is read through a delegate, so the when
                    // branch cannot smart cast it.
                    val item = uiState.navigationState as SplashVM.SplashNavigationState.ShowSiteResource
                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // onSuccess sets the loaded flag and starts the countdown on the
                        // composable scope. If the image never loads, neither happens here, and
                        // taps are ignored.
                        AsyncImage(
                            model = item.imgUrl,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().align(Alignment.Center).debounceClick {
                                if (siteResourceImgLoad.value) {
                                    // The countdown is stopped before the click intent is sent.
                                    countDownManager.stop()
                                    handleIntent(SplashContract.UiIntent.OnSiteResourceClick)
                                }
                            },
                            onSuccess = { it ->
                                siteResourceImgLoad.value = true
                                countDownManager.start(scope)
                            },
                            contentScale = ContentScale.Crop
                        )
                        if (siteResourceImgLoad.value) {
                            // statusBarsPadding keeps the badge below the status bar. A tap stops
                            // the countdown and goes straight to main.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .statusBarsPadding()
                                    .padding(top = 12.dp, end = 13.dp)
                                    .background(Color.Black.copy(alpha = 0.7f), shape = RoundedCornerShape(8.dp))
                                    .padding(horizontal = 22.dp, vertical = 6.dp)
                                    .debounceClick {
                                        countDownManager.stop()
                                        appExternalNavigator.navigateToMain()
                                    }
                            ) {
                                // The remaining time is zero-padded, so 5 seconds reads "05 跳过".
                                AppText(text = formatCountDownTime(remainingTime) + " 跳过", color = Color.White, fontSize = 12.sp)
                            }
                        }
                    }
                }
                is SplashVM.SplashNavigationState.ShowUpdate -> {
                    AppDialog(
                        onDismissRequest = {
                            // 关闭更新弹窗，退出应用
                            exitProcess(0)
                        },
                        style = AppDialogStyle(horizontalPadding = 46, dismissOnBackPress = false, dismissOnClickOutside = false)
                    ) {
                        // 版本弹窗
                        SplashUpdateDialogContent(uiState.navigationState as SplashVM.SplashNavigationState.ShowUpdate, context)
                    }
                }
                else -> {
                }
            }

            // 开屏广告
            if (showSplashAd) {
                Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                    // The FrameLayout is the container the ad helper fills, inside a black backing
                    // box that covers the splash content.
                    AndroidView(
                        factory = { ctx ->
                            FrameLayout(ctx).also {
                                // The factory runs only when the view is first created.
                                // showSplashAd is set to true only in the LoadSuccess branch
                                // above, but after recreation the saved flag may outlive that
                                // state, so the ad is shown only while the state is LoadSuccess.
                                (splashAdState as? SplashAdState.LoadSuccess)?.let { state ->
                                    AdHelper.getInstance().showSplashAd(it, state.adSource)
                                }
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}

/**
 * 隐私政策弹窗内容：两段隐私说明与协议链接，同意后保存并重新走启动流程，不同意退出应用
 */
@Composable
private fun SplashPrivacyDialogContent(
    appExternalNavigator: IAppExternalNavigator,
    vm: SplashVM,
) {
    // Remembered per navigator, so the link item is rebuilt only if a different navigator is
    // passed.
    val linkItem = remember(appExternalNavigator) { SplashLinkItem(appExternalNavigator) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 16.dp)
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            text = "个人信息保护指引",
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            color = colorThemeWhiteText
        )
        Spacer(modifier = Modifier.height(13.dp))
        // The height cap at 320dp keeps long policy text scrolling inside the dialog instead of
        // stretching it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 320.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Two fixed text blocks sit on either side of the link item, spaced 8dp apart.
            item(content = ComposableSingletonsSplashScreenKt.privacyContent1)
            item { with(linkItem) { Content() } }
            item(content = ComposableSingletonsSplashScreenKt.privacyContent2)
        }
        Spacer(modifier = Modifier.height(13.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .background(colorThemeWhiteButtonBG, shape = RoundedCornerShape(9.dp))
                .debounceClick {
                    // 保存同意状态后重新检查启动流程
                    vm.agreePrivacy()
                    vm.checkStatus(false)
                },
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = "同意",
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = colorThemeWhiteText
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Declining ends the process with status 0, the same as a dismiss request on the dialog.
        AppText(
            text = "不同意并退出",
            modifier = Modifier.debounceClick {
                // 拒绝隐私政策，退出应用
                exitProcess(0)
            },
            fontSize = 12.sp,
            color = colorThemeWhiteText2
        )
    }
}

/**
 * 版本更新弹窗内容
 */
@Composable
private fun SplashUpdateDialogContent(
    navigationState: SplashVM.SplashNavigationState.ShowUpdate,
    context: Context,
) {
    // A new SplashUpdateContent is built on each recomposition and drawn right away.
    SplashUpdateContent(navigationState, context).Content()
}

/**
 * "%02d" pads to at least two digits: 7 gives "07", and 120 stays "120".
 */
private fun formatCountDownTime(time: Int): String {
    return String.format("%02d", time)
}

/**
 * 协议链接注解标签
 */
const val AUTH_ANNOTATION_PRIVACY = "privacy"
/**
 * Each key is passed as the first argument of AnnotatedStringType.Link and identifies which
 * agreement a link refers to.
 */
const val AUTH_ANNOTATION_AGREEMENT = "agreement"
const val AUTH_ANNOTATION_BD_AD_PRIVACY = "bd_ad_privacy"
const val AUTH_ANNOTATION_CSJ_AD_PRIVACY = "csj_ad_privacy"
const val AUTH_ANNOTATION_CSJ_AD_URL = "csj_ad_url"

/**
 * 创建带样式的弹窗内容
 */
internal fun createAppPrivacyAnnotatedString(): AnnotatedString {
    // Segments are appended in reading order. Plain segments use the normal text color and the two
    // links use the highlight color, so the whole thing reads as one sentence.
    return buildAnnotatedString {
        this.addClickableText(
            AnnotatedStringType.Normal("阅读"), colorThemeWhiteText,
        )
        this.addClickableText(
            AnnotatedStringType.Link(AUTH_ANNOTATION_PRIVACY, "薯条看看隐私协议"),
            colorThemeWhiteTextSpecial,
        )
        this.addClickableText(
            AnnotatedStringType.Normal("和"), colorThemeWhiteText,
        )
        this.addClickableText(
            AnnotatedStringType.Link(AUTH_ANNOTATION_AGREEMENT, "薯条看看用户协议"),
            colorThemeWhiteTextSpecial,
        )
    }
}

/**
 * 创建带链接的隐私简要提示文本
 */
internal fun createAppLinkAnnotatedString(): AnnotatedString {
    // Same pattern as the string above, with a numbered lead-in and a closing explanation of how
    // information is handled.
    return buildAnnotatedString {
        this.addClickableText(
            AnnotatedStringType.Normal("1. 您可以查看完整版"), colorThemeWhiteText,
        )
        this.addClickableText(
            AnnotatedStringType.Link(AUTH_ANNOTATION_PRIVACY, "薯条看看隐私协议"),
            colorThemeWhiteTextSpecial
        )
        this.addClickableText(
            AnnotatedStringType.Normal("和"), colorThemeWhiteText,
        )
        this.addClickableText(
            AnnotatedStringType.Link(AUTH_ANNOTATION_AGREEMENT, "薯条看看用户协议"),
            colorThemeWhiteTextSpecial
        )
        this.addClickableText(
            AnnotatedStringType.Normal("以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。"),
            colorThemeWhiteText
        )
    }
}

/**
 * 可点击链接的文本
 */
@Composable
internal fun LinkClickText(
    string: AnnotatedString,
    modifier: Modifier = Modifier,
    onLinkClick: (String) -> Unit,
) {
    // Filled by onTextLayout. Until the first layout it stays null, so a tap before then reports
    // nothing.
    var layoutResult by remember {
        mutableStateOf<TextLayoutResult?>(null)
    }
    // pointerInput(Unit) never restarts the gesture block. It reads layoutResult at tap time,
    // though, so every new layout is used.
    val pressModifier = modifier.pointerInput(Unit) {
        detectTapGestures { offset ->
            // 使用传统方法获取注解
            layoutResult?.getOffsetAnnotations(offset)
                ?.filter { it.tag == AnnotatedStringTag.LINK.tag }
                ?.forEach {
                    // Each link annotation under the tap offset is reported in turn. A tap on
                    // plain text matches none and calls nothing.
                    onLinkClick(it.item)
                }
        }
    }

    // The tap modifier goes on the text itself, so tap offsets line up with the layout result it
    // reports.
    AppText(
        text = string,
        modifier = pressModifier,
        color = colorThemeWhiteText,
        fontSize = 14.sp,
        onTextLayout = {
            layoutResult = it
        }
    )
}
