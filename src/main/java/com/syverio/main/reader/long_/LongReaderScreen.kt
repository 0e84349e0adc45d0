/*
 * Renders the long-form reader screen in Compose and forwards every user action to LongReaderVM as
 * a LongReaderContract.UiIntent through handleIntent. Locally it keeps only the list position, the
 * sheet state and the settings highlights. LongReaderScreen collects the ViewModel's state,
 * chapter paging items and effects, blocks screen capture while shown, and watches the shared
 * LazyListState for reading progress and for reaching the first or last item. Content stacks the
 * chapter text, an optional indicator row, a scrim, the bottom bar and the more sheet in one Box,
 * with the top bar in the scaffold. The bottom bar swaps between chapter-jump buttons, the paged
 * chapter list and the settings panel, and the settings panel turns font size and spacing choices
 * into a line height with returnNewSettingData before the screen stores them.
 */
package com.syverio.main.reader.long_

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import coil3.compose.AsyncImage
import com.ramcosta.composedestinations.generated.main.destinations.ReportScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.syverio.businessui.R
import com.syverio.common.util.getFormattedTime
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeSelectedText
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.main.R as MainR
import com.syverio.main.longReader.BottomContent
import com.syverio.main.longReader.LongReaderContract
import com.syverio.main.longReader.LongReaderVM
import com.syverio.main.reader.composables.AnimatedText
import com.syverio.main.reader.composables.ContentText
import com.syverio.main.reader.settings.SettingState
import com.syverio.main.reader.settings.SettingState.LineHeightType
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.BookResp
import com.syverio.model.book.ChangeSettingBean
import com.syverio.model.book.getAuthorName
import com.syverio.model.book.getImgUrl
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Entry composable of the reader. It starts loading from navArgs, wires the ViewModel's state,
 * paging flow and effects into Content, and turns each callback from the top bar, content and
 * sheets into a UiIntent. Reading state itself lives in the ViewModel; the screen holds only the
 * list position and the more-sheet state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LongReaderScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    navArgs: LongReaderScreenNavArgs,
    modifier: Modifier = Modifier,
    vm: LongReaderVM = hiltViewModel<LongReaderVM>(),
) {
    /*禁止屏幕录屏*/
    val context = LocalContext.current
    // The safe cast yields null when the composition's context is not an Activity. Both flag calls
    // are then skipped and capture is not blocked.
    val activity = context as? Activity
    // Keyed on Unit, so the flag is set once when the screen enters composition and cleared only
    // when it leaves. Recompositions never toggle it.
    DisposableEffect(Unit) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        onDispose {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
    /*禁止屏幕录屏*/

    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    // This scope is tied to this composition. Sheet hide animations launched on it are cancelled
    // when the screen leaves, and it is also the scope handed to every intent.
    val scope = rememberCoroutineScope()
    // The same paging items feed the chapter list panel inside the bottom bar.
    val items = vm.bookChaptersPagingFlow.collectAsLazyPagingItems()
    /*初始化*/
    LaunchedEffect(Unit) {
        // Keyed on Unit, so initData runs each time the screen enters composition, not on
        // recomposition.
        vm.initData(navArgs)
    }

    // The pinned behaviour keeps the top bar from collapsing; its nested scroll connection is
    // attached to the scaffold below.
    val behavior = TopAppBarDefaults.pinnedScrollBehavior()
    val settingState = vm.settingState
    // Shared by MoreBottomSheet and by both paths that hide it, dismissMoreBottomSheet and the
    // report click, which wait on hide() before clearing the show flag.
    val moreBottomSheetState = rememberModalBottomSheetState()
    // One list state is shared by the content list and the three effects below, which read its
    // scroll offset, first visible index and layout info.
    val lazyListState = rememberLazyListState()
    // Keyed on vm, so effects are collected for as long as this ViewModel instance is in
    // composition; a different instance restarts collection.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(JumpChapterCollector(lazyListState, uiStateHolder))
    }
    /*阅读进度：首个可见章节内的滚动位置*/
    LaunchedEffect(lazyListState) {
        // snapshotFlow emits only when the offset value changes, so the collector sees each new
        // scroll offset within the first visible item, not every frame. It runs in its own effect,
        // so the delays in the effect below never hold it up.
        snapshotFlow { lazyListState.firstVisibleItemScrollOffset }.collect(ReadingProgressCollector(lazyListState, vm, scope))
    }
    /*滑动监听，用于自动上下章*/
    LaunchedEffect(lazyListState) {
        // Collection is sequential, so while one of the 1200 ms delays below runs, newer offsets
        // wait and only the latest is read once it ends.
        snapshotFlow { lazyListState.firstVisibleItemScrollOffset }.collect {
            // An offset of 0 means the first visible item's top is exactly at the top of the
            // viewport, whether the list rests there or passes through it.
            if (it == 0) {
                /*到达第一章*/
                if (lazyListState.firstVisibleItemIndex == 0) {
                    // The flag is raised, held for 1200 ms and lowered again. The true/false pair
                    // always completes before this collector looks at another offset.
                    handleIntent(vm, scope, LongReaderContract.UiIntent.AutoUpperChapter(true))
                    delay(1200)
                    handleIntent(vm, scope, LongReaderContract.UiIntent.AutoUpperChapter(false))
                }
            }
            // totalItemsCount is 0 before the first layout. The check below excludes that case so
            // that index 0 is not taken for the last item.
            val layoutInfo = lazyListState.layoutInfo
            val totalItemsCount = layoutInfo.totalItemsCount
            // Example: with 5 items, firstVisibleItemIndex 4 means the last item has reached the
            // top of the viewport. Unlike the first-item branch, the offset is not checked here.
            // With a single item at offset 0, both branches fire one after the other, taking 2400
            // ms in all.
            if (totalItemsCount != 0 && lazyListState.firstVisibleItemIndex == totalItemsCount - 1) {
                /*到达最后一章*/
                handleIntent(vm, scope, LongReaderContract.UiIntent.AutoNextChapter(true))
                delay(1200)
                handleIntent(vm, scope, LongReaderContract.UiIntent.AutoNextChapter(false))
            }
        }
    }

    // In immersive mode the top bar shows the title; otherwise it shows the bookshelf and more
    // buttons. It darkens only while the bars are shown and the chapter list is open, the same
    // condition under which Content draws its scrim. containerColor follows the reader's
    // background setting.
    AppScaffold(
        modifier = modifier
            .nestedScroll(behavior.nestedScrollConnection),
        topBar = {
            TopBar(
                title = uiState.title,
                onClickMoreButton = {
                    handleIntent(
                        vm,
                        scope,
                        LongReaderContract.UiIntent.ChangeShowMoreBottomSheet(true),
                    )
                },
                onClickBack = {
                    navigator.navigateUp()
                },
                onClickBookshelfText = {
                    /*已在书架中时先弹窗确认删除，否则直接加入书架*/
                    if (uiState.isInBookshelf) {
                        // The dialog is handed to AppDialogManager rather than composed in place,
                        // so each way out (outside tap, confirm, cancel) closes it by calling
                        // AppDialogManager.dismiss itself.
                        AppDialogManager.show {
                            // Confirm sends RemoveFromBookshelf before closing the dialog. Cancel
                            // and an outside tap only close it and change nothing.
                            AlertDialog(
                                onDismissRequest = {
                                    AppDialogManager.dismiss()
                                },
                                text = {
                                    Column {
                                        Text(text = "确定要删除该书籍吗？")
                                        Text(
                                            text = "删除书籍信息将会退出阅读器",
                                            color = MaterialTheme.colorScheme.error
                                        )
                                    }
                                },
                                confirmButton = {
                                    TextButton(
                                        onClick = {
                                            handleIntent(
                                                vm,
                                                scope,
                                                LongReaderContract.UiIntent.RemoveFromBookshelf,
                                            )
                                            AppDialogManager.dismiss()
                                        }
                                    ) {
                                        Text(text = "确定")
                                    }
                                },
                                dismissButton = {
                                    TextButton(
                                        onClick = {
                                            AppDialogManager.dismiss()
                                        }
                                    ) {
                                        Text(text = "取消")
                                    }
                                }
                            )
                        }
                    } else {
                        // When the book is not yet on the shelf it is added at once, with no
                        // confirmation step.
                        handleIntent(
                            vm,
                            scope,
                            LongReaderContract.UiIntent.AddToBookshelf,
                        )
                    }
                },
                showTitle = uiState.isImmersive,
                isInBookshelf = uiState.isInBookshelf,
                showBackground = !uiState.isImmersive && uiState.bottomContent == BottomContent.ChapterList
            )
        },
        containerColor = settingState.backgroundColor
    ) { innerPadding ->
        Content(
            modifier = Modifier
                .padding(innerPadding),
            pagingItems = items,
            onClickPreviousChapter = {
                handleIntent(
                    vm,
                    scope,
                    LongReaderContract.UiIntent.PreviousOrNextChapter(JumpChapterType.UPPER),
                )
            },
            onClickNextChapter = {
                handleIntent(
                    vm,
                    scope,
                    LongReaderContract.UiIntent.PreviousOrNextChapter(JumpChapterType.NEXT),
                )
            },
            preloadChapter = {
                handleIntent(vm, scope, LongReaderContract.UiIntent.PreloadChapter(it))
            },
            settingState = settingState,
            uiState = uiState,
            onCurrentChapterChange = { scrollUp, chapter ->
                handleIntent(
                    vm,
                    scope,
                    LongReaderContract.UiIntent.OnCurrentChapterChange(scrollUp, chapter),
                )
            },
            onClickChapter = {
                handleIntent(vm, scope, LongReaderContract.UiIntent.SelectChapter(it))
            },
            onChapterReadingProgressChange = {},
            isImmersive = uiState.isImmersive,
            onChangeIsImmersive = {
                handleIntent(
                    vm,
                    scope,
                    LongReaderContract.UiIntent.ChangeIsImmersive(!uiState.isImmersive),
                )
            },
            showMoreSheet = uiState.showMoreBottomSheet,
            moreBottomSheetState = moreBottomSheetState,
            onMoreDismissRequest = {
                dismissMoreBottomSheet(scope, moreBottomSheetState, vm)
            },
            onChangeBottomContent = {
                handleIntent(vm, scope, LongReaderContract.UiIntent.ChangeBottomContent(it))
            },
            onSettingChange = {
                settingState.fontSizeUserData.asynchronousSet(it.fontSize)
                settingState.fontLineHeightUserData.asynchronousSet(it.lineHeight)
            },
            onClickReport = {
                /*收起底部菜单后跳转到举报页*/
                scope.launch {
                    // hide() suspends until the sheet animation ends or is cancelled.
                    // invokeOnCompletion runs in both cases, so the report screen is always
                    // opened, even after an interrupted hide.
                    moreBottomSheetState.hide()
                }.invokeOnCompletion {
                    // The show flag is cleared only if the sheet really ended hidden. If the hide
                    // was interrupted and the sheet is still visible, the flag stays set.
                    if (!moreBottomSheetState.isVisible) {
                        handleIntent(vm, scope, LongReaderContract.UiIntent.ChangeShowMoreBottomSheet(false))
                    }
                    // uiState is a delegated local, so reading it here calls the State holder when
                    // the lambda runs. The bookId used is the current one, not the one present
                    // when the lambda was built.
                    navigator.navigate(ReportScreenDestination(uiState.bookId))
                }
            },
            retry = {
                handleIntent(
                    vm,
                    scope,
                    LongReaderContract.UiIntent.Retry,
                )
            },
            lazyListState = lazyListState
        )
    }

}

