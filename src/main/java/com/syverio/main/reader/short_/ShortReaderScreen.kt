/*
 * Renders the short-story reader screen and wires it to ShortReaderVM. ShortReaderScreen collects
 * the view model's uiStateFlow and uiEffectFlow, the ad helper's load and reward flows, two
 * countdown managers and the audio controller's flows, then passes plain values and callbacks down
 * to Content. Content switches on the page load state and draws ShortReaderBody, a lazy list with
 * one ShortContentItem per book, plus the payment-channel sheet. User actions travel back up as
 * UiIntent values through handleIntent, which forwards them to vm.sendUiIntent; the view model
 * answers with a new uiState that recomposes the tree. Child composables measure, with
 * onGloballyPositioned, whether the pay, ad and end intercepts are on screen and report it upward.
 * The screen stores those flags and uses them to start the ad countdown and to allow the retain
 * dialog.
 */
package com.syverio.main.reader.short_

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color as GraphicsColor
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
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
import com.syverio.common.util.StringUtils
import com.syverio.common.util.logD
import com.syverio.common.util.loggerE
import com.syverio.design.empty.State as EmptyState
import com.syverio.design.empty.StateView
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.Color10
import com.syverio.design.theme.color10
import com.syverio.design.theme.color22
import com.syverio.design.theme.color2C2C2E
import com.syverio.design.theme.color33
import com.syverio.design.theme.color4A3B33
import com.syverio.design.theme.color4A4745
import com.syverio.design.theme.color545356
import com.syverio.design.theme.color6F
import com.syverio.design.theme.color79511F
import com.syverio.design.theme.color9F7D53
import com.syverio.design.theme.colorA07340
import com.syverio.design.theme.colorEA8842
import com.syverio.design.theme.colorF08522
import com.syverio.design.theme.colorF7
import com.syverio.design.theme.colorF9F4EF
import com.syverio.design.theme.colorFCF7F1
import com.syverio.design.theme.colorFEF2D7
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.utils.CountDownManager
import com.syverio.design.utils.CountDownState
import com.syverio.design.utils.rememberCountDownManager
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.hot.feedback.FeedbackDialog
import com.syverio.main.R as MainR
import com.syverio.main.reader.audio.IAudioHelper
import com.syverio.main.reader.composables.BasicContentComponent
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.main.shortReader.ShortReaderContract.UiIntent
import com.syverio.main.shortReader.ShortReaderContract.UiState
import com.syverio.main.shortReader.ShortReaderVM
import com.syverio.model.book.BookResp
import com.syverio.model.book.authorName
import com.syverio.model.book.favorite
import com.syverio.model.book.getLabels
import com.syverio.model.book.like
import com.syverio.model.book.shortData
import com.syverio.model.book.shortFreeData
import com.syverio.model.commontypes.BookContentLoadState
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.UnlockType
import com.syverio.model.request.ItemType
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isNormalProduct
import com.syverio.model.user.isRetainProduct
import com.syverio.profile.ui.dialog.Label
import com.syverio.profile.ui.mine.AgreePrivacyDialog
import com.syverio.profile.ui.mine.LinkClickText
import com.syverio.profile.ui.mine.RetainDialog
import com.syverio.profile.ui.mine.createLoginAnnotatedString
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Maps a link tag to one navigator call. Only "agreement", "privacy" and "vip" are handled, and
 * any other tag, such as a tag from a login annotated string that matches none of these, does
 * nothing. The screen wraps this in a local gotoLink that supplies the navigator, so both the pay
 * intercept's login text and the privacy dialog route through here.
 */
fun gotoLink(
    navigator: IAppExternalNavigator,
    type: String
) {
    when (type) {
        "agreement" -> navigator.navigateToUserAgreement()
        "privacy" -> navigator.navigateToPrivacy()
        "vip" -> navigator.navigateToVipAgreement()
    }
}

/**
 * The local countdown is seeded from the controller's retainRemainTime before the controller
 * itself is told to start. The on-screen timer and the controller's own retain timer therefore
 * begin from the same remaining value. pauseCountDown and resumeCountDown below act on the same
 * pair, in the same local-then-controller order.
 */
private fun startCountDown(
    countController: IAppCountController,
    countDownManager: CountDownManager,
    scope: CoroutineScope,
) {
    countDownManager.start(scope, countController.retainRemainTime)
    countController.startRetainCountDown()
}

/**
 * Pauses the visible timer and the controller's timer together so they stay in step. The retain
 * dialog's buy button calls this before the purchase flow begins, and resumeCountDown restarts
 * both when the screen comes back with the dialog still open.
 */
private fun pauseCountDown(
    countDownManager: CountDownManager,
    countController: IAppCountController
) {
    countDownManager.pause()
    countController.pauseRetainCountDown()
}

/**
 * Resumes both timers on the given scope. ShortReaderScreen calls it when it re-enters composition
 * with the retain dialog showing and no channel sheet open. If the manager is still Idle
 * afterwards, the screen then starts it instead.
 */
fun resumeCountDown(
    countDownManager: CountDownManager,
    scope: CoroutineScope,
    countController: IAppCountController
) {
    countDownManager.resume(scope)
    countController.resumeRetainCountDown()
}

/**
 * Every UI action on this screen funnels through here. sendUiIntent takes a producer lambda, so
 * the intent is wrapped in one and sent on the composition's coroutine scope. The screen defines a
 * one-argument local handleIntent that supplies vm and scope, and passes that local version down
 * to Content as a function reference.
 */
fun handleIntent(
    vm: ShortReaderVM,
    scope: CoroutineScope,
    intent: UiIntent
) {
    vm.sendUiIntent(scope) { intent }
}

/**
 * Gates purchases on login. When the state says the user is not logged in, it shows a short toast
 * and opens the login screen with ShortReader as both source and destination and a true flag. It
 * returns without sending OnVipProductClick and without storing the tapped product, so nothing is
 * bought by this call in that case.
 */
fun onVipProductClick(
    appNavigator: IAppExternalNavigator,
    stateFlow: State<UiState>,
    vm: ShortReaderVM,
    scope: CoroutineScope,
    product: VipProductResp
) {
    // stateFlow is a State holder, not a snapshot value, so isLogin is read at tap time. The login
    // state is therefore current even though the click lambda was built during an earlier
    // composition.
    if (!stateFlow.value.isLogin) {
        AppToaster.showShort("请登录账号")
        appNavigator.navigateToLogin(
            JumpLoginConfig(
                JumpLoginSrc.ShortReader,
                JumpLoginDst.ShortReader,
                true,
            )
        )
        return
    }
    // Only a logged-in tap reaches the view model. Opening the channel sheet or starting payment
    // is left to how the view model handles OnVipProductClick.
    handleIntent(
        vm = vm,
        scope = scope,
        intent = UiIntent.OnVipProductClick(product)
    )
}

