/*
 * Builds the app's root Compose screen: it wires the navigation engine, bottom-sheet navigator and
 * bottom bar, and hands a large set of view models, controllers and player state to
 * MainAppContent. Side effects around that tree route custom-scheme deep links, collect logout
 * effects, and show a two-press back-to-exit prompt. They also record server time and detect day
 * changes, count foreground activities to start and stop the tracking timer, and collapse the
 * audio card on request. ListenButton draws a spinning cover image while audio plays, and
 * ForceLogoutDialog shows the session-expired prompt.
 */
package com.syverio.main

import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.syverio.common.AppBuildConfig
import com.syverio.common.ext.dpToPx
import com.syverio.common.ext.toPx
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.common.util.isCrossDay
import com.syverio.common.util.toFormattedYMDHMSTime
import com.syverio.design.dialog.AppDialog
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.utils.CountDownState
import com.syverio.design.utils.rememberCountDownManager
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.main.count.AppCountController
import com.syverio.main.count.CountVm
import com.syverio.main.nav.AppBottomNavController
import com.syverio.main.nav.AppExternalNavigator
import com.syverio.main.nav.MainHomeGraphVM
import com.syverio.main.nav.MainVm
import com.syverio.main.reader.audio.AudioHelper
import com.syverio.main.reader.audio.AudioVm
import com.syverio.runtime.auth.LogoutContract
import com.syverio.runtime.auth.LogoutViewModel
import com.syverio.runtime.auth.alionekey.AliOneKeyLogin
import com.ramcosta.composedestinations.rememberNavHostEngine
import com.ramcosta.composedestinations.utils.toDestinationsNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * Root composable; every view model is taken from the activity, so state survives recomposition
 * and is shared with anything else resolving the same view model against that activity.
 */
