/*
 * Builds a book detail page from a view model's UI state and its paged chapter flow. On first
 * composition it asks the view model to fetch the book named in the navigation arguments, then
 * switches on the load state to show a spinner, a network-error message or the loaded page. The
 * loaded page has header and action rows, a bottom bar pinned over the list, and a modal chapter
 * sheet. Taps return to the view model as UI intents through one remembered coroutine scope.
 * Reading opens through the external navigator with a chapter taken from the shared paging items,
 * and whether the sheet shows is read from view-model state rather than kept locally.
 */
package com.syverio.main.bookdetail

import com.syverio.main.nav.MainHomeGraph
import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import com.syverio.businessui.R
import com.syverio.common.util.AppToaster
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.main.bookdetail.BookDetailContract.UiIntent
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.launch

/**
 * Route entry for the detail page: the navigators handle leaving the screen, and the view model
 * owns all data and flags, so the composable only reads state and forwards events.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Destination<MainHomeGraph>
@Composable
fun BookDetailScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    navArgs: BookDetailScreenNavArgs,
    modifier: Modifier = Modifier,
    vm: BookDetailVM = hiltViewModel(),
) {
    // Keyed on Unit, so this runs once each time the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) { vm.fetchData(navArgs.bookId) }

    // The State holder is kept alongside the delegated value because BookDetailActionRow receives
    // the holder itself and reads it on its own.
    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    val scope = rememberCoroutineScope()
    // One LazyPagingItems instance feeds both the read button and the chapter sheet, so both see
    // the same loaded pages.
    val chaptersItems = vm.bookChaptersPagingFlow.collectAsLazyPagingItems()

    // Every user action on this screen goes through here, wrapped in a lambda and sent with the
    // screen's coroutine scope.
    fun handleIntent(intent: UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // -----文字溢出相关
    var isTextOverflowing by remember { mutableStateOf(false) }
    // The state object, not its value, is handed to BookDetailHeader, and the effect below
    // restarts whenever its value changes.
    val textLayoutResultState = remember {
        mutableStateOf<TextLayoutResult?>(null)
    }
    val textLayoutResult = textLayoutResultState.value

    // Skipping the partial state means the sheet is either fully expanded or hidden.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Each new layout result recomputes the overflow flag. For example, 5 lines gives
    // lastLineIndex 4 and overflow is true because 5 > 4; 3 lines whose last line is ellipsized
    // also give true; 4 lines with no ellipsis give false.
    LaunchedEffect(textLayoutResult) {
        // The value is null until the header has laid out its text at least once, so there is
        // nothing to measure yet.
        if (textLayoutResult == null) return@LaunchedEffect

        // 获取最后一行Index
        val lastLineIndex = textLayoutResult.lineCount - 1
        isTextOverflowing =
            textLayoutResult.isLineEllipsized(lastLineIndex) || textLayoutResult.lineCount > 4
    }


    // The content Box lets the bottom bar and the sheet overlay the list instead of taking part in
    // its layout.
    AppScaffold(
        modifier = modifier,

        topBar = {
            TopBar(
                onBack = { navigator.navigateUp() },
            )
        },

        containerColor = Color(0xFFFAFAFA),
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
            ) {
                // Only three load states are handled, and each one replaces the whole content
                // area.
                when (uiState.loadState) {
                    PageLoadState.Loading -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }

                    // The failure branch shows the error string only; nothing on this branch
                    // triggers a refetch.
                    PageLoadState.Failed -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            AppText(text = stringResource(R.string.net_work_error_retry))
                        }
                    }

                    // The list, the bottom bar and the sheet are composed only once the detail has
                    // loaded.
                    PageLoadState.Success -> {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The header gets the current uiState snapshot together with the
                            // overflow flag computed above, and the view model and scope so it can
                            // send its own events.
                            item { BookDetailHeader(uiState, textLayoutResultState, isTextOverflowing, vm, scope) }
                            // BookDetailActionRow returns a function that is applied at once to
                            // this list's scope, so the rows it adds join the same LazyColumn.
                            BookDetailActionRow(vm, scope, uiStateHolder)(this)
                        }

                        val inBookshelf = uiState.isInBookshelf
                        val showBottomSheet = uiState.showBottomSheet
                        // Used to cap the chapter list at 80% of the screen height; for example,
                        // an 800dp screen gives 640dp.
                        val screenHeight = LocalConfiguration.current.screenHeightDp.dp
                        // Falls back to 0 when the detail or its count is absent, so the sheet
                        // title then shows zero chapters.
                        val chaptersCount = uiState.bookDetail?.chapterCount ?: 0


                        // Composed after the list and aligned to the bottom, so it draws on top of
                        // the list's last rows.
                        BottomBar(
                            inBookshelf = inBookshelf,
                            onClickAddToBookshelfButton = {
                                handleIntent(UiIntent.AddToBookshelf)
                            },
                            onClickRead = {
                                when (val item = chaptersItems.itemSnapshotList.firstOrNull()) {
                                    // itemSnapshotList holds only chapters already loaded, so a
                                    // null first entry, from no load yet or an unloaded
                                    // placeholder, shows a toast instead of navigating.
                                    null -> AppToaster.showShort("未获取到章节数据")
                                    else -> externalNavigator.navigateToLongReader(item)
                                }
                            },
                            modifier = Modifier.align(Alignment.BottomCenter),
                        )


                        // <editor-fold desc="目录Bottom Sheet">
                        ChaptersBottomSheet(
                            pagingItems = chaptersItems,
                            chapterCount = chaptersCount,
                            sheetState = bottomSheetState,
                            showBottomSheet = showBottomSheet,
                            onDismissRequest = {
                                handleIntent(UiIntent.ChangeShowBottomSheet(false))
                            },
                            onClick = { resp ->
                                scope.launch { bottomSheetState.hide() }.invokeOnCompletion {
                                    // invokeOnCompletion runs after the hide animation finishes or
                                    // is cancelled. The flag is cleared only if the sheet really
                                    // is hidden, which keeps view-model state matching what is on
                                    // screen.
                                    if (!bottomSheetState.isVisible) {
                                        handleIntent(UiIntent.ChangeShowBottomSheet(false))
                                    }

                                    // Navigation to the tapped chapter happens whether or not the
                                    // hide finished.
                                    externalNavigator.navigateToLongReader(resp)
                                }
                            },
                            modifier = Modifier.height(screenHeight * 0.8f)
                        )
                        // </editor-fold>

                    }
                }

            }
        }
    )
}

/**
 * A full-width bar below the status bar holding a single back icon at the start edge;
 * debounceClick guards the back action.
 */