/**
 * Single path for every intent on this screen: the ready-made intent is wrapped in the lambda
 * sendUiIntent takes, and the caller's scope is passed through unchanged.
 */
internal fun handleIntent(
    vm: LongReaderVM,
    scope: CoroutineScope,
    intent: LongReaderContract.UiIntent,
) {
    vm.sendUiIntent(scope) { intent }
}

/*收起当前显示的底部菜单，并发送对应的 ChangeShowMoreBottomSheet 状态。*/
@OptIn(ExperimentalMaterial3Api::class)
private fun dismissMoreBottomSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    vm: LongReaderVM,
) {
    // The hide animation runs in the composition scope. The completion handler repeats the
    // ChangeShowMoreBottomSheet(false) intent only if the sheet is no longer visible once the
    // animation ends or is cancelled.
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        if (!sheetState.isVisible) {
            handleIntent(vm, scope, LongReaderContract.UiIntent.ChangeShowMoreBottomSheet(false))
        }
    }
    // This line runs straight away, before the hide launched above has finished, so the show flag
    // is cleared without waiting for the animation.
    handleIntent(vm, scope, LongReaderContract.UiIntent.ChangeShowMoreBottomSheet(false))
}

/**
 * Reader body: the retry text on failure, otherwise the loading view, the chapter
 * content with its indicators, the chapter-list scrim, the bottom bar and the
 * more-options sheet.
 */
