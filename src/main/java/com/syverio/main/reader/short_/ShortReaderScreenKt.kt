package com.syverio.main.reader.short_

import android.app.Activity
import android.content.Intent
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.ad.AdHelper
import com.syverio.ad.AdLoadState
import com.syverio.ad.AdRewardState
import com.syverio.ad.RewardFailedType
import com.syverio.businessui.R
import com.syverio.businessui.dialog.UnlistConfirmDialog
import com.syverio.businessui.tts.PlaybackService
import com.syverio.businessui.tts.PlayerUIState
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.common.util.loggerE
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.Color10
import com.syverio.design.utils.CountDownState
import com.syverio.design.utils.rememberCountDownManager
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.hot.feedback.FeedbackDialog
import com.syverio.main.reader.audio.IAudioHelper
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.main.shortReader.ShortReaderVM
import com.syverio.model.book.favorite
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.ItemType
import com.syverio.model.user.isRetainProduct
import com.syverio.profile.ui.mine.AgreePrivacyDialog
import com.syverio.profile.ui.mine.RetainDialog
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Sentinel bookId for reward-ad mode. When navArgs.bookId equals it, no book content is loaded, a
 * reward ad is requested, and the screen navigates up on reward success or failure.
 */
private const val SHOW_REWARD_AD = "-999"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShortReaderScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    navArgs: ShortReaderNavArgs,
    modifier: Modifier = Modifier,
    vm: ShortReaderVM = hiltViewModel(),
    countDownController: IAppCountController,
    audioHelper: IAudioHelper,
) {

    val context = LocalContext.current
    // Requires the composition context to be the Activity itself; any wrapped context makes this
    // cast throw.
    val activity = context as Activity
    val novelController = vm.novelController

    /** 收集读者状态 */
    val uiState by vm.uiStateFlow.collectAsState()
    /** 协程作用域 */
    val scope = rememberCoroutineScope()

    // 禁止截屏，并标记页面在最上层
    DisposableEffect(Unit) {
        // The flag lives on the activity window, so onDispose must clear it. Otherwise screenshots
        // stay blocked on every later screen in the same activity.
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        //标记 页面在最上层
        vm.updateInFirstLevelPage(true)
        onDispose {
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            //页面不在最上层
            vm.updateInFirstLevelPage(false)
            // uiState is a delegated State, so this reads the play state at dispose time, not at
            // the time the effect started. The audio button is handed back to audioHelper with
            // that value.
            audioHelper.updateShowButton(uiState.isAudioPlaying)
        }
    }

    /** 留存弹窗的倒计时管理器 */
    val retainCountDownManager = rememberCountDownManager()
    val remainingTime by retainCountDownManager.remainingTime.collectAsState()
    val countDownState by retainCountDownManager.state.collectAsState()
    LaunchedEffect(countDownState) {
        Logger.e("倒计时状态=" + countDownState.toString())
    }

    //vip 产品信息更新
    val vipProducts by vm.vipProductsFlow.collectAsState(emptyList())
    // 滚动状态
    val listState = rememberLazyListState()
    // Opens fully, skipping the half-expanded state.
    val channelBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (index, offset) ->
                logD("abcd", "index=$index offset=$offset isPlaying=${novelController.isPlaying.value}")
            }
    }

    // 只在第一次进入时初始化数据
    var init by rememberSaveable { mutableStateOf(true) }
    // Runs once per entry into composition. The saveable init flag makes initData run only on the
    // first entry; after recreation the saved flag is false, so only the login state is refreshed
    // and the retain countdown is picked up again.
    LaunchedEffect(Unit) {
        audioHelper.setBookId(navArgs.bookId)
        //当点击任务任务跳转时，不会将所有内容 加载，这里进行提前判断
        if (navArgs.bookId == SHOW_REWARD_AD) {
            // In reward-ad mode the view model only gets the bookId. initData is never called, and
            // init stays true because this returns before the flag is cleared.
            vm.setBookId(navArgs.bookId)
            return@LaunchedEffect
        }
        //如果 是第一次启动，则初始化
        if (init) {
            init = false
            vm.initData(navArgs)
        } else {
            //刷新用户登录状态
            vm.refreshLoginState()
            // 恢复倒计时
            if (uiState.showRetainDialog && !uiState.showChannelBottomSheet) {
                // Resumes a countdown paused by the retain buy click, but only while the retain
                // dialog is up and the channel sheet is not. If the manager reports Idle, the
                // countdown never ran, so it is started fresh.
                resumeCountDown()
                if (countDownState is CountDownState.Idle) {
                    startCountDown()
                }
            }
        }
    }

    //监听书籍信息更新
    LaunchedEffect(uiState.bookId, uiState.bookPageData) {
        audioHelper.setBookId(uiState.bookId)
        // updateBook receives null while the current book is not in the list.
        val data1 = uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }
        audioHelper.updateBook(data1)
        val index = uiState.bookPageData.indexOfFirst { it.bookId == uiState.bookId }
        if (index >= 0) {
            // Scrolls only when the target differs from the first visible item. Each scroll
            // changes firstVisibleItemIndex, which the scroll collector below turns into another
            // setBookId. The index is -1 while the book is not yet in the list, and then nothing
            // happens.
            if (index != listState.firstVisibleItemIndex) {
                listState.scrollToItem(index)
            }
        }
    }
    //监听听书状态，改变展示
    LaunchedEffect(uiState.isAudioPlaying) {
        logD("abcd", "isAudioPlaying=${uiState.isAudioPlaying}")
        // While the audio card is expanded, the floating button is left untouched.
        if (!uiState.isExpandAudio) {
            audioHelper.updateShowButton(uiState.isAudioPlaying)
        }
    }

    //监听页面滚动
    LaunchedEffect(listState, uiState.bookPageData) {
        //如果加载出错，则不处理
        if (uiState.loadState == PageLoadState.Failed) {
            return@LaunchedEffect
        }
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged() // 避免重复触发
            .collect { index ->
                val book = uiState.bookPageData.getOrNull(index) ?: return@collect
                vm.setBookId(book.bookId)
            }
    }

    //返回拦截
    BackHandler(enabled = true) {
        // Back is consumed when the retain dialog is shown instead of leaving.
        if (!tryShowRetainDialog()) {
            navigator.navigateUp()
        }
    }

    var endInsertContentVisible by remember { mutableStateOf(false) }
    var payInterceptContentVisible by remember { mutableStateOf(false) }
    var adInterceptTotalVisible by rememberSaveable { mutableStateOf(false) }
    var showCollapse by remember { mutableStateOf(true) }
    val lastVisibleItemIndex by remember {
        // derivedStateOf limits recomposition to changes of the last index, not every layout pass.
        // The value is 0 when nothing is visible.
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
    }
    val contentLastVisible = remember { mutableStateMapOf<String, Boolean>() }

    // Only the transition to visible enables the retain dialog. Hiding the pay intercept does not
    // revoke it.
    LaunchedEffect(payInterceptContentVisible) {
        if (payInterceptContentVisible) {
            handleIntent(ShortReaderContract.UiIntent.ChangeCanShowRetainDialog(true))
        }
    }

    LaunchedEffect(lastVisibleItemIndex, endInsertContentVisible, uiState.expandIndex) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .collect { index ->
                val expandIndex = uiState.expandIndex
                // The collapse control shows only while the expanded item lies within the visible
                // range and the end insert is hidden. Example: first=3, last=5, expandIndex=4
                // gives true. expandIndex -1 never falls in the range, because first is never
                // negative.
                showCollapse = !endInsertContentVisible && expandIndex in index..lastVisibleItemIndex
            }
    }

    var showAdUnlockLoading by rememberSaveable { mutableStateOf(false) }

    // Tracked once per entry, with the bookId as it stands at first composition.
    LaunchedEffect(Unit) {
        TrackManager.getInstance().track(
            CountType.Page,
            "short_novel_detail",
            "book_show",
            mapOf("bookId" to uiState.bookId, "eventCode" to "VIEW_BOOK")
        )
    }

    // Keyed on vm, so the collector restarts if the view model instance changes.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is ShortReaderContract.UiEffect.ResetInterceptVisible -> {
                    endInsertContentVisible = false
                    payInterceptContentVisible = false
                    adInterceptTotalVisible = false
                }

                is ShortReaderContract.UiEffect.StartRetainCountDown -> startCountDown()
                is ShortReaderContract.UiEffect.ChangeAdUnlockLoading -> showAdUnlockLoading = effect.show
                is ShortReaderContract.UiEffect.NavigateUp -> externalNavigator.navigateUp()
                else -> Unit
            }
        }
    }

    /**
     * 激励广告
     */
    val adLoadState by AdHelper.getInstance().rewardAdLoadState.collectAsState()
    val adRewardState by AdHelper.getInstance().rewardState.collectAsState()
    // Runs on every load state change. Success shows the ad right away on this activity.
    LaunchedEffect(adLoadState) {
        when (val loadState = adLoadState) {
            is AdLoadState.Success -> {
                AdHelper.getInstance().showRewardVideoAd(activity, loadState.adSource)
                TrackManager.getInstance().track(
                    CountType.Page,
                    "short_novel_detail",
                    "ads_loading_success",
                    mapOf(
                        "bookId" to (uiState.expandBook?.bookId ?: ""),
                        "bookName" to (uiState.expandBook?.title ?: ""),
                        "promoterUserId" to uiState.promoterUserId,
                        "passwordCode" to uiState.passwordCode
                    )
                )
            }

            is AdLoadState.Failed -> {
                //加载广告失败
                AppToaster.showShort(R.string.ad_load_error)
                TrackManager.getInstance().track(
                    CountType.Page,
                    "short_novel_detail",
                    "ads_loading_fail",
                    mapOf(
                        "bookId" to (uiState.expandBook?.bookId ?: ""),
                        "bookName" to (uiState.expandBook?.title ?: ""),
                        "promoterUserId" to uiState.promoterUserId,
                        "passwordCode" to uiState.passwordCode
                    )
                )
            }

            else -> {}
        }
    }
    LaunchedEffect(adRewardState) {
        when (val rewardState = adRewardState) {
            is AdRewardState.Loading -> {
                // The local flag keeps the reward overlay up after the SDK state moves on. It is
                // cleared on failure or by a ChangeAdUnlockLoading effect.
                showAdUnlockLoading = true
            }

            is AdRewardState.Success -> {
                // In reward-ad mode a reward only records completion and leaves the screen.
                // Otherwise the view model handles the unlock.
                if (navArgs.bookId == SHOW_REWARD_AD) {
                    TrackManager.getInstance().track(
                        CountType.Page,
                        "Welfare",
                        "ads_watch_done",
                        mapOf(
                            "eventCode" to "ADS_REWARD_COMPLETE",
                            "siteId" to AppBuildConfig.siteId,
                            "ads" to rewardState.adId
                        )
                    )
                    externalNavigator.navigateUp()
                } else {
                    handleIntent(ShortReaderContract.UiIntent.OnAdRewardSuccess)
                }
            }

            is AdRewardState.Failed -> {
                if (navArgs.bookId == SHOW_REWARD_AD) {
                    Logger.e("激励任务-广告SDK回调奖励失败")
                    AppToaster.showShort("任务失败")
                    externalNavigator.navigateUp()
                } else {
                    Logger.e("短篇阅读器-广告SDK回调奖励失败")
                    // A skipped ad shows no toast. Any failure outside reward-ad mode clears the
                    // local unlock overlay.
                    if (rewardState.failedType != RewardFailedType.Skip) {
                        AppToaster.showShort("广告奖励失败，请稍后再试")
                    }
                    showAdUnlockLoading = false
                }
            }

            else -> {}
        }
    }
    // Starts the ad load only in reward-ad mode.
    LaunchedEffect(navArgs.bookId) {
        if (navArgs.bookId == SHOW_REWARD_AD) {
            tryLoadRewardAd()
        }
    }

    /** 广告拦截的倒计时管理器，结束后自动加载激励广告 */
    val adCountDownManager = rememberCountDownManager(5)
    val adRemainingTime by adCountDownManager.remainingTime.collectAsState()
    val adCountDownState by adCountDownManager.state.collectAsState()
    LaunchedEffect(adCountDownState) {
        Logger.e("广告倒计时状态=" + adCountDownState.toString())
        // Finished auto-requests the reward ad. Every path that hides the intercept or starts a
        // manual load disposes this manager first, so one intercept never requests the ad twice.
        if (adCountDownState is CountDownState.Finished) {
            tryLoadRewardAd()
        }
    }
    LaunchedEffect(adInterceptTotalVisible) {
        if (adInterceptTotalVisible) {
            // The auto-load countdown starts only for books not yet in loadAdBookSet. A null
            // expandBook is checked as an empty id. The block_show event is tracked either way.
            if (!uiState.loadAdBookSet.contains(uiState.expandBook?.bookId ?: "")) {
                adCountDownManager.start(scope) {
                    loggerE("短篇阅读器-广告倒计时错误=$it")
                }
            }
            TrackManager.getInstance().track(
                CountType.Page,
                "short_novel_detail",
                "block_show",
                mapOf(
                    "bookId" to (uiState.expandBook?.bookId ?: ""),
                    "bookName" to (uiState.expandBook?.title ?: ""),
                    "ads" to "",
                    "promoterUserId" to uiState.promoterUserId,
                    "passwordCode" to uiState.passwordCode
                )
            )
        } else {
            // Hiding the intercept disposes the countdown, so Finished never fires and no ad is
            // auto-loaded for a hidden intercept.
            adCountDownManager.dispose()
        }
        loggerE("短篇阅读器-广告拦截可见变化=$adInterceptTotalVisible")
    }

    //全局声音
    /** 是否正在播放 */
    val isPlaying by novelController.isPlaying.collectAsState()

    /** UI 状态 */
    val playingState by novelController.uiState.collectAsState()

    /** 当前轨道 */
    val currentPlayItem by novelController.currentTrack.collectAsState()
    /** 是否有上一首 */
    val hasPrevious by novelController.hasPrevious.collectAsState()
    /** 是否有下一首 */
    val hasNext by novelController.hasNext.collectAsState()

    AppScaffold(
        modifier = modifier,
        containerColor = Color.White,
        topBar = {
            val currentBook = uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }
            val favorite = currentBook != null && currentBook.favorite
            val title = uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }?.title ?: ""
            TopBar(
                favorite = favorite,
                title = title,
                onShare = {},
                onBack = {
                    if (!tryShowRetainDialog()) {
                        navigator.navigateUp()
                    }
                    val bookId = uiState.bookPageData.getOrNull(listState.firstVisibleItemIndex - 1)?.bookId ?: ""
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "short_novel_detail",
                        "short_reader_return_click",
                        mapOf(
                            "bookId" to bookId,
                            "promoterUserId" to uiState.promoterUserId,
                            "passwordCode" to uiState.passwordCode
                        )
                    )
                },
                onFeedback = {
                    handleIntent(ShortReaderContract.UiIntent.ChangeShowFeedbackDialog(true))
                },
                onFavorite = {
                    handleIntent(ShortReaderContract.UiIntent.OnFavorite)
                }
            )
        },
    ) { innerPadding ->
        // 底部不留内边距
        val contentPadding = PaddingValues(
            start = innerPadding.calculateStartPadding(LayoutDirection.Ltr),
            top = innerPadding.calculateTopPadding(),
            end = innerPadding.calculateEndPadding(LayoutDirection.Ltr),
            bottom = 0.dp
        )
        Box(modifier = modifier.fillMaxSize()) {
            Content(
                uiState.bookPageData,
                uiState,
                listState,
                channelBottomSheetState,
                vipProducts,
                showCollapse,
                adRemainingTime,
                { index ->
                    // 收起时滚回当前书籍
                    if (index == -1) {
                        // Index -1 means collapse. The list then scrolls back to the current book
                        // asynchronously. Any change of the expand index also drops the ad
                        // countdown and hides the ad intercept.
                        scope.launch {
                            val bookIndex = uiState.bookPageData.indexOfFirst { it.bookId == uiState.bookId }
                            if (bookIndex >= 0) {
                                listState.scrollToItem(bookIndex)
                            }
                        }
                    }
                    handleIntent(ShortReaderContract.UiIntent.ChangeExpandIndex(index))
                    adCountDownManager.dispose()
                    adInterceptTotalVisible = false
                },
                { bookId, paragraphId ->
                    vm.reportReading(bookId, paragraphId)
                },
                endInsertContentVisible,
                { visible ->
                    if (endInsertContentVisible != visible) {
                        // Writes only on change, avoiding redundant state writes on each
                        // visibility callback.
                        endInsertContentVisible = visible
                    }
                },
                payInterceptContentVisible,
                { visible ->
                    if (payInterceptContentVisible != visible) {
                        payInterceptContentVisible = visible
                    }
                },
                contentLastVisible,
                { bookId, visible ->
                    contentLastVisible[bookId] = visible
                },
                adInterceptTotalVisible,
                { adInterceptTotalVisible = it },
                ::onVipProductClick,
                { gotoLink(it) },
                {
                    // Disposed before the manual load so the countdown cannot reach Finished and
                    // start a second load.
                    adCountDownManager.dispose()
                    tryLoadRewardAd()
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "short_novel_detail",
                        "ads_button_click",
                        mapOf(
                            "bookId" to (uiState.expandBook?.bookId ?: ""),
                            "bookName" to (uiState.expandBook?.title ?: ""),
                            "promoterUserId" to uiState.promoterUserId,
                            "passwordCode" to uiState.passwordCode
                        )
                    )
                },
                { vm.initData(navArgs) },
                ::handleIntent,
                Modifier.padding(contentPadding),
                externalNavigator,
            )

            // 从本页开始听书
            if (isPlaying || playingState == PlayerUIState.ReadyButNotPlaying) {
                // "Listen from this page" appears only while the expanded book is the current one.
                if (uiState.expandBook?.bookId == uiState.bookId) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 40.dp)
                            .background(Color10, CircleShape)
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .debounceClick {
                                val index = uiState.bookPageData.indexOfFirst { it.bookId == uiState.bookId }
                                // The index is -1 when the current book is missing from the list;
                                // nothing is queued then.
                                if (index != -1) {
                                    novelController.replaceQueueAndPlay(uiState.bookPageData, index)
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painterResource(R.drawable.ic_headset),
                            null,
                            Modifier.size(16.dp)
                        )
                        Spacer(Modifier.width(4.dp))
                        AppText(
                            "从本页听",
                            color = Color.White,
                            fontSize = 12.sp,
                            lineHeight = 17.sp
                        )
                    }
                }
            }

            //展开显示声音按钮
            if (uiState.isExpandAudio) {
                // Closing releases the controller and stops the playback service before collapsing
                // the card.
                AudioPlayCard(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 35.dp)
                        .align(Alignment.BottomCenter),
                    title = currentPlayItem?.title ?: "",
                    imgUrl = currentPlayItem?.auto?.imgs?.firstOrNull()?.imgUrl ?: "",
                    playing = isPlaying,
                    hasPrevious = hasPrevious,
                    hasNext = hasNext,
                    onPrevious = { novelController.previous() },
                    onPlayPause = { novelController.playPause() },
                    onNext = { novelController.next() },
                    onClose = {
                        novelController.release()
                        activity.stopService(Intent(activity, PlaybackService::class.java))
                        handleIntent(ShortReaderContract.UiIntent.OnExpandAudio(false))
                    }
                )
            }

            // 有任意段落带音频时才展示听书按钮
            val hasAudio = uiState.bookPageData
                .mapNotNull { it.paragraphsResList }
                .flatten()
                .any { it.audioData != null }
            // The listen entry appears only with an idle player, a non-empty list and at least one
            // paragraph that carries audio.
            if (playingState == PlayerUIState.Idle && uiState.bookPageData.isNotEmpty() && hasAudio) {
                ListenButton(
                    Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 16.dp, bottom = 35.dp),
                    currentPlayItem?.auto?.imgs?.firstOrNull()?.imgUrl,
                    isPlaying || playingState == PlayerUIState.ReadyButNotPlaying,
                    {
                        // The Idle check is repeated because the play state can change between
                        // composition and click. The foreground service is started before the
                        // player is initialised, and the player is initialised at most once.
                        // Playback queues the whole list from the first book.
                        if (playingState == PlayerUIState.Idle) {
                            ContextCompat.startForegroundService(
                                context,
                                Intent(context, PlaybackService::class.java)
                            )
                            if (!novelController.isInitialized()) {
                                novelController.initPlayer()
                            }
                            novelController.replaceQueueAndPlay(uiState.bookPageData, 0)
                        }
                    }
                )
            }

            //留存弹窗
            if (uiState.showRetainDialog) {
                // With no retain product in the list, a true showRetainDialog renders nothing.
                val retainProduct = vipProducts.firstOrNull { it.isRetainProduct() }
                if (retainProduct != null) {
                    RetainDialog(
                        retainProduct,
                        remainingTime,
                        countDownState,
                        {
                            // Closing disposes the countdown as well as hiding the dialog.
                            handleIntent(ShortReaderContract.UiIntent.ChangeShowRetainDialog(false))
                            retainCountDownManager.dispose()
                            TrackManager.getInstance().track(
                                CountType.Action,
                                "short_novel_detail",
                                "retain_window_close",
                                mapOf(
                                    "bookId" to (uiState.expandBook?.bookId ?: ""),
                                    "bookName" to (uiState.expandBook?.title ?: ""),
                                    "promoterUserId" to uiState.promoterUserId,
                                    "passwordCode" to uiState.passwordCode
                                )
                            )
                        },
                        {
                            // Paused rather than disposed, so returning from the purchase flow can
                            // resume it (see the init effect).
                            pauseCountDown()
                            onVipProductClick(retainProduct)
                            TrackManager.getInstance().track(
                                CountType.Action,
                                "short_novel_detail",
                                "retain_window_buy_click",
                                mapOf(
                                    "bookId" to (uiState.expandBook?.bookId ?: ""),
                                    "bookName" to (uiState.expandBook?.title ?: ""),
                                    "productId" to (retainProduct.id ?: 0L),
                                    "promoterUserId" to uiState.promoterUserId,
                                    "passwordCode" to uiState.passwordCode
                                )
                            )
                        }
                    )
                }
            }

            // 广告加载中的遮罩，拦截点击
            if (adLoadState is AdLoadState.Loading) {
                // The empty click handler consumes taps so the content underneath cannot be used
                // while the ad loads.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .debounceClick { }
                        .background(Color.Black.copy(alpha = 0.5f)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                    AppText("广告加载中，请稍等")
                }
            }

            // 奖励发放中的遮罩，拦截点击
            if (adRewardState is AdRewardState.Loading || showAdUnlockLoading) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .debounceClick { }
                        .background(Color.Black.copy(alpha = 0.5f)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                    AppText("奖励发放中，请稍等")
                }
            }

            //同意隐私协议弹窗
            if (uiState.showAgreePrivacyDialog) {
                AgreePrivacyDialog(
                    {
                        handleIntent(ShortReaderContract.UiIntent.OnClickCheckBox(true))
                    },
                    ::gotoLink,
                    {
                        handleIntent(ShortReaderContract.UiIntent.ChangeShowAgreePrivacyDialog(false))
                    }
                )
            }

            //问题反馈页面
            FeedbackDialog(
                uiState.isShowFeedbackDialog,
                true,
                uiState.bookId,
                ItemType.BOOK,
                uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }?.isActive == true,
                onUnlist = {
                    handleIntent(ShortReaderContract.UiIntent.OnShowUnlistDialog(true))
                    handleIntent(ShortReaderContract.UiIntent.ChangeShowFeedbackDialog(false))
                },
                onDismiss = {
                    handleIntent(ShortReaderContract.UiIntent.ChangeShowFeedbackDialog(false))
                }
            )
            //撤销上架 弹窗
            UnlistConfirmDialog(
                uiState.isShowUnlistDialog,
                uiState.bookId,
                uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }?.isActive == true,
                ItemType.BOOK,
                onConfirm = {
                    val bookId = uiState.bookId
                    val active = uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }?.isActive == true
                    handleIntent(ShortReaderContract.UiIntent.OnChangeItemStatus(bookId, active))
                },
                onDismiss = {
                    handleIntent(ShortReaderContract.UiIntent.OnShowUnlistDialog(false))
                }
            )
        }
    }
}