@Composable
fun MainApp(
    activity: MainNavActivity,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // Passing the activity as owner gives one MainVm per activity rather than one per navigation
    // destination.
    val vm = hiltViewModel<MainVm>(activity)
    val novelController = vm.novelController
    val logoutModel = hiltViewModel<LogoutViewModel>(activity)
    val mainHomeVm = hiltViewModel<MainHomeGraphVM>(activity)
    val countVm = hiltViewModel<CountVm>(activity)
    val audioViewModel = hiltViewModel<AudioVm>(activity)
    // Keyed on the view model, so the helper is rebuilt only if a different AudioVm instance is
    // returned.
    val audioHelper = remember(audioViewModel) {
        AudioHelper(audioViewModel)
    }
    val engine = rememberNavHostEngine()
    val navController = engine.rememberNavController()

    // With skipHalfExpanded the sheet moves only between Hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val sheetNavigator = remember(sheetState) { BottomSheetNavigator(sheetState) }
    // Registering the sheet navigator lets bottom-sheet destinations in the graph render inside
    // the ModalBottomSheetLayout below rather than as full screens.
    navController.navigatorProvider.addNavigator(sheetNavigator)
    val navigator = remember(navController) {
        AppExternalNavigator(navController.toDestinationsNavigator())
    }
    val bottomNavController = remember(mainHomeVm) {
        AppBottomNavController(mainHomeVm)
    }
    val countController = remember(countVm) {
        AppCountController(countVm)
    }

    // 处理 deep link 导航
    val pendingNavigation by vm.pendingNavigation.collectAsState()
    // Re-runs whenever a new pending intent is emitted; intents with any other scheme are neither
    // handled nor cleared, so they stay pending until replaced.
    LaunchedEffect(pendingNavigation) {
        pendingNavigation?.let { intent ->
            if(intent.scheme == "shutiaonovel") {
                // 约定好的自定义scheme，其余忽略(比如本app调用第三方app的scheme回跳)
                handlePendingNavigation(intent, navigator)
                // Cleared only after handling, so the same intent is not navigated to twice when
                // the effect key settles back to null.
                vm.clearPendingNavigation()
            }
        }
    }

    val context = LocalContext.current
    val userInfo by mainHomeVm.userInfo.collectAsState()

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dpToPx
    val dialogWidth = screenWidth + 56.dp.toPx() + 28.dp.toPx()
    val height = configuration.screenHeightDp.dpToPx

    val isLogin by vm.isLogin.collectAsState()
    // Gives tracking a lambda that builds the common parameter map, currently only the build's
    // siteId.
    TrackManager.getInstance().init {
        mutableMapOf(
            "siteId" to AppBuildConfig.siteId,
        )
    }
    // Keyed on Unit, so it runs once per composition lifetime; collect suspends here for as long
    // as MainApp stays composed, handling each logout effect through LogoutEffectCollector.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
        logoutModel.uiEffectFlow.collect(LogoutEffectCollector(navigator, logoutModel, scope))
    }

    // Two-step exit confirmation for back press
    // Count down manager for double-press exit detection
    val exitCountDownManager = rememberCountDownManager(initialSeconds = 2)
    // The back handler is enabled only in Idle or Finished; while the 2-second countdown runs it
    // is disabled, so a second press within that window goes past this handler to the default back
    // behaviour.
    val countDownState by exitCountDownManager.state.collectAsState()

    // Enable back handler when idle or finished (ready to exit)
    val canExit = countDownState is CountDownState.Idle ||
                  countDownState is CountDownState.Finished
    // First press, or a press after the countdown has finished, shows the "press again to exit"
    // toast and starts the countdown on the composition scope.
    BackHandler(enabled = canExit ) {
        AppToaster.showShort("再按一次退出APP")
        exitCountDownManager.start(scope)
    }

    val serverTime by countVm.severTime.collectAsState()
    // 监听到服务器时间后，第一次更新本地的时间。后续的把本地的上一次时间缓存起来。保留一个本地的时间，每次更新服务器时间都更新一次
    // 两次更新时间节点在同一天，不处理
    LaunchedEffect(serverTime) {
        // Wall-clock time at the moment this server time arrives; stored with it so later runs can
        // compare days.
        val curTime = System.currentTimeMillis()
        // 第一次更新缓存本地的服务器时间
        var firstLoadSeverLocalTime : Boolean
        // A negative cached value means nothing has been recorded yet. Example: if the first
        // emitted serverTime is -1, localServerTime stays -1, so the next real value is again
        // treated as the first load.
        if (countVm.localServerRecordTime < 0 || countVm.localServerTime < 0){
            firstLoadSeverLocalTime = true
            countVm.localServerRecordTime = curTime
            countVm.localServerTime = serverTime
        } else firstLoadSeverLocalTime = false

        // 是否需要跨天，第一次更新肯定需要保存（如果有值）
        if (serverTime != -1L) {
            // Compares the previously cached server time with the new one, or with device time
            // when useLocalTime is true, to decide whether a day boundary has passed.
            var needRefresh = (isCrossDay(countVm.localServerTime,
                if (countVm.useLocalTime == true) curTime else serverTime
            ))
            // Kept only so the log line can show the value from before this update.
            val originFirstSeverLocalTime = countVm.localServerTime

            // Cache is overwritten on every valid update, so the next comparison is always against
            // the most recent server time.
            countVm.localServerRecordTime = curTime
            countVm.localServerTime = serverTime

            // On first load the comparison above ran against the value just stored, so a refresh
            // is forced instead.
            if (firstLoadSeverLocalTime) needRefresh = true
            Logger.e("MainApp-获取到当前服务器时间=${serverTime.toFormattedYMDHMSTime()} " +
                    "两次启动判断跨天=${needRefresh} " +
                    "本地时间debug=${countVm.useLocalTime} 历史服务器时间=${originFirstSeverLocalTime.toFormattedYMDHMSTime()} 机器时间=${curTime.toFormattedYMDHMSTime()}")

            // Passes both server and device time so tracking can relate the two clocks.
            TrackManager.getInstance().updateServerTime(serverTime, curTime)
            // Crossing a day resets the retention countdown; two updates on the same day leave it
            // alone.
            if (needRefresh) {
                // 重置留存判断
                countVm.resetRetainCountDown()
                Logger.e("MainApp-跨天重置挽留倒计时")
            }
        }
    }
    val initServer by vm.initData.collectAsState()
    // Once initial data is ready, fetches server time, which feeds the effect above, and
    // initialises the one-key login helper with the navigator.
    LaunchedEffect(initServer) {
        if(initServer){
            countVm.fetchSeverTime()
            AliOneKeyLogin.getInstance().init(context,navigator)
        }
    }
    // 通过监听前后台切换来获取App启动和退出
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the observer is removed and re-added if the owner changes,
    // and removed when MainApp leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // activityCount lives in the activity-scoped CountVm; a start seen at count 0 is
                // treated as the app coming to the foreground.
                Lifecycle.Event.ON_START -> {
                    // App启动
                    if (countVm.activityCount == 0) {
                        Logger.e("MainApp-监听到App启动")
                        TrackManager.getInstance().startTimer()
                        // initServer is a delegated State, so this reads its current value when
                        // the event fires, not the value captured at registration.
                        if (initServer) {
                            countVm.fetchSeverTime()
                        }
                    }
                    // Incremented after the check so the foreground branch runs only for the first
                    // start.
                    countVm.activityCount++
                }

                Lifecycle.Event.ON_STOP -> {
                    // Decremented before the check; reaching 0 means no started activity remains,
                    // so the tracking timer is cancelled.
                    countVm.activityCount--
                    if (countVm.activityCount == 0) {
                        Logger.e("MainApp-监听到App退出")
                        TrackManager.getInstance().cancelTimer()
                    }
                }

                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    val resp by vm.getGlobalConfigFlow().collectAsState()
    LaunchedEffect(resp) {

    }
    // Player flows are kept as State objects, not unwrapped, and passed down so MainAppContent
    // reads them itself.
    val isAudioPlaying = novelController.isPlaying.collectAsState()
    val currentBook = novelController.currentTrack.collectAsState()
    val isExpandAudio = vm.isExpandAudio.collectAsState()
    val hasPrevious = novelController.hasPrevious.collectAsState()
    val hasNext = novelController.hasNext.collectAsState()
    val isFirstPage = novelController.isFirstLevelPage.collectAsState()
    val playingState = novelController.uiState.collectAsState()
    val firstPageList = novelController.firstLevelPageList.collectAsState()
    val emitCloseCard by novelController.emitCloseCard.collectAsState()
    // Runs on first composition and on every new emitCloseCard value, each time collapsing the
    // expanded audio card.
    LaunchedEffect(emitCloseCard) {
        vm.expandAudio(false) }
    AppScaffold(modifier = modifier,
        bottomBar = {
            val notLandscape = LocalConfiguration.current.orientation != Configuration.ORIENTATION_LANDSCAPE
            // 在横屏禁止展示UI
            AnimatedVisibility(
                visible = notLandscape,
                enter = slideInVertically { it } + fadeIn(),
                exit = slideOutVertically { it } + fadeOut()
            ) {
                // Bottom bar slides and fades out in landscape and back in on return to portrait.
                MainAppBottomBarContent(
                    navController = navController,
                    mainHomeGraphVM = mainHomeVm,
                    appBottomNavController = bottomNavController,
                    appExternalNavigator = navigator,
                    globalConfig = vm.getGlobalConfigFlow().collectAsState(),
                )
            }
        }
    ) {
        // Hosts the sheet navigator registered above, so sheet destinations appear over the app
        // content with rounded corners.
        ModalBottomSheetLayout(
            bottomSheetNavigator = sheetNavigator,
            sheetShape = RoundedCornerShape(16.dp),
        ) {
            // Builds the content object with every controller, view model and state and renders
            // it; screenWidth receives dialogWidth, and screenHeight receives the screen height in
            // pixels.
            MainAppContent(
                navHostEngine = engine,
                navController = navController,
                context = context,
                appExternalNavigator = navigator,
                logoutVM = logoutModel,
                mainHomeGraphVM = mainHomeVm,
                appBottomNavController = bottomNavController,
                appCountController = countController,
                audioHelper = audioHelper,
                isExpandAudio = isExpandAudio,
                isAudioPlaying = isAudioPlaying,
                playingState = playingState,
                isFirstPage = isFirstPage,
                screenWidth = dialogWidth,
                scope = scope,
                screenHeight = height,
                mainVm = vm,
                currentBook = currentBook,
                firstPageList = firstPageList,
                novelController = novelController,
                hasPrevious = hasPrevious,
                hasNext = hasNext
            ).Content()
        }
    }
}