@Composable
fun Content(
    isImmersive: Boolean,
    showMoreSheet: Boolean,
    moreBottomSheetState: SheetState,
    uiState: LongReaderContract.UiState,
    pagingItems: LazyPagingItems<BookChaptersResp>,
    settingState: SettingState,
    onClickPreviousChapter: () -> Unit,
    onClickNextChapter: () -> Unit,
    preloadChapter: (JumpChapterType) -> Unit,
    onCurrentChapterChange: (Boolean, BookChaptersResp) -> Unit,
    onClickChapter: (BookChaptersResp) -> Unit,
    onChapterReadingProgressChange: (Float) -> Unit,
    onChangeIsImmersive: () -> Unit,
    onMoreDismissRequest: () -> Unit,
    onChangeBottomContent: (BottomContent) -> Unit,
    onSettingChange: (ChangeSettingBean) -> Unit,
    onClickReport: () -> Unit,
    retry: () -> Unit,
    lazyListState: LazyListState,
    modifier: Modifier = Modifier
) {
    // The indicator row is shown when any one of the battery, time or chapter-progress indicators
    // is enabled. With all three off, it collapses away.
    val isEnableIndicator = settingState.enableBatteryIndicator
        || settingState.enableTimeIndicator
        || settingState.enableReadingChapterProgressIndicator

    // Box draws its children in order, so the scrim, bottom bar and more sheet composed later sit
    // on top of the chapter content.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // A failed load replaces everything in this Box with the retry text, including the bottom
        // bar and the more sheet. Tapping the text calls retry.
        if (uiState.loadState == PageLoadState.Failed) {
            AppText(
                text = stringResource(id = R.string.net_work_error_retry),
                modifier = Modifier
                    .align(Alignment.Center)
                    .debounceClick(onClick = { retry() }),
                color = Color.Red,
                fontSize = 12.sp
            )
        } else {
            AnimatedVisibility(
                visible = uiState.loadState == PageLoadState.Loading,
                enter = EnterTransition.None,
                exit = fadeOut() + scaleOut(targetScale = 0.7f)
            ) {
            }

            // The content fades and scales in from 70% once the load state leaves Loading. It has
            // no exit animation, so it disappears at once when a new load starts.
            AnimatedVisibility(
                visible = uiState.loadState != PageLoadState.Loading,
                enter = fadeIn() + scaleIn(initialScale = 0.7f),
                exit = ExitTransition.None
            ) {
                // ContentText takes all height left over through weight(1f). The indicator row
                // keeps its own height at the foot, and the text area shrinks while the row shows.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Font size and line height are applied in sp as stored. With autoPadding on,
                    // fixed 16 dp sides and 12 dp top and bottom are used and the four user
                    // paddings are ignored.
                    ContentText(
                        content = uiState.data,
                        endLoadState = uiState.endLoadState,
                        noMoreEnd = uiState.noMoreEnd,
                        onClickLastChapter = onClickPreviousChapter,
                        onClickNextChapter = onClickNextChapter,
                        preLoadChapter = preloadChapter,
                        onCurrentChapterChange = onCurrentChapterChange,
                        fontSize = settingState.fontSize.sp,
                        fontLineHeight = settingState.fontLineHeight.sp,
                        readingProgress = uiState.readingProgress,
                        isPageFlipMode = settingState.isUsingFlipPage(),
                        isUsingClickFlip = settingState.isUsingClickFlipPage(),
                        isRealSlip = settingState.isUsingVolumeKeyFlip(),
                        flipAnime = settingState.flipAnime,
                        fastChapterChange = settingState.fastChapterChange,
                        onChapterReadingProgressChange = onChapterReadingProgressChange,
                        changeIsImmersive = onChangeIsImmersive,
                        paddingValues = if (settingState.autoPadding)
                            PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
                        else PaddingValues(
                            settingState.leftPadding.dp,
                            settingState.topPadding.dp,
                            settingState.rightPadding.dp,
                            settingState.bottomPadding.dp
                        ),
                        keepScreenOn = settingState.autoPadding,
                        settingState = settingState,
                        lazyListState = lazyListState,
                        modifier = Modifier.weight(1f)
                    )
                    // Expanding and shrinking vertically lets the weighted text area above resize
                    // smoothly when the indicator is switched on or off.
                    AnimatedVisibility(
                        visible = isEnableIndicator,
                        enter = expandVertically(),
                        exit = shrinkVertically()
                    ) {
                        IndicatorContent(settingState = settingState,uiState = uiState)(this)
                    }
                }
            }

            // While the bars are shown and the chapter list is open, a 30% black layer covers the
            // content. No click handler is set on it here.
            if (!isImmersive) {
                if (uiState.bottomContent == BottomContent.ChapterList) {
                    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(
                        alpha = 0.3f
                    )))
                }
            }
            // The bottom bar is aligned to the foot of the Box and slides in and out with
            // immersive mode. Its content value decides which panel sits above the fixed 目录/设置
            // row.
            AnimatedVisibility(
                visible = !isImmersive,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // bookId receives startChapterId and is passed on to ChapterSelectorBottomSheet as
                // currentChapterId.
                BottomBar(
                    items = pagingItems,
                    resp = uiState.bookResp,
                    bookId = uiState.startChapterId,
                    state = settingState,
                    content = uiState.bottomContent,
                    onNextChapter = onClickNextChapter,
                    onPrevChapter = onClickPreviousChapter,
                    onChapterSelected = { bookChaptersResp -> onClickChapter(bookChaptersResp) },
                    onContentSelected = { bottomContent -> onChangeBottomContent(bottomContent) },
                    onSettingChanged = { changeSettingData -> onSettingChange(changeSettingData) }
                )
            }
            // Called on every pass. MoreBottomSheet itself checks showMoreSheet and composes
            // nothing while it is false.
            MoreBottomSheet(
                moreBottomSheetState,
                showMoreSheet,
                onMoreDismissRequest,
                { onClickReport() }
            )
        }
    }
}