// Getter/setter for a remembered boolean state.
private fun readToggle12(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

private fun writeToggle13(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

// 优先关闭正在显示的挽留弹窗;否则在满足条件时展示挽留弹窗(必要时启动倒计时).返回是否已处理返回操作.
private fun tryShowRetainDialog(
    countController: IAppCountController,
    stateFlow: State<UiState>,
    vm: ShortReaderVM,
    scope: CoroutineScope,
    vipProductsFlow: State<List<VipProductResp>>,
    countDownFlow: State<CountDownState>,
    countDownManager: CountDownManager,
): Boolean {
    // A dialog that is already open takes priority. Closing it consumes the back press and returns
    // true before the cross-day check, the countdown start or any tracking runs, so one back press
    // closes the dialog and the next one can leave the page.
    if (stateFlow.value.showRetainDialog) {
        handleIntent(vm, scope, UiIntent.ChangeShowRetainDialog(false))
        return true
    }

    // 检测是否跨天（使用中判断）
    val isCrossDay = countController.isUsedCrossDay()
    Logger.e("短篇阅读器-挽留 使用中判断跨天=$isCrossDay")

    // 如果跨天，重置倒计时和刷新服务器时间
    if (isCrossDay) {
        // The reset happens whenever a new day is detected, even if the dialog ends up not being
        // shown because no retain product exists or canRetain is false. The cross-day result also
        // replaces canShowRetainDialog in the gate below.
        countController.resetRetainCountDown()
        countController.refreshServerTime()
        Logger.e("短篇阅读器-重置挽留计时和服务器时间")
    }

    // Only the first product that passes isRetainProduct is used. If the list is still empty
    // because the flow has not emitted yet, or it has no retain product, the function returns
    // false and the caller navigates up.
    val product = vipProductsFlow.value.firstOrNull {
        it.isRetainProduct()
    }
    // All three parts must hold. First, the state allows the dialog or a new day was detected.
    // Second, a retain product exists. Third, the controller's canRetain is true. For example,
    // canShowRetainDialog false and isCrossDay true, with a retain product and canRetain true,
    // still shows the dialog. canShowRetainDialog is switched on by the screen once the pay
    // intercept has been seen.
    if ((stateFlow.value.canShowRetainDialog || isCrossDay) && product != null && countController.canRetain) {
        // 如果倒计时为 Idle，才开始倒计时
        if (countDownFlow.value is CountDownState.Idle) {
            // Only an Idle manager is started. A manager in any other state keeps its remaining
            // time, so closing and reopening the dialog within one countdown does not restart the
            // timer from retainRemainTime.
            startCountDown(
                countController = countController,
                countDownManager = countDownManager,
                scope = scope,
            )
        }
        // The dialog flag is sent after the countdown has been started, so the dialog's first
        // frame can already show a running countdown state.
        handleIntent(vm, scope, UiIntent.ChangeShowRetainDialog(true))
        // Missing book fields are tracked as empty strings. expandBook can be null when no book is
        // open, and the event is still sent in that case.
        TrackManager.getInstance().track(
            CountType.Page,
            "short_novel_detail",
            "retain_window_show",
            mapOf(
                "bookId" to (stateFlow.value.expandBook?.bookId ?: ""),
                "bookName" to (stateFlow.value.expandBook?.title ?: ""),
                "promoterUserId" to stateFlow.value.promoterUserId,
                "passwordCode" to stateFlow.value.passwordCode,
            )
        )
        return true
    }
    // false tells the caller that back was not consumed. Both the system BackHandler and the top
    // bar's back arrow then call navigator.navigateUp.
    return false
}

private fun navigateUpUnlessRetain(
    navigator: DestinationsNavigator,
    countController: IAppCountController,
    stateFlow: State<UiState>,
    vm: ShortReaderVM,
    scope: CoroutineScope,
    vipProductsFlow: State<List<VipProductResp>>,
    countDownFlow: State<CountDownState>,
    countDownManager: CountDownManager,
) {
    if (!tryShowRetainDialog(countController, stateFlow, vm, scope, vipProductsFlow, countDownFlow, countDownManager)) {
        navigator.navigateUp()
    }
}

// Getters/setters for remembered boolean states.
fun readToggle22(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle23(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

private fun readToggle25(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle26(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

private fun readToggle29(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle30(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

fun readToggle32(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle33(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

private fun readToggle42(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle43(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

/**
 * Asks the ad helper to load a reward video, passing 5000L, and then tells the view model with
 * OnTryLoadAd. The loaded ad is not shown here. ShortReaderScreen watches rewardAdLoadState and
 * shows the ad when it reaches Success, so each caller (the watch-ad button, the ad countdown
 * finishing, or the reward-only route) goes through the same path.
 */
private fun tryLoadRewardAd(
    context: Context,
    vm: ShortReaderVM,
    scope: CoroutineScope,
) {
    AdHelper.getInstance().loadRewardVideoAdBySort(context, 5000L)
    handleIntent(vm, scope, UiIntent.OnTryLoadAd)
}

/**
 * Chooses what fills the page from uiState.loadState: a centred spinner while loading, a retry
 * StateView on failure, or the book list on success. The payment-channel bottom sheet sits outside
 * that switch, so it is drawn over whichever state is current whenever showChannelBottomSheet is
 * true. All state lives in the caller, and this function only forwards values and callbacks.
 */
@Composable
fun Content(
    pagingItems: List<BookResp>,
    uiState: ShortReaderContract.UiState,
    state: LazyListState,
    channelBottomSheetState: SheetState,
    vipProducts: List<VipProductResp>,
    showCollapse: Boolean,
    adRemainingTime: Int,
    onClickExpand: (Int) -> Unit,
    reportReading: (String, String) -> Unit,
    endInsertContentVisible: Boolean,
    onEndInsertContentVisibleChange: (Boolean) -> Unit,
    payInterceptContentVisible: Boolean,
    onPayInterceptContentVisibleChange: (Boolean) -> Unit,
    contentLastVisible: SnapshotStateMap<String, Boolean>,
    onContentLastVisibleChange: (String, Boolean) -> Unit,
    adInterceptVisible: Boolean,
    onAdInterceptTotalVisibleChange: (Boolean) -> Unit,
    onClickVipProduct: (VipProductResp) -> Unit,
    onClickLink: (String?) -> Unit,
    tryLoadRewardAd: () -> Unit,
    onRetry: () -> Unit,
    handleIntent: (intent: ShortReaderContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier,
    externalNavigator: IAppExternalNavigator
) {

    Box(modifier = modifier.fillMaxSize()) {
        when (uiState.loadState) {
            PageLoadState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // No spinner for the placeholder book id
                    if (uiState.bookId != "-999") {
                        CircularProgressIndicator()
                    }
                }
            }

            // onRetry is the screen's lambda that runs vm.initData again with the same nav args,
            // so a failed first load is retried from the start.
            PageLoadState.Failed -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    StateView(
                        Modifier,
                        true,
                        EmptyState.Failed(),
                        onRetry
                    )
                }
            }

            PageLoadState.Success -> {
                // Providing a null overscroll factory turns off the overscroll effect for the
                // whole list, so it neither stretches nor glows when dragged past either end.
                CompositionLocalProvider(
                    LocalOverscrollFactory provides null
                ) {
                    BoxWithConstraints {
                        // Rows use 65% of the space left by the top bar as their height floor. For
                        // example, 800.dp available gives 520.dp. Every closed row is held at
                        // exactly that height, and the open row is at least that tall.
                        val minHeight = maxHeight * 0.65f

                        ShortReaderBody(
                            minHeight = minHeight,
                            pagingItems = pagingItems,
                            uiState = uiState,
                            state = state,
                            vipProducts = vipProducts,
                            onClickExpand = onClickExpand,
                            reportReading = reportReading,
                            endInsertContentVisible = endInsertContentVisible,
                            onEndInsertContentVisibleChange = onEndInsertContentVisibleChange,
                            payInterceptContentVisible = payInterceptContentVisible,
                            onPayInterceptContentVisibleChange = onPayInterceptContentVisibleChange,
                            contentLastVisible = contentLastVisible,
                            onContentLastVisibleChange = onContentLastVisibleChange,
                            adInterceptVisible = adInterceptVisible,
                            onAdInterceptTotalVisibleChange = onAdInterceptTotalVisibleChange,
                            onClickVipProduct = onClickVipProduct,
                            onClickLink = onClickLink,
                            handleIntent = handleIntent,
                            externalNavigator = externalNavigator,
                            tryLoadRewardAd = tryLoadRewardAd,
                            showCollapse = showCollapse,
                            adRemainingTime = adRemainingTime
                        )
                    }

                    // This floating collapse button sends -1, the same value a row's own collapse
                    // button sends. Both therefore reach the screen's onClickExpand, which scrolls
                    // back to the current book and clears the expanded index. showCollapse is
                    // computed in the screen from what is visible.
                    if (showCollapse) {
                        ExpandButton(
                            expand = true,
                            onClick = { onClickExpand(-1) },
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(
                                    start = 0.dp,
                                    top = 0.dp,
                                    end = 16.dp,
                                    bottom = 40.dp
                                )
                        )
                    }
                }
            }
        }

        // The sheet is composed only while the flag is true. Swiping it away, tapping the scrim
        // and pressing the close icon all send ChangeShowChannelBottomSheet(false), so the view
        // model's flag always ends up matching what is on screen.
        if (uiState.showChannelBottomSheet) {
            val topCornerRadius: Dp = 18.dp
            val shape = RoundedCornerShape(
                topStart = topCornerRadius,
                topEnd = topCornerRadius,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            )

            // dragHandle is an empty lambda, so the sheet draws no handle. It uses
            // skipPartiallyExpanded state from the screen, so it opens straight to full height.
            ModalBottomSheet(
                onDismissRequest = {
                    handleIntent(
                        ShortReaderContract.UiIntent.ChangeShowChannelBottomSheet(
                            show = false
                        )
                    )
                },
                sheetState = channelBottomSheetState,
                shape = shape,
                containerColor = Color.White,
                dragHandle = {}
            ) {
                // The sheet lists uiState.ablePayChannel, marks uiState.payChannel as selected and
                // shows the price of uiState.product. Picking a channel and pressing pay are sent
                // as intents, and the view model carries out the actual payment.
                ChannelBottomSheetContent(
                    channelList = uiState.ablePayChannel,
                    channel = uiState.payChannel,
                    resp = uiState.product,
                    onChannelSelect = { channel ->
                        handleIntent(ShortReaderContract.UiIntent.OnChannelSelected(channel))
                    },
                    onToPay = {
                        handleIntent(ShortReaderContract.UiIntent.OnPay)
                    },
                    onClose = {
                        handleIntent(
                            ShortReaderContract.UiIntent.ChangeShowChannelBottomSheet(
                                show = false
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * The reader's list: one [ShortContentItem] per book, the book at expandIndex drawn open. A paid
 * book whose paid part came back without text gets the pay or ad intercept in its place. The next
 * page is asked for once the last book is in view, and an end row follows once the list has ended.
 */
@Composable
private fun ShortReaderBody(
    minHeight: Dp,
    pagingItems: List<BookResp>,
    uiState: ShortReaderContract.UiState,
    state: LazyListState,
    vipProducts: List<VipProductResp>,
    onClickExpand: (Int) -> Unit,
    reportReading: (String, String) -> Unit,
    endInsertContentVisible: Boolean,
    onEndInsertContentVisibleChange: (Boolean) -> Unit,
    payInterceptContentVisible: Boolean,
    onPayInterceptContentVisibleChange: (Boolean) -> Unit,
    contentLastVisible: SnapshotStateMap<String, Boolean>,
    onContentLastVisibleChange: (String, Boolean) -> Unit,
    adInterceptVisible: Boolean,
    onAdInterceptTotalVisibleChange: (Boolean) -> Unit,
    onClickVipProduct: (VipProductResp) -> Unit,
    onClickLink: (String?) -> Unit,
    handleIntent: (intent: ShortReaderContract.UiIntent) -> Unit,
    externalNavigator: IAppExternalNavigator,
    tryLoadRewardAd: () -> Unit,
    showCollapse: Boolean,
    adRemainingTime: Int,
) {
    // The last visible row reaching the last book asks for the next page; the view model ignores
    // the request while a page is loading or when no further page is due.
    LaunchedEffect(state, pagingItems.size, uiState.endReached) {
        // The effect restarts whenever the list size or endReached changes, so the size and flag
        // it tests are never stale. For example, with 10 books the last visible index reaching 9
        // gives 9 >= 9 and sends LoadNextPage. The end row at index 10 also passes the test.
        // distinctUntilChanged stops repeated layout passes from sending the same request again.
        snapshotFlow { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .distinctUntilChanged()
            .collect { last ->
                if (!uiState.endReached && pagingItems.isNotEmpty() && last >= pagingItems.size - 1) {
                    handleIntent(ShortReaderContract.UiIntent.LoadNextPage)
                }
            }
    }
    LazyColumn(
        state = state,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Rows are keyed by bookId, or by position when the id is null. This lets appended pages
        // keep the existing rows' remembered state and scroll position.
        itemsIndexed(
            pagingItems,
            key = { index, book -> book.bookId ?: index }
        ) { index, book ->
            val bookId = book.bookId.orEmpty()
            // payMode 1 with no paid text means the part is still locked.
            val locked = book.payMode == 1 && book.shortContentString.isEmpty()
            // isUnlocked receives `locked`. When it is true, the row draws the ad or pay intercept
            // under the free text. When it is false, the row draws the paid text according to its
            // load state. onVisibilityChanged is a no-op here, so intercept visibility reaches the
            // screen only through onPayDialogChange and onAdVisibilityChanged.
            ShortContentItem(
                list = vipProducts,
                index = index,
                currentIndex = uiState.expandIndex,
                resp = book,
                leadText = book.introduction,
                text1 = book.shortFreeContentString,
                text2 = book.shortContentString,
                state = book.shortContentLoadState,
                isUnlocked = locked,
                onEvent = { expandIndex, id, paragraphId, expand ->
                    onClickExpand(expandIndex)
                    // Opening a book reports it as read from its free part.
                    if (expand) reportReading(id, paragraphId.orEmpty())
                },
                isPreview = false,
                onVisibilityChanged = {},
                highlighted = index == uiState.expandIndex,
                onPayDialogChange = onPayInterceptContentVisibleChange,
                wasVisible = contentLastVisible[bookId] == true,
                onBottomVisibilityChanged = { visible ->
                    contentLastVisibleChange(onContentLastVisibleChange, uiState, book.title.orEmpty(), bookId, visible)
                },
                isAdSkippable = adInterceptVisible,
                onAdVisibilityChanged = onAdInterceptTotalVisibleChange,
                onProductSelected = onClickVipProduct,
                onCouponChange = onClickLink,
                onRestore = { handleIntent(ShortReaderContract.UiIntent.OnClickCheckBox()) },
                onLikeClick = { handleIntent(ShortReaderContract.UiIntent.LikeBook(bookId, book.like)) },
                onAdClick = tryLoadRewardAd,
                isMember = false,
                minHeight = minHeight,
                isPayEnabled = uiState.isAgreePrivacy,
                unlockType = uiState.unlockType,
                isLikeInverted = bookId in uiState.likeBookChangeList,
                adPosition = adRemainingTime,
                payTitle = "",
                payHint = "",
                showGotNewUserAward = uiState.showNewUserAward,
                onIntent = handleIntent,
            )
        }
        // The trailing row has a fixed string key so it never collides with book keys. It shows
        // exactly one of these: an end notice, a spinner, a retry text, or nothing.
        item(key = "short_reader_end") {
            when {
                // endReached is tested first, so after the last page the row shows the end notice
                // even if the next-page state still says Loading or Failed.
                uiState.endReached -> {
                    // The end row counts as the end insert while it is composed.
                    DisposableEffect(Unit) {
                        onEndInsertContentVisibleChange(true)
                        onDispose { onEndInsertContentVisibleChange(false) }
                    }
                    AppText(
                        text = "已经到底了",
                        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                        color = color545356,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    )
                }

                uiState.nextPageDataLoadState == PageLoadState.Loading -> Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }

                // Tapping the failure text sends LoadNextPage directly, without waiting for the
                // last-visible-row trigger to fire again.
                uiState.nextPageDataLoadState == PageLoadState.Failed -> AppText(
                    text = stringResource(R.string.net_work_error_retry),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 24.dp)
                        .debounceClick { handleIntent(ShortReaderContract.UiIntent.LoadNextPage) },
                    color = color545356,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )

                else -> Unit
            }
        }
    }
}

/**
 * 点击事件并追加上报
 */
private fun clickWithReport(
    onIndexClick: (Int) -> Unit,
    onBookClick: (String, String) -> Unit,
    index: Int,
    bookName: String?,
    bookId: String?,
    report: Boolean
) {
    onIndexClick.invoke(index)
    if (!report) return
    if (bookId.isNullOrBlank() || bookName.isNullOrBlank()) return
    onBookClick.invoke(bookName, bookId)
}

/**
 * Updates the screen's per-book map first and then logs. Only a change to visible sends
 * book_end_show, and a change to hidden only updates the map. ShortContentItem calls this only
 * when the measured visibility differs from the stored wasVisible, so the event fires once per
 * hidden-to-visible change rather than on every layout pass.
 */
private fun contentLastVisibleChange(
    onVisibilityChange: (String, Boolean) -> Unit,
    state: ShortReaderContract.UiState,
    bookName: String,
    bookId: String,
    isVisible: Boolean
) {
    onVisibilityChange(bookId, isVisible)
    Logger.e("短篇阅读器-书籍《$bookName》内容尾部可见变化${isVisible}")
    // 上报
    if (isVisible) {
        TrackManager.getInstance().track(
            countType = CountType.Page,
            pageCode = "short_novel_detail",
            code = "book_end_show",
            param = mapOf(
                "bookId" to bookId,
                "bookName" to bookName,
                "promoterUserId" to state.promoterUserId,
                "passwordCode" to state.passwordCode
            )
        )
    }

}

// 提取可视位置上下一个书籍的id
private fun getBookIdByIndex(
    state: ShortReaderContract.UiState,
    index: Int
): Pair<String, String> {
    var prevBookId = ""
    var nextBookId = ""
    if (index == 0) {
        prevBookId = state.bookId
        nextBookId = state.bookPageData.firstOrNull()?.bookId ?: ""
    } else {
        prevBookId = state.bookPageData.getOrNull(index - 1)?.bookId ?: ""
        nextBookId = state.bookPageData.getOrNull(index)?.bookId ?: ""
    }
    return Pair(prevBookId, nextBookId)
}

/**
 * The whole row is clickable through onClick, and the screen passes an empty lambda for it. The
 * back arrow, favourite and more icons each have their own debounced click, which handles taps on
 * those icons.
 */
@Composable
private fun TopBar(
    isFavorite: Boolean,
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onBack: () -> Unit,
    onMore: () -> Unit,
    onFavorite: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .debounceClick { onClick.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 返回箭头
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "back",
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 10.dp,
                    end = 6.dp,
                    bottom = 10.dp
                )
                .size(24.dp)
                .debounceClick { onBack.invoke() },
        )

        // 标题
        AppText(
            text = title,
            modifier = Modifier.weight(1f),
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )

        // 右侧收藏和更多按钮
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 收藏按钮
            Image(
                painter = painterResource(
                    if (isFavorite) R.drawable.ic_novel_favorite_checked
                    else R.drawable.ic_novel_favorite
                ),
                contentDescription = "收藏",
                modifier = Modifier
                    .padding(end = 10.dp).size(28.dp)
                    .debounceClick { onFavorite.invoke() },
            )
            // The more icon is tinted with color10. The back and favourite icons keep their
            // drawable colours.
            Image(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = "more",
                modifier = Modifier
                    .padding(
                        start = 10.dp,
                        top = 10.dp,
                        end = 22.dp,
                        bottom = 10.dp
                    )
                    .debounceClick { onMore.invoke() },
                colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(color10)
            )
        }
    }
}

// Collapsing reports -1 as the index; the last argument is the new expanded state.
private fun shortContentItemCallback(
    onParagraphComment: (Int, String, String?, Boolean) -> Unit,
    isExpanded: Boolean,
    itemIndex: Int,
    resp: BookResp,
) {
    // Worked cases: for an open row at index 3, the call is (-1, id, paragraphId, false), which
    // collapses it. For a closed row at index 3, it is (3, id, paragraphId, true), which opens it
    // and, through ShortReaderBody's onEvent, reports reading with the free part's paragraph id,
    // or an empty string when that id is null.
    onParagraphComment(
        if (isExpanded) -1 else itemIndex,
        resp.bookId.orEmpty(),
        resp.shortFreeData?.paragraphId,
        !isExpanded,
    )
}

/**
 * expand = true means the item is open and the button closes it: the arrow is drawn unrotated and
 * labelled 收起. false rotates the arrow 180 degrees and shows 展开. Both ShortContentItem and
 * Content's floating button use it.
 */
@Composable
private fun ExpandButton(
    expand: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(color6F, shape = CircleShape)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .debounceClick { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(MainR.drawable.ic_expand_arrow_v2),
            contentDescription = "expand",
            modifier = Modifier.rotate(if (expand) 0f else 180f),
            colorFilter = ColorFilter.tint(Color.White),
        )
        Spacer(Modifier.width(4.dp))
        AppText(
            text = if (expand) "收起" else "展开",
            color = Color.White,
            fontSize = 12.sp,
            lineHeight = 17.sp,
        )
    }
}

// Pay-intercept panel with its product grid, agreement selection row and login link.
@Composable
private fun PayInterceptContent(
    list: List<VipProductResp>,
    bookId: String,
    chapterId: String,
    isAgree: Boolean,
    bookName: String,
    readerId: String,
    onBuyClick: (VipProductResp) -> Unit,
    onLoginClick: (String) -> Unit,
    onAgreementClick: () -> Unit,
    onInterceptVisibilityChanged: (Boolean) -> Unit,
    onIntent: (ShortReaderContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // boundsInWindow is clipped to the window, so a panel scrolled fully off screen has top equal
    // to bottom and counts as hidden. For example, a panel with top 1200 and bottom 1900 in the
    // window reports true. Unlike AdInterceptContent, this panel reports on every global layout
    // pass. The screen's callback writes its flag only when the value differs.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { layoutCoordinates ->
                val bounds = layoutCoordinates.boundsInWindow()
                val isVisible = bounds.top < bounds.bottom
                // Skip layouts that are not yet placed
                if (bounds.top == 0f && bounds.bottom == 0f && layoutCoordinates.size.height == 0) {
                    return@onGloballyPositioned
                }
                onInterceptVisibilityChanged(isVisible)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.ic_divider_line_v2),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(16.dp))
            AppText(
                text = "精彩内容解锁后显示",
                color = Color(0xFF43413D),
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.width(16.dp))
            Image(
                painter = painterResource(R.drawable.ic_divider_line_v2),
                contentDescription = null,
                modifier = Modifier.rotate(180f)
            )
        }
        Spacer(modifier = Modifier.height(36.dp))
        // A lazy grid inside the vertically scrolling LazyColumn must have a bounded height,
        // because Compose rejects nested same-direction scrollables measured with infinite height.
        // heightIn caps the grid at 500.dp, and products past that height scroll inside the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(11.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 0.dp, max = 500.dp)
                .padding(horizontal = 16.dp),
            content = {
                itemsIndexed(
                    list,
                    key = { index, product -> product.id ?: index }
                ) { index, product ->
                    VipProductItem(
                        resp = product,
                        modifier = Modifier,
                        onClick = { productItem ->
                            // Buying requires the privacy terms to be accepted first
                            if (isAgree) onBuyClick(productItem)
                            else onIntent(ShortReaderContract.UiIntent.ChangeShowAgreePrivacyDialog(true))
                        }
                    )
                }
            })
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox drawable follows isAgree. Tapping it calls onAgreementClick, which in
            // ShortContentItem becomes OnClickCheckBox() sent to the view model. The view model
            // owns the agreement flag, which comes back as isPayEnabled.
            val checkBoxColor =
                if (isAgree) R.drawable.ic_selected else R.drawable.ic_unselect

            Image(
                painter = painterResource(id = checkBoxColor),
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .padding(1.5.dp)
                    .debounceClick {
                        onAgreementClick.invoke()
                    }
            )
            Spacer(modifier = Modifier.width(5.dp))
            // Link taps in the annotated text arrive as a tag string. ShortReaderBody passes them
            // to the screen's gotoLink, which opens the matching agreement page.
            val annotatedString = createLoginAnnotatedString()
            LinkClickText(annotatedText = annotatedString, onLinkClick = onLoginClick)
        }
    }
}

/**
 * A product card: a gradient card with a Label is used when details is non-blank, and a flat card
 * otherwise. The card shows the price, a per-day price and the item name in a bottom band. The
 * whole card is one debounced click that passes the product back, so the caller decides what
 * buying means.
 */
@Composable
internal fun VipProductItem(
    resp: VipProductResp,
    onClick: (VipProductResp) -> Unit,
    modifier: Modifier = Modifier
) {
    val details = resp.details.orEmpty()
    val isHighlight = details.isNotBlank()
    val price = resp.itemPrice ?: 0.0
    val days = resp.vipDays ?: 1
    // Per-day price is the price divided by vipDays, printed with one decimal. For example, 30.0
    // over 30 days gives "1.0", and 19.9 over 7 days gives 2.842…, printed "2.8". A null price
    // counts as 0.0 and null days as 1, so a product with no day count shows its whole price per
    // day.
    val perDayPrice = String.format("%.1f", price / days)

    Box(
        modifier = modifier
            .then(
                if (isHighlight) {
                    Modifier.background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFFFFE08C),
                                Color(0xFFFFF4DC)
                            )
                        ),
                        shape = RoundedCornerShape(12.dp)
                    )
                } else {
                    Modifier.background(
                        color = colorFEF2D7,
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            )
            .fillMaxWidth()
            .height(110.dp)
            .clip(shape = RoundedCornerShape(12.dp))
            .debounceClick {
                onClick.invoke(resp)
            },
        contentAlignment = Alignment.TopStart
    ) {
        if (isHighlight) {
            Label(text = details)
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(11.dp))
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                AppText(
                    text = "¥",
                    color = if (isHighlight) color79511F else color22,
                    fontSize = 20.sp,
                    lineHeight = 27.sp,
                    modifier = Modifier.padding(bottom = 3.dp)
                )
                // The large figure prints itemPrice as it is, without the one-decimal formatting
                // used for the per-day line.
                AppText(
                    text = "${resp.itemPrice}",
                    color = if (isHighlight) color79511F else color22,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 27.sp
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            AppText(
                text = "每天仅需${perDayPrice}元",
                color = if (isHighlight) colorA07340 else color4A3B33.copy(alpha = 0.50f),
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
        }
        // The name band is drawn last and aligned to the bottom, so it sits over the lower 27.dp
        // of the card. Its colours switch with the same highlight rule as the rest of the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(27.dp)
                .background(
                    color = if (isHighlight) Color(0xFFFFE195) else color4A4745
                )
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = resp.itemName,
                color = Color(if (isHighlight) 0xFF804E13 else 0xFFFFD7AE),
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
        }
    }
}

private fun LazyGridScope.centerPayIntercept(
    dataList: List<VipProductResp>,
    tabName: String,
    url: String,
    des: String,
    remark: String,
    centerContentMinHeight: Boolean,
    onProductClick: (VipProductResp) -> Unit,
    onChargeClick: (VipProductResp) -> Unit
) {
    itemsIndexed(
        items = dataList,
        key = { index, item -> item.id ?: index }
    ) { _, item ->
        VipProductItem(
            item,
            onProductClick
        )
    }
}

// Bottom sheet listing the payment channels, with a close button and the pay button.
@Composable
private fun ChannelBottomSheetContent(
    channelList: List<PayChannel>,
    channel: PayChannel?,
    resp: VipProductResp,
    onChannelSelect: (PayChannel) -> Unit,
    onToPay: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A stateless sheet body: the caller passes the channel list, the selected channel and the
    // product. Every tap goes back out through a callback, and the sheet holds no state of its
    // own.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(25.dp))
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = "选择支付方式",
                color = colorThemeWhiteText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_close_black),
                null,
                modifier = Modifier
                    .size(24.dp)
                    .debounceClick { onClose() }
            )
        }
        Spacer(modifier = Modifier.height(42.dp))
        // Selection is a plain equality test against channel, so a null channel leaves every row
        // unmarked. A divider is drawn after every row except the last.
        channelList.forEachIndexed { index, channelItem ->
            val isSelect = channel == channelItem
            PayChannelItem(
                channelItem, isSelect,
                {
                    onChannelSelect(channelItem)
                })
            if (index != channelList.lastIndex) {
                HorizontalDivider(
                    modifier = modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFD6D6D6)
                )
            }
        }
        Spacer(modifier = Modifier.height(48.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(52.dp)
                .background(
                    colorThemeWhiteButtonBG,
                    RoundedCornerShape(12.dp)
                )
                .debounceClick { onToPay() },
            contentAlignment = Alignment.Center
        ) {
            // The pay button's label reads the price from resp, which is the product stored in
            // uiState when the sheet opened.
            AppText(
                text = "立即支付 ¥${resp.itemPrice}",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(modifier = Modifier.height(53.dp))
    }
}

// Payment channel row: draws a channel icon, its label, and a selection mark on a clickable row.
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
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only PayChannel.aliPay gets its own icon and label. Every other channel value is drawn
        // as WeChat Pay.
        val (icon, name) = when (channel) {
            PayChannel.aliPay -> R.drawable.ic_zfb to "支付宝"
            else -> R.drawable.ic_wechat to "微信支付"
        }
        Image(painter = painterResource(icon), contentDescription = null)
        Spacer(modifier = Modifier.width(12.dp))
        AppText(text = name, color = colorThemeWhiteText, fontSize = 18.sp)
        Spacer(Modifier.weight(1f))
        Image(
            painter = painterResource(if (selected) R.drawable.ic_selected else R.drawable.ic_unselect),
            contentDescription = if (selected) "已选中" else "未选中",
            modifier = Modifier.size(18.dp)
        )
    }
}

// Ad-unlock prompt: divider images around a title, a watch-ad button and a countdown line.
// Reports through onVisibilityChanged when the prompt becomes fully visible or scrolls out of view.
@Composable
private fun AdInterceptContent(
    seconds: Int,
    onWatchAd: () -> Unit,
    visible: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Visibility has a dead zone. When the panel is fully visible it reports true, when fully
    // hidden it reports false, and when partly visible it keeps the previous value. For example,
    // with a 300px panel, 300px visible gives true, 120px keeps the last value, and 0 gives false.
    // A call happens only on a change, so a panel half off screen neither starts nor stops the
    // screen's ad countdown.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { coords ->
                val bounds = coords.boundsInWindow()
                val visibleHeight = bounds.bottom - bounds.top
                val totalHeight = coords.size.height
                if (bounds.top == 0f && bounds.bottom == 0f && totalHeight == 0) {
                    return@onGloballyPositioned
                }
                val isVisible = when {
                    visibleHeight >= totalHeight -> true
                    visibleHeight <= 0f -> false
                    else -> visible
                }
                if (visible != isVisible) {
                    onVisibilityChanged(isVisible)
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.ic_divider_line),
                contentDescription = null,
            )
            Spacer(Modifier.width(16.dp))
            AppText(
                text = "精彩内容解锁后显示",
                color = Color(0xFF9F8E5F),
                fontSize = 18.sp,
            )
            Spacer(Modifier.width(16.dp))
            Image(
                painter = painterResource(R.drawable.ic_divider_line),
                contentDescription = null,
                modifier = Modifier.rotate(180f),
            )
        }
        Spacer(Modifier.height(18.dp))
        Box(
            modifier = Modifier
                .background(Color(0xFF977860), RoundedCornerShape(8.dp))
                .padding(horizontal = 42.dp, vertical = 9.dp)
                .debounceClick(onClick = { onWatchAd() }),
        ) {
            AppText(
                text = "观看广告解锁一章",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Column(
            modifier = Modifier.height(35.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(12.dp))
            // The countdown line appears only while seconds is above zero. The enclosing Column
            // has a fixed 35.dp height, so the panel keeps its size when the text disappears.
            if (seconds > 0) {
                AppText(
                    text = "${seconds}s后自动播放",
                    color = Color(0xFF746B65),
                    fontSize = 12.sp
                )
            }
        }
    }
}