/**
 * Wraps the given intent in the lambda that sendUiIntent expects and sends it on the provided
 * scope.
 */
internal fun handleLogOutIntent(
    model: LogoutViewModel,
    scope : CoroutineScope,
    intent: LogoutContract.UiIntent
) {
    model.sendUiIntent(scope) {
        intent
    }
}

/**
 * Maps the deep link path to a destination; a missing URI returns early and an unknown path is
 * ignored. Example: a link with path /api/video and query id=42 calls navigateToVideoDetail("42").
 */
private fun handlePendingNavigation(intent: Intent, navigator: AppExternalNavigator) {
    val data = intent.data ?: return
     when (data.path) {
        "/api/photo" ->{
            // A missing id query parameter becomes an empty string rather than skipping
            // navigation.
            navigator.navigateToKocAlbum(data.getQueryParameter("id") ?: "")
        }
        "/api/video" -> {
            navigator.navigateToVideoDetail(data.getQueryParameter("id") ?: "")
        }
        "/api/videos" ->{
            navigator.navigateToVideoCollection(1, data.getQueryParameter("id") ?: "",true)
        }
        "/api/post" ->{
            navigator.navigateToPostDetail(data.getQueryParameter("id") ?: "")
        }
        else -> {}
    }
}

/**
 * The Animatable comes from the caller, so the accumulated angle survives recomposition of this
 * button.
 */