// Top bar of the reader screen: a back button, the title,
// and the bookshelf and more buttons.
@Composable
private fun TopBar(
    onClickBack: () -> Unit,
    onClickMoreButton: () -> Unit,
    onClickBookshelfText: () -> Unit,
    title: String,
    showTitle: Boolean,
    isInBookshelf: Boolean,
    showBackground: Boolean,
    modifier: Modifier = Modifier
) {
    // The background is applied before statusBarsPadding, so the translucent layer also covers the
    // status bar inset. The vertical padding applies only to the content below the inset.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(if (showBackground) Color.Black.copy(alpha = 0.3f) else Color.Transparent)
            .statusBarsPadding()
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_back_black),
                contentDescription = "back",
                modifier = Modifier
                    .debounceClick(onClick = onClickBack)
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The title and the bookshelf/more row are driven by showTitle in opposite ways. Once
            // the fades finish, exactly one of them is visible.
            AnimatedVisibility(
                visible = showTitle,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                AppText(
                    text = title,
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
        AnimatedVisibility(
            modifier = Modifier
                .padding(end = 24.dp)
                .align(Alignment.CenterEnd),
            visible = !showTitle,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label only reflects isInBookshelf; whether a tap adds the book or asks to
                // remove it is decided by the caller's onClickBookshelfText.
                AppText(
                    text = if (isInBookshelf) "已加书架" else "加入书架",
                    modifier = Modifier.debounceClick(
                        onClick = onClickBookshelfText
                    ),
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.width(16.dp))
                Image(
                    painter = painterResource(id = MainR.drawable.ic_more),
                    contentDescription = "more",
                    modifier = Modifier
                        .debounceClick(onClick = onClickMoreButton)
                )
            }
        }
    }
}