@Preview
@Composable
private fun AdInterceptContentPreview() {
    AdInterceptContent(5, {}, false, {})
}

/**
 * Draws the lead text as a rounded card with a thin accent bar on its left edge. The bar is inside
 * a matchParentSize box clipped to the card shape, so it follows the rounded corners. The HTML is
 * rendered by a platform TextView.
 */
@Composable
private fun LeadContent(
    html: String,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 22.dp)
            .background(colorFCF7F1, shape)
    ) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(shape)
        ) {
            // Accent bar along the left edge
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(2.dp)
                    .clip(RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp))
                    .background(colorEA8842)
                    .align(Alignment.CenterStart)
            )
        }
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 18.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A TextView renders the HTML through HtmlCompat in compact mode. factory runs once,
            // and update runs again whenever html changes. setTextSize uses sp by default, and
            // setLineSpacing(21f, 1f) adds 21 px between lines without scaling.
            AndroidView(
                modifier = Modifier.weight(1f),
                factory = { context ->
                    TextView(context).apply {
                        setTextColor(GraphicsColor.parseColor("#FF4F2D05"))
                        setTextSize(14f)
                        setLineSpacing(21f, 1f)
                    }
                },
                update = { textView ->
                    textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
            )
        }
    }
}

/**
 * A pill-shaped mini player. The cover image is both the haze source and the backdrop, and two
 * hazeEffect layers blur it: one for the whole card and one for the round logo. Tapping the logo
 * or the title calls onClick. The previous and next icons are drawn only when the controller says
 * such tracks exist.
 */
