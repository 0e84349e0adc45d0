package com.syverio.main.reader.long_

import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.syverio.design.dialog.AppDialogManager
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.main.longReader.BottomContent
import com.syverio.main.longReader.LongReaderContract
import com.syverio.main.longReader.LongReaderVM
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.main.destinations.ReportScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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
    val activity = context as? Activity
    // FLAG_SECURE is set once when the screen enters composition and cleared when it leaves. If
    // the context is not an Activity, no flag is set at all.
    DisposableEffect(Unit) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        onDispose {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
    /*禁止屏幕录屏*/

    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val items = vm.bookChaptersPagingFlow.collectAsLazyPagingItems()
    /*初始化*/
    LaunchedEffect(Unit) {
        vm.initData(navArgs)
    }

    val behavior = TopAppBarDefaults.pinnedScrollBehavior()
    val settingState = vm.settingState
    val moreBottomSheetState = rememberModalBottomSheetState()
    val lazyListState = rememberLazyListState()
    // Keyed on vm, so the effect collector starts again only if a different view model instance is
    // supplied.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { uiEffect ->
            when (uiEffect) {
                is LongReaderContract.UiEffect.ScrollToChapter -> {
                    // uiState is read through its delegate here, so the lookup uses the chapter
                    // list current at the time the effect arrives. An id that is not in the list
                    // gives -1, and no scroll happens.
                    val targetIndex = uiState.bookChapters.indexOfFirst { it.id == uiEffect.bookChapterId }
                    if (targetIndex >= 0) {
                        lazyListState.scrollToItem(targetIndex)
                    }
                }

                LongReaderContract.UiEffect.ScrollToCurrent -> {
                    lazyListState.scrollToItem(uiState.currentChapterIndex)
                }
            }
        }
    }
    /*滑动监听，用于自动上下章*/
    LaunchedEffect(lazyListState) {
        // snapshotFlow emits only when the offset changes. An offset of 0 means the first visible
        // item's top is aligned with the viewport.
        snapshotFlow { lazyListState.firstVisibleItemScrollOffset }.collect {
            if (it == 0) {
                /*到达第一章*/
                if (lazyListState.firstVisibleItemIndex == 0) {
                    // The flag stays true for 1200 ms and is then reset. The collector is
                    // suspended during the delay, so the next offset value is handled only after
                    // both intents have been sent.
                    handleIntent(vm, scope, LongReaderContract.UiIntent.AutoUpperChapter(true))
                    delay(1200)
                    handleIntent(vm, scope, LongReaderContract.UiIntent.AutoUpperChapter(false))
                }
            }
            // This check runs on every offset change, not only at offset 0. With a single item,
            // index 0 is both first and last, so the upper-chapter pair and then the next-chapter
            // pair are sent in turn.
            val layoutInfo = lazyListState.layoutInfo
            val totalItemsCount = layoutInfo.totalItemsCount
            // On an empty list, totalItemsCount - 1 is -1, and the count check skips the
            // comparison.
            if (totalItemsCount != 0 && lazyListState.firstVisibleItemIndex == totalItemsCount - 1) {
                /*到达最后一章*/
                handleIntent(vm, scope, LongReaderContract.UiIntent.AutoNextChapter(true))
                delay(1200)
                handleIntent(vm, scope, LongReaderContract.UiIntent.AutoNextChapter(false))
            }
        }
    }

    AppScaffold(
        modifier = modifier
            .nestedScroll(behavior.nestedScrollConnection),
        topBar = {
            TopBar(
                title = uiState.title,
                onMore = {
                    handleIntent(
                        vm,
                        scope,
                        LongReaderContract.UiIntent.ChangeShowMoreBottomSheet(true),
                    )
                },
                onBack = {
                    navigator.navigateUp()
                },
                onAddToBookshelf = {
                    /*已在书架中时先弹窗确认删除，否则直接加入书架*/
                    if (uiState.isInBookshelf) {
                        // Both branches send the same AddToBookshelf intent. The dialog only adds
                        // a confirmation step when the book is already on the shelf.
                        AppDialogManager.show {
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
                                                LongReaderContract.UiIntent.AddToBookshelf,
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
                        handleIntent(
                            vm,
                            scope,
                            LongReaderContract.UiIntent.AddToBookshelf,
                        )
                    }
                },
                immersive = uiState.isImmersive,
                inBookshelf = uiState.isInBookshelf,
                chapterListVisible = !uiState.isImmersive && uiState.bottomContent == BottomContent.ChapterList
            )
        },
        containerColor = settingState.backgroundColor
    ) { innerPadding ->
        Content(
            modifier = Modifier
                .padding(innerPadding),
            items = items,
            onPreviousChapter = {
                handleIntent(
                    vm,
                    scope,
                    LongReaderContract.UiIntent.PreviousOrNextChapter(JumpChapterType.UPPER),
                )
            },
            onNextChapter = {
                handleIntent(
                    vm,
                    scope,
                    LongReaderContract.UiIntent.PreviousOrNextChapter(JumpChapterType.NEXT),
                )
            },
            onPreloadChapter = {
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
            onSelectChapter = {
                handleIntent(vm, scope, LongReaderContract.UiIntent.SelectChapter(it))
            },
            onFloatChange = {},
            immersive = uiState.isImmersive,
            onToggleImmersive = {
                handleIntent(
                    vm,
                    scope,
                    LongReaderContract.UiIntent.ChangeIsImmersive(!uiState.isImmersive),
                )
            },
            showMoreBottomSheet = uiState.showMoreBottomSheet,
            moreBottomSheetState = moreBottomSheetState,
            onDismissMoreSheet = {
                dismissMoreBottomSheet(scope, moreBottomSheetState, vm)
            },
            onBottomContentChange = {
                handleIntent(vm, scope, LongReaderContract.UiIntent.ChangeBottomContent(it))
            },
            onSettingChange = {
                settingState.fontSizeUserData.asynchronousSet(it.fontSize)
                settingState.fontLineHeightUserData.asynchronousSet(it.lineHeight)
            },
            onReport = {
                /*收起底部菜单后跳转到举报页*/
                scope.launch {
                    // Navigation waits in the completion handler, so it runs after the hide
                    // animation finishes or is cancelled.
                    moreBottomSheetState.hide()
                }.invokeOnCompletion {
                    // The show flag is cleared only if the sheet actually ended up hidden. The
                    // report screen is opened either way.
                    if (!moreBottomSheetState.isVisible) {
                        handleIntent(vm, scope, LongReaderContract.UiIntent.ChangeShowMoreBottomSheet(false))
                    }
                    navigator.navigate(ReportScreenDestination(uiState.bookId))
                }
            },
            onRetry = {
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
 * Every UI callback routes through here, so intents are sent using the composition-bound scope and
 * are cancelled with it.
 */
private fun handleIntent(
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
    // The hide animation runs asynchronously. The completion handler clears the flag again only if
    // the sheet really ended up hidden.
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        if (!sheetState.isVisible) {
            handleIntent(vm, scope, LongReaderContract.UiIntent.ChangeShowMoreBottomSheet(false))
        }
    }
    // This runs right away, without waiting for the hide job, so the state flag is false before
    // the animation has finished.
    handleIntent(vm, scope, LongReaderContract.UiIntent.ChangeShowMoreBottomSheet(false))
}