// The Indicator composable shows the progress percentage, the current time
// and the battery level in a row.
@Composable
fun Indicator(
    modifier: Modifier = Modifier,
    showIcon: Boolean,
    showTime: Boolean,
    showPercent: Boolean,
    progress: Float,
) {
    // Read once here and used by the Unit-keyed effect below, so registration and unregistration
    // both use the context from the first composition.
    val context = LocalContext.current

    // Shows 100 until the first read in the effect below. The MutableIntState itself, not its
    // value, is handed to BatteryLevelReceiver.
    val batteryLevelState = remember { mutableIntStateOf(100) }
    var batteryLevel by batteryLevelState

    // Starts from the current formatted time, then updates on each minute boundary. produceState
    // cancels the endless loop when the composable leaves composition.
    val time by produceState(getFormattedTime()) {
        while (true) {
            // Wait until the start of the next minute
            val minuteInMillis = 60 * 1000L
            // Example: 12345 ms into the current minute, 60000 - 12345 = 47655 ms remain, so the
            // next update lands right on the minute instead of drifting.
            val delayMillis = minuteInMillis - (System.currentTimeMillis() % minuteInMillis)
            delay(delayMillis)
            value = getFormattedTime()
        }
    }

    DisposableEffect(Unit) {
        // 获取BatteryManager服务
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

        // 第一次获取电池电量
        batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        // 创建广播接收器，监听电池状态变化
        val batteryReceiver = BatteryLevelReceiver(batteryManager, batteryLevelState)

        // 在Composition进入时注册广播接收器
        IntentFilter(Intent.ACTION_BATTERY_CHANGED).also {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers
            // the last sent battery intent straight away.
            context.registerReceiver(batteryReceiver, it)
        }
        // 在Composition销毁时注销广播接收器
        onDispose {
            // Pairs with the registration above. Because the effect is keyed on Unit, exactly one
            // receiver is registered per composition of this indicator.
            context.unregisterReceiver(batteryReceiver)
        }
    }

    // SpaceBetween puts the percentage at the start and the time/battery group at the end. When
    // the percentage is hidden, the lone group sits at the start.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showPercent) {
            // toInt truncates toward zero: 0.456 shows as 45% and 0.999 as 99%, so 100% appears
            // only at exactly 1.0.
            AnimatedText(
                text = "${(progress * 100).toInt()}%",
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF9A8C71)
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showTime) {
                AnimatedText(
                    text = time,
                    fontSize = 14.sp,
                    color = Color(0xFF9A8C71),
                )
                // The 9 dp gap exists only when the time is shown, so the battery icon alone has
                // no leading gap.
                Spacer(modifier = Modifier.width(9.dp))
            }

            if (showIcon) {
                Image(
                    painter = if (batteryLevel == 0) painterResource(MainR.drawable.ic_power)
                    else if (batteryLevel in 1..10) painterResource(MainR.drawable.ic_power)
                    else if (batteryLevel in 11..35) painterResource(MainR.drawable.ic_power)
                    else if (batteryLevel in 36..65) painterResource(MainR.drawable.ic_power)
                    else if (batteryLevel in 66..90) painterResource(MainR.drawable.ic_power)
                    else if (batteryLevel in 91..100) painterResource(MainR.drawable.ic_power)
                    else painterResource(MainR.drawable.ic_power),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * 长文阅读器底栏：根据 [content] 展示章节跳转、目录或设置面板，
 * 下方固定显示"目录"与"设置"两个入口。
 */
@Composable
private fun BottomBar(
    items: LazyPagingItems<BookChaptersResp>,
    resp: BookResp?,
    bookId: String,
    state: SettingState,
    content: BottomContent,
    onPrevChapter: () -> Unit,
    onNextChapter: () -> Unit,
    onChapterSelected: (BookChaptersResp) -> Unit,
    onContentSelected: (BottomContent) -> Unit,
    onSettingChanged: (ChangeSettingBean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Tint for the label of whichever of 目录 and 设置 matches the current content.
    val iconTintSelected = Color(0xFFBCA07D)

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Exactly one panel sits above the fixed row. JumpChapter gives the two chapter buttons,
        // while ChapterList and Setting embed the chapter list and the settings sheet.
        when (content) {
            BottomContent.JumpChapter -> {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color(0xFFE8E3CF)
                    )) {
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = Color(0xFFC2BBA7)
                    )

                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        // Both buttons use weight(1f), so they split the row equally around the 22
                        // dp gap inside the 16 dp side padding.
                        Box(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f)
                                .background(
                                    color = Color(0xFFD6D0B4),
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .debounceClick(onClick = onPrevChapter),
                            contentAlignment = Alignment.Center
                        ) {
                            AppText(
                                text = "上一章",
                                color = colorThemeWhiteText,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        Spacer(modifier = Modifier.width(22.dp))

                        Box(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f)
                                .background(
                                    color = Color(0xFFD6D0B4),
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .debounceClick(onClick = onNextChapter),
                            contentAlignment = Alignment.Center
                        ) {
                            AppText(
                                text = "下一章",
                                color = colorThemeWhiteText,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }

            // The chapter list panel marks the chapter whose id equals bookId and reports taps
            // through onChapterSelected.
            BottomContent.ChapterList -> ChapterSelectorBottomSheet(
                pagingItems = items, resp = resp, currentChapterId = bookId, onClickChapter = {
                onChapterSelected(it)
            })

            BottomContent.Setting -> SettingBottomSheet(
                settingState = state,
                onSettingChange = {
                    onSettingChanged(it)
                }
            )
        }
        // The empty click swallows taps so they don't reach the reader content below.
        return@Column Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFE8E3CF))
                .padding(top = 16.dp)
                .debounceClick { },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weighted spacers at both ends centre the two entries, which are kept 184 dp
            // apart.
            Spacer(modifier = Modifier.weight(1f))
            // Only the 目录 column carries the 41 dp bottom padding. Since a Row is as tall as its
            // tallest child, that padding sets the space below both entries.
            Column(
                modifier = Modifier
                    .debounceClick {
                        // The tap always sends its content type, even when that panel is already
                        // shown; what a repeated tap does is left to the receiver of
                        // onContentSelected.
                        onContentSelected(BottomContent.ChapterList)
                    }
                    .padding(bottom = 41.dp), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The unselected chapter icon comes from the businessui resources, the selected
                // one from this module's resources.
                Image(
                    painter = painterResource(if (content == BottomContent.ChapterList) MainR.drawable.ic_chapter_selected else com.syverio.businessui.R.drawable.ic_chapter),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
                AppText(
                    text = "目录",
                    color = if (content == BottomContent.ChapterList) iconTintSelected else colorThemeWhiteText,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.width(184.dp))
            Column(
                modifier = Modifier
                    .debounceClick {
                        onContentSelected(BottomContent.Setting)
                    }, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(if (content == BottomContent.Setting) MainR.drawable.ic_setting_selected else MainR.drawable.ic_setting),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
                AppText(
                    text = "设置",
                    color = if (content == BottomContent.Setting) iconTintSelected else colorThemeWhiteText,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

// Confirmation dialog for removing a book from the shelf.
@Composable
internal fun RemoveBookShelfDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This composable holds no visibility state; it shows whenever the caller composes it, and
    // confirm and dismiss go straight to the caller's callbacks.
    AppAlertDialog(
        confirmButtonStyle = AppButtonStyle(
            textColor = Color.White,
            buttonColor = colorThemeWhiteButtonBG,
        ),
        dismissButtonStyle = AppButtonStyle.CANCEL,
        onConfirm = onConfirm,
        onDismiss = onCancel,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(21.dp))
            AppText(
                text = "移除书架",
                color = colorThemeWhiteText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(14.dp))
            AppText(
                text = "确定要移除书架吗",
                color = colorThemeWhiteText,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(13.dp))
        }
    }
}

// Bottom sheet with the report and feedback entry.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreBottomSheet(
    sheetState: SheetState,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onClickButton: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The sheet exists only while visible is true. When the flag turns false, it leaves
    // composition at once; a hide animation plays only if it was run through sheetState before
    // that.
    if (visible) {
        // The empty dragHandle draws no handle. Swipe or outside-tap dismissal ends in
        // onDismissRequest, which the screen routes to dismissMoreBottomSheet.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
            containerColor = Color(0xFFE8E3CF),
            dragHandle = {}
        ) {
            // The whole content column is one tap target for onClickButton, not just the icon or
            // the label.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .debounceClick(onClick = onClickButton),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Sheet content
                Spacer(Modifier.height(35.dp))
                Image(
                    painter = painterResource(id = MainR.drawable.ic_report),
                    contentDescription = "report"
                )
                Spacer(Modifier.height(19.dp))
                AppText(
                    "举报与反馈",
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(40.dp))
            }
        }
    }
}

// Chapter selector bottom sheet: a header with the book cover, title and author,
// a title line, and a paged list of chapters with a divider at its foot.
@Composable
fun ChapterSelectorBottomSheet(
    pagingItems: LazyPagingItems<BookChaptersResp>,
    resp: BookResp?,
    currentChapterId: String,
    onClickChapter: (BookChaptersResp) -> Unit,
    modifier: Modifier = Modifier
) {
    // heightIn caps the panel at 500 dp. Under that cap, the LazyColumn's weight(1f) gets whatever
    // the header leaves, so a long chapter list scrolls inside rather than growing the panel.
    Column(
        modifier = modifier
            .heightIn(0.dp, 500.dp)
            .background(color = Color(0xFFE8E3CF), RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
    ) {
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(16.dp))
            AsyncImage(
                model = resp?.getImgUrl(),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 80.dp, height = 100.dp)
                    .clip(RoundedCornerShape(4.dp)),
                placeholder = painterResource(id = R.drawable.ic_book_default),
                error = painterResource(id = R.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(12.dp))
            Column {
                AppText(
                    text = resp?.title,
                    color = colorThemeWhiteText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(5.dp))
                AppText(
                    text = "作者：${resp.getAuthorName()}",
                    color = Color(0xFF4F5661),
                    fontSize = 12.sp
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        AppText(
            text = "目录",
            modifier = modifier
                .padding(start = 16.dp),
            color = colorThemeWhiteText,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(15.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            // Row keys come from chapter ids through itemKey, so rows keep their identity when
            // pages are added before them.
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.id ?: -1 }
            ) {
                // Indexing pagingItems, unlike peek, also tells Paging which position is being
                // shown so it can load around it. A null placeholder or a chapter without an id
                // renders nothing.
                pagingItems[it]?.id ?: return@items
                chapterItem(pagingItems[it]!!, onClickChapter, currentChapterId)
            }

            // One footer item follows the chapters, chosen by the append load state:
            // ChapterLoadingItem while loading, chapterErrorItem on failure, and
            // chapterNotLoadingItem otherwise.
            when (pagingItems.loadState.append) {
                is LoadState.Loading -> {
                    item { ChapterLoadingItem() } // 添加加载中样式的 item
                }
                is LoadState.Error -> {
                    item {
                        chapterErrorItem(pagingItems)
                    } // 添加加载错误样式的 item
                }
                is LoadState.NotLoading -> {
                    item {
                        chapterNotLoadingItem(pagingItems)
                    }
                }
            }
        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFC2BBA7)
        )
    }
}

/**
 * Font size and spacing panel. The highlighted labels are kept locally and seeded once from
 * settingState. Each tap updates a highlight and reports a ChangeSettingBean built by
 * returnNewSettingData, which the screen writes back to the user data.
 */
@Composable
fun SettingBottomSheet(
    settingState: SettingState,
    onSettingChange: (ChangeSettingBean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The four selectable sizes. Index 1, size 18, is the fallback both in the effect below and in
    // returnNewSettingData.
    val fontSizes: List<Float> = listOf(16f, 18f, 20f, 24f)
    // A label's index is also the line height code passed on: 0 小, 1 适中, 2 大, matched against
    // LineHeightType.code in returnNewSettingData.
    val linePaddings: List<String> = listOf("小", "适中", "大")
    // -1 means no label is highlighted, which is the state for the first frame until the effect
    // below runs.
    val selectFontSizeLabelIndex = remember {
        mutableIntStateOf(-1)
    }
    val selectLinePaddingLabelIndex = remember {
        mutableIntStateOf(-1)
    }

    LaunchedEffect(Unit) {
        // Example: a stored size of 22 is not in the list, so indexOf gives -1 and 18 is
        // highlighted, while settingState.fontSize stays 22.
        selectFontSizeLabelIndex.intValue = fontSizes.indexOf(settingState.fontSize)
        if (selectFontSizeLabelIndex.intValue < 0) {
            selectFontSizeLabelIndex.intValue = 1
        }
        // The match uses the stored fontSize, even when it fell back above. Only an exact value
        // counts: at 18 that is 33.12 for 小 or 47.16 for 大. Any other value shows as 适中.
        val lineHeightIndex: Int = when (settingState.fontLineHeight) {
            settingState.fontSize * 0.84f + settingState.fontSize -> {
                0
            }

            settingState.fontSize * 1.62f + settingState.fontSize -> {
                2
            }

            else -> {
                1
            }
        }
        // Keyed on Unit, this sync runs once per showing of the panel; later taps update the
        // highlights directly instead.
        selectLinePaddingLabelIndex.intValue = lineHeightIndex
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFE8E3CF)).debounceClick {
                // consumes taps on the sheet background
            },
    ) {
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFC2BBA7))
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Spacer(modifier = Modifier.width(21.dp))
            AppText(
                text = "字体",
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.width(33.dp))
            LazyRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(21.dp)
            ) {
                // Each label shows its size as a whole number, so 16f shows as 16.
                items(count = fontSizes.size, itemContent = { index ->
                    AppText(
                        text = fontSizes[index].toInt().toString(),
                        color = if (selectFontSizeLabelIndex.intValue == index) colorThemeSelectedText else colorThemeWhiteText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.debounceClick {
                            // Tapping the size that is already highlighted returns early, so no
                            // repeated setting is reported.
                            if (selectFontSizeLabelIndex.intValue == index) {
                                return@debounceClick
                            }
                            // Example: with 大 highlighted, tapping 20 reports fontSize 20 and
                            // lineHeight 20 × 1.62 + 20 = 52.4.
                            selectFontSizeLabelIndex.intValue = index
                            // The line height is recomputed for the new size with the highlighted
                            // spacing.
                            returnNewSettingData(fontSizes, onSettingChange, index, selectLinePaddingLabelIndex.intValue)
                        }
                    )
                })
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Spacer(modifier = Modifier.width(21.dp))
            AppText(
                text = "间距",
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.width(33.dp))
            LazyRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(21.dp)
            ) {
                // The three spacing labels share the index scheme above, so a tapped index goes
                // out unchanged as the line height code.
                items(count = linePaddings.size, itemContent = { index ->
                    AppText(
                        text = linePaddings[index],
                        color = if (selectLinePaddingLabelIndex.intValue == index) colorThemeSelectedText else colorThemeWhiteText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.debounceClick {
                            // Tapping the spacing that is already highlighted returns early, as
                            // with font sizes.
                            if (selectLinePaddingLabelIndex.intValue == index) {
                                return@debounceClick
                            }
                            // Example: with 16 highlighted, tapping 小 reports lineHeight 16 × 0.84
                            // + 16 = 29.44. If no size is highlighted yet (-1),
                            // returnNewSettingData uses 18 instead.
                            selectLinePaddingLabelIndex.intValue = index
                            // Line height follows the highlighted font size; the multipliers are
                            // the ones returnNewSettingData uses and the effect above decodes.
                            returnNewSettingData(fontSizes, onSettingChange, selectFontSizeLabelIndex.intValue, index)
                        }
                    )
                })
            }
        }
    }
}