@Composable
fun AudioPlayCard(
    modifier: Modifier = Modifier,
    title: String,
    cover: String,
    isPlaying: Boolean,
    hasPrev: Boolean,
    hasNext: Boolean,
    onClick: () -> Unit = {},
    onClickPrev: () -> Unit,
    onClickPlay: () -> Unit,
    onClickNext: () -> Unit,
    onClose: () -> Unit = {}
) {
    val hazeState = rememberHazeState()

    Box(
        modifier = modifier
            .height(46.dp)
            .clip(CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        //背景图片
        AsyncImage(
            model = cover,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
                .hazeSource(hazeState),
            contentScale = ContentScale.FillWidth,
        )

        //背景模糊

        Box(
            modifier = Modifier
                .fillMaxSize()
                .hazeEffect(
                    state = hazeState,
                    style = HazeStyle(
                        backgroundColor = Color.Unspecified,
                        tint = HazeTint(Color.White.copy(alpha = 0.25f)),
                        blurRadius = 300.dp,
                    )
                )
        )

        //内容
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //logo
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .hazeEffect(
                        state = hazeState,
                        style = HazeStyle(
                            backgroundColor = Color.Unspecified,
                            tint = HazeTint(Color.White.copy(alpha = 0.25f)),
                            blurRadius = 64.dp,
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The default book drawable is used as both placeholder and error image, so an
                // empty or failing cover URL still shows an icon in the logo circle.
                val painter = painterResource(R.drawable.ic_book_default)
                AsyncImage(
                    model = cover,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxSize()
                        .clip(CircleShape)
                        .debounceClick(onClick = onClick),
                    contentScale = ContentScale.Crop,
                    placeholder = painter,
                    error = painter,
                )
            }
            AppText(
                text = title,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .weight(1f)
                    .debounceClick(onClick = onClick),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 32.sp,
            )

            //上一章
            if (hasPrev) {
                // The previous icon has no spacer of its own. When hasPrev is false, the fixed
                // 12.dp spacer before the play icon remains.
                val icPrev = painterResource(R.drawable.ic_listen_prev)
                Icon(
                    painter = icPrev,
                    contentDescription = "上一章",
                    tint = Color.White,
                    modifier = Modifier.debounceClick { onClickPrev() },
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            //播放/暂停
            // Pause icon while isPlaying is true, play icon otherwise.
            val icPlay = painterResource(if (isPlaying) R.drawable.ic_listen_pause else R.drawable.ic_listen_play)
            Icon(
                painter = icPlay,
                contentDescription = if (isPlaying) "暂停" else "播放",
                tint = Color.White,
                modifier = Modifier.debounceClick { onClickPlay() },
            )

            // The spacer before the next icon sits inside the condition, so without a next track
            // there is no gap left where the icon would be.
            if (hasNext) {
                Spacer(modifier = Modifier.width(12.dp))
                //下一章
                val icNext = painterResource(R.drawable.ic_listen_next)
                Icon(
                    painter = icNext,
                    contentDescription = "下一章",
                    tint = Color.White,
                    modifier = Modifier
                        .fillMaxHeight()
                        .debounceClick { onClickNext() },
                )
            }

            Spacer(modifier = Modifier.width(12.dp))
            //关闭
            val icClose = painterResource(R.drawable.ic_listen_close)
            // Color.Unspecified tint leaves the close drawable's own colours, while the other
            // three icons are tinted white. Pressing close releases the player and stops the
            // playback service in the screen.
            Icon(
                painter = icClose,
                contentDescription = "关闭",
                tint = Color.Unspecified,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .fillMaxHeight()
                    .debounceClick { onClose() }
            )
        }
    }
}

@Composable
private fun AudioPlayCardPreview() {
    AudioPlayCard(
        title = "小说标题",
        cover = "",
        isPlaying = true,
        hasPrev = true,
        hasNext = true,
        onClickPlay = {},
        onClose = {},
        onClickPrev = {},
        onClickNext = {},
    )
}

/**
 * A round listen button showing 听. When showImage is true, a cover image is drawn over the text
 * and spun.
 */
@Composable
fun ListenButton(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    showImage: Boolean,
    onClick: () -> Unit,
) {
    // 添加旋转动画
    var rotation by remember { mutableFloatStateOf(0f) }
    // The rotation works as follows: the target starts at 0, and the effect below sets it to 360
    // once. animateFloatAsState with infiniteRepeatable and Restart then replays the 0-to-360
    // tween forever, so the cover turns once every 10000 ms at a constant speed.
    val animatedRotation by animateFloatAsState(
        targetValue = rotation,
        animationSpec = infiniteRepeatable(
            animation = tween(10000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    // 启动自动旋转
    LaunchedEffect(Unit) {
        rotation = 360f
    }

    Box(
        modifier = modifier
            .size(56.dp)
            .background(
                color = color6F,
                shape = CircleShape
            )
            .debounceClick(
                onClick = onClick
            )
    ) {
        AppText(
            text = "听",
            modifier = Modifier.align(
                alignment = Alignment.Center,
            ),
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Medium
        )

        // The image is composed after the text, so when shown it covers the 听 label completely.
        if(showImage) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .graphicsLayer(rotationZ = animatedRotation),
                contentScale = ContentScale.Crop
            )
        }

    }
}

@Preview(showBackground = true)
@Composable
private fun LeadContentPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LeadContent(
            "<p>" +
                    "导语导语导语导语导语导语" +
                    "</p>"
        )

        LeadContent(
            "导语导语导语导语导语导语"
        )
    }
}



/**
 * The value of navArgs.bookId that puts the screen into reward-ad-only mode. In that mode initData
 * is skipped and only the book id is set, an ad load starts at once, and reward success tracks
 * ads_watch_done and navigates up, while reward failure shows a toast and navigates up. Content
 * also skips its loading spinner for this id.
 */
private const val SHOW_REWARD_AD = "-999"

/**
 * The reader's root composable. It owns the list state, the intercept-visibility flags, two
 * countdown managers and the side effects that connect them. It reads state from ShortReaderVM and
 * the audio controller, sends actions back as intents, and passes everything to Content and the
 * overlay dialogs drawn above it. Effects are keyed so that they re-run only when their inputs
 * change.
 */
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
    // The composition's context is cast directly to Activity, which the window flags, the ad
    // display and stopping the service need. Hosting this screen in a non-Activity context would
    // throw here.
    val activity = context as Activity
    val novelController = vm.novelController

    /** 收集读者状态 */
    val uiState by vm.uiStateFlow.collectAsState()
    /** 协程作用域 */
    val scope = rememberCoroutineScope()

    // 禁止截屏，并标记页面在最上层
    DisposableEffect(Unit) {
        // FLAG_SECURE blocks screenshots and screen recording of this window. It is cleared in
        // onDispose, so only the reader's lifetime is covered.
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        //标记 页面在最上层
        vm.updateInFirstLevelPage(true)
        // Clearing the top-page mark and handing the listen button back to audioHelper lets
        // whatever screen is shown next decide whether to display it.
        onDispose {
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            //页面不在最上层
            vm.updateInFirstLevelPage(false)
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
    val vipProducts by remember(vm) { vm.getVipProductsFlow() }.collectAsState(emptyList())
    // 页面内的简写调用：页面的 vm、scope、倒计时与状态在这里交给同名的顶层函数
    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val vipProductsHolder = remember(vm) { vm.getVipProductsFlow() }.collectAsState(emptyList())
    val countDownHolder = retainCountDownManager.state.collectAsState()
    // Each local function has the same name as a top-level one but fewer parameters. Inside it,
    // the call with the full argument list resolves to the top-level overload, so there is no
    // recursion, and call sites further down need only the varying arguments.
    fun handleIntent(intent: UiIntent) = handleIntent(vm, scope, intent)
    fun startCountDown() = startCountDown(countDownController, retainCountDownManager, scope)
    fun pauseCountDown() = pauseCountDown(retainCountDownManager, countDownController)
    fun resumeCountDown() = resumeCountDown(retainCountDownManager, scope, countDownController)
    fun tryShowRetainDialog() = tryShowRetainDialog(countDownController, uiStateHolder, vm, scope, vipProductsHolder, countDownHolder, retainCountDownManager)
    fun tryLoadRewardAd() = tryLoadRewardAd(context, vm, scope)
    fun onVipProductClick(product: VipProductResp) = onVipProductClick(externalNavigator, uiStateHolder, vm, scope, product)
    fun gotoLink(type: String) = gotoLink(externalNavigator, type)
    // 滚动状态
    val listState = rememberLazyListState()
    // skipPartiallyExpanded makes the channel sheet open straight to full height.
    val channelBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    LaunchedEffect(listState) {
        // Only logs scroll position and play state with the abcd tag. Nothing else depends on this
        // collector.
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (index, offset) ->
                logD("abcd", "index=$index offset=$offset isPlaying=${novelController.isPlaying.value}")
            }
    }

    // 只在第一次进入时初始化数据
    var init by rememberSaveable { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        audioHelper.setBookId(navArgs.bookId)
        //当点击任务任务跳转时，不会将所有内容 加载，这里进行提前判断
        if (navArgs.bookId == SHOW_REWARD_AD) {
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
                resumeCountDown()
                if (countDownState is CountDownState.Idle) {
                    startCountDown()
                }
            }
        }
    }

    //监听书籍信息更新
    LaunchedEffect(uiState.bookId, uiState.bookPageData) {
        // Keeps audioHelper and the list on the current book. When uiState.bookId names a book at
        // index 4 while the first visible item is 2, the list jumps to 4. The scroll listener
        // below then sets the same id again, so the two effects do not loop.
        audioHelper.setBookId(uiState.bookId)
        val currentBook = uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }
        audioHelper.updateBook(currentBook)
        val index = uiState.bookPageData.indexOfFirst { it.bookId == uiState.bookId }
        if (index >= 0) {
            if (index != listState.firstVisibleItemIndex) {
                listState.scrollToItem(index)
            }
        }
    }
    //监听听书状态，改变展示
    LaunchedEffect(uiState.isAudioPlaying) {
        logD("abcd", "isAudioPlaying=${uiState.isAudioPlaying}")
        // The audio button is updated only while the expanded audio card is hidden, so an open
        // card keeps control of the playback UI.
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
                vm.setBookId(book.bookId.orEmpty())
            }
    }

    //返回拦截
    BackHandler(enabled = true) {
        // Back is always intercepted. It first tries to close or show the retain dialog and leaves
        // the page only when that returns false.
        if (!tryShowRetainDialog()) {
            navigator.navigateUp()
        }
    }

    // The MutableState objects are kept as well as their delegates because
    // ShortReaderEffectCollector receives the holders and writes to them from outside this
    // composable. The ad-intercept and ad-loading flags are saveable, while the others reset on
    // recreation.
    val endInsertContentVisibleState = remember { mutableStateOf(false) }
    var endInsertContentVisible by endInsertContentVisibleState
    val payInterceptContentVisibleState = remember { mutableStateOf(false) }
    var payInterceptContentVisible by payInterceptContentVisibleState
    val adInterceptTotalVisibleState = rememberSaveable { mutableStateOf(false) }
    var adInterceptTotalVisible by adInterceptTotalVisibleState
    var showCollapse by remember { mutableStateOf(true) }
    // derivedStateOf recomputes only when the last visible index actually changes, and an empty
    // layout gives 0. It is used as a key for the collapse-button effect.
    val lastVisibleItemIndex by remember {
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
    }
    val contentLastVisible = remember { mutableStateMapOf<String, Boolean>() }

    LaunchedEffect(payInterceptContentVisible) {
        // Once any pay intercept has been on screen, the view model is told the retain dialog may
        // be shown. Nothing here sends false again, so the permission stays for the rest of the
        // session unless the view model changes it.
        if (payInterceptContentVisible) {
            handleIntent(ShortReaderContract.UiIntent.ChangeCanShowRetainDialog(true))
        }
    }

    LaunchedEffect(lastVisibleItemIndex, endInsertContentVisible, uiState.expandIndex) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .collect { index ->
                val expandIndex = uiState.expandIndex
                // For example, with rows 2 to 5 on screen and expandIndex 3, the button shows.
                // With expandIndex -1, or with the end row visible, it hides. The effect restarts
                // when the last index, the end flag or the expanded index changes, so each of
                // those inputs is current in the test.
                showCollapse = !endInsertContentVisible && expandIndex in index..lastVisibleItemIndex
            }
    }

    val showAdUnlockLoadingState = rememberSaveable { mutableStateOf(false) }
    var showAdUnlockLoading by showAdUnlockLoadingState

    LaunchedEffect(Unit) {
        // Tracked once when the screen enters composition, using the book id that uiState holds at
        // that moment.
        TrackManager.getInstance().track(
            CountType.Page,
            "short_novel_detail",
            "book_show",
            mapOf("bookId" to uiState.bookId, "eventCode" to "VIEW_BOOK")
        )
    }

    LaunchedEffect(vm) {
        // Four effects are handled inline because they touch local state or the local countdown
        // helper. Every other effect goes to ShortReaderEffectCollector, which receives the same
        // state holders, the retain countdown manager and the controller, so it can change the
        // same flags.
        val effectCollector = ShortReaderEffectCollector(
            externalNavigator, endInsertContentVisibleState, payInterceptContentVisibleState,
            retainCountDownManager, scope, countDownController, showAdUnlockLoadingState,
            adInterceptTotalVisibleState,
        )
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is ShortReaderContract.UiEffect.ResetInterceptVisible -> {
                    // Clearing all three flags lets the next book's intercepts report fresh
                    // visibility, which re-arms the retain permission effect and the ad countdown.
                    endInsertContentVisible = false
                    payInterceptContentVisible = false
                    adInterceptTotalVisible = false
                }

                is ShortReaderContract.UiEffect.StartRetainCountDown -> startCountDown()
                is ShortReaderContract.UiEffect.ChangeAdUnlockLoading -> showAdUnlockLoading = effect.show
                is ShortReaderContract.UiEffect.NavigateUp -> externalNavigator.navigateUp()
                else -> effectCollector.emit(effect)
            }
        }
    }

    /**
     * 激励广告
     */
    val adLoadState by AdHelper.getInstance().rewardAdLoadState.collectAsState()
    val adRewardState by AdHelper.getInstance().rewardState.collectAsState()
    LaunchedEffect(adLoadState) {
        // Any successful load, whatever started it, is shown at once with the loaded ad source. A
        // failed load shows a toast and is tracked, but the reward overlay is left as it is.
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
        // The reward result decides the outcome. While loading, the unlock overlay shows. On
        // success, reward-only mode tracks and leaves, while the reader sends OnAdRewardSuccess so
        // the view model can unlock content. On failure, reward-only mode leaves with a toast,
        // while the reader hides the overlay and shows a toast unless the failure type is Skip.
        when (val rewardState = adRewardState) {
            is AdRewardState.Loading -> {
                showAdUnlockLoading = true
            }

            is AdRewardState.Success -> {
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
                    if (rewardState.failedType != RewardFailedType.Skip) {
                        AppToaster.showShort("广告奖励失败，请稍后再试")
                    }
                    // Only this branch clears showAdUnlockLoading here. After a success the flag
                    // is cleared through the ChangeAdUnlockLoading effect that the view model
                    // sends.
                    showAdUnlockLoading = false
                }
            }

            else -> {}
        }
    }
    LaunchedEffect(navArgs.bookId) {
        // Starts the ad load as soon as the reward-only route opens. The load-state effect above
        // then shows the ad.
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
        if (adCountDownState is CountDownState.Finished) {
            tryLoadRewardAd()
        }
    }
    LaunchedEffect(adInterceptTotalVisible) {
        if (adInterceptTotalVisible) {
            // The countdown starts only for an expanded book not already in loadAdBookSet.
            // block_show is tracked every time the intercept becomes visible. Hiding the intercept
            // disposes the countdown, so scrolling away before it finishes cancels the automatic
            // load.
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

    // The top bar reads the favourite flag and title from the book whose id equals uiState.bookId,
    // and an unknown id gives an unfavourited, untitled bar.
    AppScaffold(
        modifier = modifier,
        containerColor = Color.White,
        topBar = {
            val currentBook = uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }
            val favorite = currentBook != null && currentBook.favorite
            val title = uiState.bookPageData.firstOrNull { it.bookId == uiState.bookId }?.title ?: ""
            TopBar(
                isFavorite = favorite,
                title = title,
                onClick = {},
                onBack = {
                    if (!tryShowRetainDialog()) {
                        // The return click is tracked after the back decision, so it is sent
                        // whether the retain dialog opened or the page was left. It uses the first
                        // visible row's book.
                        navigator.navigateUp()
                    }
                    val bookId = uiState.bookPageData.getOrNull(listState.firstVisibleItemIndex)?.bookId ?: ""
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
                onMore = {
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
        Box(modifier = Modifier.fillMaxSize()) {
            // Arguments are positional, so their order must match Content's parameter list
            // exactly. Any change to that list must be mirrored here.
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
                        // Collapsing with -1 scrolls back to the current book first, because the
                        // open row may have pushed it far up. The expanded index is then changed,
                        // and the ad countdown and intercept flag are reset so the next opened
                        // book starts clean.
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
                        // Flags are written only on a real change. This avoids needless state
                        // writes, since the pay intercept reports on every layout pass.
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
                { gotoLink(it.orEmpty()) },
                {
                    // The countdown is disposed before loading, so the automatic load at Finished
                    // cannot start a second load after a manual tap.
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
                // The listen-from-here pill shows only while audio is playing or ready and the
                // open book is the current one. It replaces the play queue with all loaded books,
                // starting at the current book's index, and does nothing if that book is missing.
                if (uiState.expandBook?.bookId == uiState.bookId) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 40.dp)
                            .background(Color10, CircleShape)
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .debounceClick {
                                val index = uiState.bookPageData.indexOfFirst { it.bookId == uiState.bookId }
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
                // Closing the card releases the controller, stops PlaybackService and collapses
                // the audio UI, in that order. The listen button can then reappear once the
                // player's UI state returns to Idle.
                AudioPlayCard(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 35.dp)
                        .align(Alignment.BottomCenter),
                    title = currentPlayItem?.title ?: "",
                    cover = currentPlayItem?.auto?.imgs?.firstOrNull()?.imgUrl ?: "",
                    isPlaying = isPlaying,
                    hasPrev = hasPrevious,
                    hasNext = hasNext,
                    onClickPrev = { novelController.previous() },
                    onClickPlay = { novelController.playPause() },
                    onClickNext = { novelController.next() },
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
            // The listen button needs the player to be Idle, loaded books, and at least one
            // paragraph with audioData across all books. For example, three books where only one
            // paragraph has audio still show it. Tapping starts the foreground service,
            // initialises the player once, and queues every loaded book from index 0.
            if (playingState == PlayerUIState.Idle && uiState.bookPageData.isNotEmpty() && hasAudio) {
                ListenButton(
                    Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 16.dp, bottom = 35.dp),
                    currentPlayItem?.auto?.imgs?.firstOrNull()?.imgUrl,
                    isPlaying || playingState == PlayerUIState.ReadyButNotPlaying,
                    {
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
                // The dialog is drawn only when a retain product exists, matching the gate in
                // tryShowRetainDialog. Closing hides it and disposes the countdown. Buying pauses
                // the countdown before the login check and purchase intent, so the timer does not
                // run while payment is in progress.
                val retainProduct = vipProducts.firstOrNull { it.isRetainProduct() }
                if (retainProduct != null) {
                    RetainDialog(
                        retainProduct,
                        remainingTime,
                        countDownState,
                        {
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
                // The overlay's empty debounced click absorbs taps, so the list beneath cannot be
                // used while the ad loads.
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
                // Shown while the ad SDK reports reward loading, or while the screen's own unlock
                // flag is set. It absorbs taps the same way.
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
                // Agreeing sends OnClickCheckBox(true), which marks the agreement as accepted.
                // Links go to gotoLink, and dismissing only hides the dialog.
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
                onClickRemove = {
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

/*
 * Draws one short-content item: its cover, title, author, labels,
 * lead text, body text, the ad or pay intercept, and the like and expand controls.
 */

@Composable
private fun ShortContentItem(
    list: List<VipProductResp>,
    index: Int,
    currentIndex: Int,
    resp: BookResp,
    leadText: String?,
    text1: String,
    text2: String,
    state: BookContentLoadState,
    isUnlocked: Boolean,
    onEvent: (Int, String, String?, Boolean) -> Unit,
    isPreview: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
    highlighted: Boolean,
    onPayDialogChange: (Boolean) -> Unit,
    wasVisible: Boolean,
    onBottomVisibilityChanged: (Boolean) -> Unit,
    isAdSkippable: Boolean,
    onAdVisibilityChanged: (Boolean) -> Unit,
    onProductSelected: (VipProductResp) -> Unit,
    onCouponChange: (String?) -> Unit,
    onRestore: () -> Unit,
    onLikeClick: () -> Unit,
    onAdClick: () -> Unit,
    isMember: Boolean,
    minHeight: Dp,
    isPayEnabled: Boolean,
    unlockType: UnlockType,
    isLikeInverted: Boolean,
    adPosition: Int,
    payTitle: String,
    payHint: String,
    showGotNewUserAward: Boolean,
    onIntent: (ShortReaderContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the row whose index equals expandIndex is treated as current: it gets a large cover,
    // unbounded height and the collapse label. Every other row is drawn small and held at
    // minHeight.
    val isCurrent = (index == currentIndex)

    // 1. 计算点赞状态
    val isLiked = if (isLikeInverted) !resp.like else resp.like
    val likeCount = resp.feedbackLikeCount
    // For a current row, max is Unspecified, so it grows to fit its text. For every other row, min
    // and max are both minHeight, which fixes the row's height at that value.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(
                min = minHeight,
                max = if (isCurrent) Dp.Unspecified else minHeight
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .padding(start = 22.dp, top = 40.dp, end = 22.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AsyncImage(
                    model = resp.auto?.imgs?.firstOrNull()?.imgUrl,
                    contentDescription = resp.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(bottom = 32.dp)
                        .then(
                            if (isCurrent) {
                                Modifier.size(width = 210.dp, height = 280.dp)
                            } else {
                                Modifier.size(width = 90.dp, height = 120.dp)
                            }
                        )
                        .clip(RoundedCornerShape(if (isCurrent) 16.dp else 8.dp)),
                )
                AppText(
                    text = resp.title,
                    color = color2C2C2E,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp,
                    maxLines = Int.MAX_VALUE,
                )
                Spacer(Modifier.height(12.dp))

                AppText(
                    text = "作者：${resp.authorName}",
                    color = color545356,
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                )

                Spacer(Modifier.height(16.dp))

                // The heat chip always comes first, and the book's labels follow in the order
                // getLabels returns them.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val labels = resp.getLabels()
                    Row(
                        modifier = Modifier
                            .background(colorF9F4EF, RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_novel_hot),
                            contentDescription = "热度值",
                            modifier = Modifier.size(12.dp)
                        )

                        Spacer(Modifier.width(3.dp))

                        AppText(
                            text = StringUtils.formatHotValue(resp.hotCount),
                            color = colorF08522,
                            fontSize = 11.sp,
                        )
                    }

                    labels.forEach { label ->
                        Box(
                            modifier = Modifier
                                .background(colorF9F4EF, RoundedCornerShape(4.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            AppText(
                                text = label,
                                color = color9F7D53,
                                fontSize = 11.sp,
                                lineHeight = 15.sp
                            )
                        }
                    }
                }
            }
            Box(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.height(24.dp))

                    // A null or blank lead skips both the card and its spacer, so the free text
                    // follows the 24.dp top spacer directly.
                    if (!leadText.isNullOrBlank()) {
                        LeadContent(html = leadText)
                        Spacer(modifier = Modifier.height(24.dp))
                    }

                    BasicContentComponent(
                        modifier = Modifier.padding(horizontal = 24.dp),
                        text = text1,
                        fontSize = 19.sp,
                        color = color33,
                        lineHeight = 34.sp,
                        letterSpace = 1.sp
                    )
                }
                if (!isCurrent || isUnlocked) {
                    // 底部间隔
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .align(alignment = Alignment.BottomCenter)
                    )
                }
            }
            // When the paid part is locked, the ad or pay panel takes the place of the paid text.
            // The visibility test inside skips the all-zero bounds reported before the first
            // placement.
            if (isUnlocked) {
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            val bounds = coordinates.boundsInWindow()
                            val top = bounds.top
                            val bottom = bounds.bottom
                            val height = coordinates.size.height

                            // 避免初始化状态误判
                            if (top != 0f || bottom != 0f || height != 0) {
                                val isVisible = top < bottom
                                onVisibilityChanged(isVisible)
                            }
                        }
                ) {
                    // UnlockType.Ad shows the ad panel with the screen's countdown seconds. Any
                    // other unlock type shows the pay panel, offered only the products that pass
                    // isNormalProduct.
                    when (unlockType) {
                        UnlockType.Ad -> {
                            Spacer(Modifier.height(24.dp))
                            AdInterceptContent(
                                seconds = adPosition,
                                onWatchAd = onAdClick,
                                visible = isAdSkippable,
                                onVisibilityChanged = onAdVisibilityChanged
                            )
                            Spacer(modifier = Modifier.height(60.dp))
                        }

                        else -> {
                            PayInterceptContent(
                                list = list.filter { it.isNormalProduct() },
                                bookId = resp.bookId.orEmpty(),
                                chapterId = resp.shortData?.paragraphId.orEmpty(),
                                bookName = resp.title.orEmpty(),
                                isAgree = isPayEnabled,
                                readerId = payTitle,
                                onBuyClick = onProductSelected,
                                onLoginClick = onCouponChange,
                                onAgreementClick = onRestore,
                                onInterceptVisibilityChanged = onPayDialogChange,
                                onIntent = onIntent
                            )
                            Spacer(modifier = Modifier.height(40.dp))
                        }
                    }
                }
            } else {
                // Logs the title and load state on every composition of an unlocked row.
                Logger.e("短篇支付测试-${resp.title}-$state")
                // The new-user award badge shows only when the flag is set and the paid part has
                // started loading or finished, not while it is Idle.
                if (showGotNewUserAward && state != BookContentLoadState.Idle) {
                    Spacer(Modifier.height(24.dp))
                    Image(
                        painterResource(R.drawable.ic_lable_reader_got_new_user_award),
                        null,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(Modifier.height(24.dp))
                }
                when (state) {
                    BookContentLoadState.Loading -> Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = 20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }

                    BookContentLoadState.Failed -> Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = 20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        AppText(text = stringResource(R.string.net_work_error_retry))
                    }

                    BookContentLoadState.Success -> {
                        // End-of-text detection compares this text's bottom with the bottom of the
                        // node two levels up. For example, a bottom of 1500 against a parent
                        // bottom of 1800 counts as visible. A bottom of 0 means the text is not
                        // laid out yet, and a missing parent gives 0, which always counts as
                        // hidden. A call is made only when the result differs from wasVisible, the
                        // value stored in the screen's map.
                        BasicContentComponent(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .onGloballyPositioned { coordinates ->
                                    val posInWindow = coordinates.boundsInWindow()
                                    // 获取上两级父布局在窗口中的底部位置
                                    val parentBottom = coordinates.parentCoordinates?.parentCoordinates?.boundsInWindow()?.bottom ?: 0f

                                    // 1. bottom > 0f: 确保控件已经布局完成 (不是 0,0,0,0 的初始状态)
                                    // 2. bottom < parentBottom: 确保控件底部在容器可视范围内
                                    val isVisible = posInWindow.bottom > 0f && posInWindow.bottom < parentBottom

                                    if (wasVisible != isVisible) {
                                        onBottomVisibilityChanged.invoke(isVisible)
                                    }
                                },
                            text = text2,
                            fontSize = 19.sp,
                            color = color33,
                            lineHeight = 34.sp,
                            letterSpace = 1.sp
                        )
                        Spacer(Modifier.height(40.dp))
                    }

                    BookContentLoadState.Idle -> Unit
                }
            }
            // The heart reflects isLiked. That is the book's own like flag, flipped when the book
            // id is in likeBookChangeList, so a tap shows its result before the book data is
            // reloaded.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .background(Color(0xFFFFFBEA), CircleShape)
                        .debounceClick { onLikeClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(
                            if (isLiked) R.drawable.ic_heart_gradient_selected
                            else R.drawable.ic_heart_gradient_unselect
                        ),
                        contentDescription = "点赞",
                        modifier = Modifier.size(36.dp)
                    )
                }
            }
            Spacer(Modifier.height(32.dp))
            HorizontalDivider(thickness = 8.dp, color = colorF7)
        }
        // The body passes false for both isMember and isPreview, so every row draws this button:
        // closed rows show 展开 and the open row shows 收起. Its click goes through
        // shortContentItemCallback to onEvent.
        if (!isCurrent || (!isMember && !isPreview)) {
            // 展开/折叠按钮
            ExpandButton(
                expand = isCurrent,
                onClick = {
                    shortContentItemCallback(onEvent, isCurrent, index, resp)
                },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 40.dp)
            )
        }
    }
}