@Composable
fun ListenButton(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    rotation: Animatable<Float, AnimationVector1D>,
    imageUrl: String?,
    onClick: () -> Unit
) {
    // 控制旋转（仅在播放时）
    LaunchedEffect(isPlaying) {
        // Changing isPlaying restarts the effect and cancels any running animateTo, leaving the
        // image at its current angle; playback resuming continues from there.
        if (isPlaying) {
            // Each pass adds a full turn over 10 s with linear easing, giving a constant spin.
            // Example: paused at 450°, the next target is 810°.
            while (true) {
                rotation.animateTo(
                    targetValue = rotation.value + 360f,
                    animationSpec = tween(durationMillis = 10000, easing = LinearEasing)
                )
            }
        }
    }

    // 播放按钮
    Box(
        modifier = modifier.size(96.dp).debounceClick {
            onClick()
        }.padding(20.dp)
    ) {
        // The 96 dp box with 20 dp padding on each side leaves a 56 dp circular image.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .graphicsLayer {
                    // Applied in the graphics layer, so each rotation frame only redraws the layer
                    // instead of re-laying out.
                    rotationZ = rotation.value
                },
            contentScale = ContentScale.Crop
        )
    }
}
/**
 * Tells the user the login has expired and asks them to sign in again; the caller decides what the
 * confirm button does.
 */
@Composable
internal fun ForceLogoutDialog(
    onClick: () -> Unit, onDismiss: () -> Unit, modifier: Modifier = Modifier
) {
    // onDismiss handles dismiss requests from the dialog; onClick fires only from the confirm
    // button.
    AppDialog(onDismissRequest = onDismiss,
        style = AppDialogStyle.FixWidth.copy()) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(24.dp))
                AppText(
                    text = "出错了", color = colorThemeWhiteText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(16.dp))
                AppText(
                    text = "登录失效，请重新登录。",
                    color = colorThemeWhiteText,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    maxLines = Int.MAX_VALUE,
                )
                Spacer(Modifier.height(48.dp))
                // Padding is applied before height, so the 38 dp height is the button area inside
                // the 18 dp inset.
                Box(
                    modifier = Modifier.fillMaxWidth().padding(18.dp).height(38.dp)
                        .background(color = colorThemeWhiteButtonBG, shape = RoundedCornerShape(9.dp))
                        .debounceClick { onClick.invoke() }) {
                    AppText(
                        text = "确定",
                        color = colorThemeWhiteText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}

private val TAG = "MainApp"