@Composable
private fun TopBar(onBack: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(vertical = 10.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_back_black),
            contentDescription = "back",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .debounceClick(onClick = onBack),
        )
    }
}


/**
 * The add-to-bookshelf button is shown only while the book is not in the bookshelf and shrinks
 * horizontally as it leaves. The read button is the only weighted child, so it takes all remaining
 * width whether or not the add button is present.
 */
@Composable
private fun BottomBar(
    inBookshelf: Boolean,
    onClickAddToBookshelfButton: () -> Unit,
    onClickRead: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is set before navigationBarsPadding, so the white fill extends behind the
    // system navigation bar while the buttons stay above it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(top = 8.dp, bottom = 18.dp)
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // 当前书未入书架
        AnimatedVisibility(
            visible = !inBookshelf,
            exit = shrinkHorizontally()
        ) {
            // Fixed 129x54dp size, so only the read button grows or shrinks with the screen width.
            Row(
                modifier = Modifier
                    .size(width = 129.dp, height = 54.dp)
                    .background(color = Color(0xFFFAFAFA), shape = RoundedCornerShape(10.dp))
                    .debounceClick(onClick = onClickAddToBookshelfButton),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_bookshelf),
                    contentDescription = "加入书架",
                )

                Spacer(modifier = Modifier.width(7.5.dp))
                AppText(
                    text = "加入书架",
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // 开始阅读
        Row(
            modifier = Modifier
                .height(54.dp)
                .weight(0.5f)
                .background(color = colorThemeWhiteButtonBG, shape = RoundedCornerShape(10.dp))
                .debounceClick(onClick = onClickRead),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_read),
                contentDescription = "开始阅读",
            )
            Spacer(modifier = Modifier.width(5.dp))
            AppText(
                text = "开始阅读",
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * The sheet is composed only while showBottomSheet is true, so hiding it means the caller must
 * clear that flag. The modifier is applied to the inner chapter list, not to the sheet, which is
 * how the caller's height cap limits the list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChaptersBottomSheet(
    pagingItems: LazyPagingItems<BookChaptersResp>,
    chapterCount: Int,
    sheetState: SheetState,
    showBottomSheet: Boolean,
    onDismissRequest: () -> Unit,
    onClick: (BookChaptersResp) -> Unit,
    modifier: Modifier = Modifier
) {
    if (showBottomSheet) {
        // An empty dragHandle removes the default handle, and the header row below takes its place
        // at the top.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
            containerColor = Color.White,
            dragHandle = {},
        ) {
            // 空点击，拦截点击事件
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .debounceClick(onClick = {})
            ) {
                Spacer(modifier = Modifier.height(27.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_chapter),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    AppText(
                        text = "目录 ${chapterCount}章",
                        color = colorThemeWhiteText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The weighted spacer pushes the collapse icon to the end edge of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // The collapse icon calls onDismissRequest directly without hiding sheetState
                    // first, so the sheet leaves only when the caller turns showBottomSheet off.
                    Image(
                        painter = painterResource(id = R.drawable.ic_expand),
                        contentDescription = "收起",
                        modifier = Modifier
                            .size(12.dp)
                            .debounceClick(onClick = { onDismissRequest() }),
                        colorFilter = ColorFilter.tint(Color.Black),
                    )
                }
                Spacer(modifier = Modifier.height(34.dp))
                // This is where the caller's modifier, including the height cap, is applied.
                LazyColumn(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Chapters with a null id are keyed as -1. Reading pagingItems[index] also
                    // tells Paging which index is being viewed, which is what drives loading of
                    // later pages.
                    items(
                        count = pagingItems.itemCount,
                        key = pagingItems.itemKey { it.id ?: -1 },
                    ) { index ->
                        pagingItems[index]?.let { chapter ->
                            ChapterItem(chapter = chapter, onClick = onClick)
                        }
                    }

                    // A footer row reflects the append load state: a spinner while the next page
                    // loads, a tappable retry message on error, and a trailing spacer when idle.
                    when (pagingItems.loadState.append) {
                        is LoadState.Loading -> item {
                            CircularProgressIndicator()
                        }

                        is LoadState.Error -> item {
                            // Tapping calls pagingItems.retry(), which repeats the failed load.
                            AppText(
                                text = stringResource(R.string.net_work_error_retry),
                                modifier = Modifier.debounceClick(onClick = { pagingItems.retry() })
                            )
                        }

                        is LoadState.NotLoading -> item {
                            // The spacer is added only when chapters exist, so the last chapter
                            // can scroll clear of the navigation bar.
                            if (pagingItems.itemCount > 0) {
                                Spacer(modifier = Modifier.navigationBarsPadding())
                            }
                        }
                    }
                }
            }
        }
    }
}




/**
 * Previews the top bar alone on a 300x400dp day-mode canvas with a no-op back action.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter", "UnrememberedMutableState")
@Preview(
    heightDp = 400,
    widthDp = 300,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = Devices.DEFAULT,
)
@Composable
private fun TopBarPreview() {
    TopBar(
        onBack = {},
    )
}

/**
 * inBookshelf is false, so the preview shows both the add button and the read button.
 */
@Preview(name = "底部栏", device = Devices.DEFAULT)
@Composable
private fun BottomBarPreview() {
    BottomBar(
        inBookshelf = false,
        onClickAddToBookshelfButton = {},
        onClickRead = {}
    )
}