// Reports the chosen font size together with a line height derived from it.
// An unknown font size index falls back to the second entry, an unknown line height code to Medium.
internal fun returnNewSettingData(
    fontSizeList: List<Float>,
    onSettingChange: (ChangeSettingBean) -> Unit,
    selectLineFontSizeIndex: Int,
    lineHeightCode: Int
) {
    // getOrNull turns an out-of-range index such as -1 into null. The fallback then reads element
    // 1 directly, so the list needs at least two entries.
    val fontSize = fontSizeList.getOrNull(selectLineFontSizeIndex) ?: fontSizeList[1]
    // lineHeightCode is matched on LineHeightType.code, not on the enum's ordinal.
    val lineHeight = when (LineHeightType.entries.firstOrNull { it.code == lineHeightCode }
        ?: LineHeightType.Medium) {
        // Each multiplier is added on top of the font size itself, so the line height is (1 + m)
        // times it: 18 at Medium gives 18 × 1.2 + 18 = 39.6.
        LineHeightType.Small -> 0.84f
        LineHeightType.Medium -> 1.2f
        LineHeightType.Large -> 1.62f
    }
    // Here the product is m × fontSize, while SettingBottomSheet computes fontSize × m. Float
    // multiplication gives the same result either way round, so a value written here with the same
    // size matches that check exactly.
    onSettingChange(
        ChangeSettingBean(
            fontSize = fontSize,
            lineHeight = lineHeight * fontSize + fontSize
        )
    )
}
