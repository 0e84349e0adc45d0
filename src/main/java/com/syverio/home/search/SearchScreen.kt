/*
 * Builds the search screen: a search bar in the top bar, and below it either the search history or
 * a three-tab pager of results, plus an album dialog. Every user action becomes a UiIntent sent to
 * SearchVM, and the screen reads the result back from the VM's uiStateFlow. Each tab searches
 * lazily: a tab click or a settled pager page sends OnSearch only while that tab's isSearch flag
 * is false. Three scroll states handed to the pages send LoadNext intents once their last item is
 * shown. SearchEffectCollector, given the external navigator, collects the VM's effects. The other
 * composables draw the bar, the history chips, the tab labels and the result cards.
 */
package com.syverio.home.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.businessui.dialog.PictureAlbumDialog
import com.syverio.common.util.formatDateStringDirect
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.design.modifier.debounceClick
import com.syverio.design.textfield.NoPaddingTextField
import com.syverio.design.theme.color10
import com.syverio.design.theme.color8B
import com.syverio.design.theme.colorThemeWhiteBG
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.home.search.SearchContract.UiIntent
import com.syverio.model.book.BookResp
import com.syverio.model.book.getImgUrl
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.model.video.VideoCollectionResp
import com.syverio.model.video.VideoCollectionType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Holds all screen state that must outlive recomposition (pager, three scroll states, focus
 * requester, auto-focus flag) and passes the same instances to both the top bar and the tab pages.
 */
@Composable
fun SearchScreen(
    initialTab: String = "短故事",
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    vm: SearchVM = hiltViewModel(),
) {
    // collectAsState yields a State rather than its value, so the lambdas and effects below read
    // uiState.value when they run, not a value captured at composition.
    val uiState = vm.uiStateFlow.collectAsState()
    // Tab scroll animations launched in this scope stop when the screen leaves composition. It is
    // also the scope handed to every sendUiIntent call.
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on vm, so collection restarts only if a different view model instance is supplied;
    // otherwise it runs for as long as the screen is composed.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(SearchEffectCollector(appExternalNavigator))
    }

    // Tab order fixes the page index. Pages 0, 1 and 2 are paired below with isSearchBook and
    // OnSearch(type = 2), isSearchVideo and type 1, and isSearchImage and type 0.
    val tabs = listOf("短故事", "短剧", "美图")
    // indexOf gives -1 for an unknown initialTab and coerceIn turns that into page 0; the third
    // label, for instance, gives 2.
    val pagerState = rememberPagerState(
        initialPage = tabs.indexOf(initialTab).coerceIn(0, tabs.size - 1),
        pageCount = { tabs.size }
    )
    // Moves the pager when the state's selectedTabIndex changes. It does nothing while the user is
    // dragging the pager, so a state change cannot fight an ongoing swipe, and nothing when the
    // index already matches the current page.
    LaunchedEffect(key1 = uiState.value.selectedTabIndex) {
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        if (uiState.value.selectedTabIndex != pagerState.currentPage) {
            pagerState.animateScrollToPage(uiState.value.selectedTabIndex)
        }
    }
    // currentPage changes for every page a swipe or animation passes. debounce(200) waits until it
    // has held for 200 ms, so only the page the pager settles on can start a search.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .debounce(200)
            .collect { page ->
                // An empty query searches nothing, as with the search button; so opening the
                // screen keeps the history.
                if (uiState.value.query.isEmpty()) return@collect
                // Same page-to-type mapping as the tab click handler and the history chips. The
                // isSearch flag keeps a tab that already holds results from searching again on
                // each visit.
                when (page) {
                    0 -> {
                        if (!uiState.value.isSearchBook)
                            vm.sendUiIntent(scope) { UiIntent.OnSearch(type = 2) }
                    }

                    1 -> {
                        if (!uiState.value.isSearchVideo)
                            vm.sendUiIntent(scope) { UiIntent.OnSearch(type = 1) }
                    }

                    2 -> {
                        if (!uiState.value.isSearchImage)
                            vm.sendUiIntent(scope) { UiIntent.OnSearch(type = 0) }
                    }
                }
            }
    }
    // One scroll state per result kind, so each tab keeps its own position and its own load-more
    // trigger.
    val stateList = rememberLazyListState()
    val stateGrid = rememberLazyGridState()
    val bookState = rememberLazyGridState()
    // Sends LoadNextImage when the last laid-out item is visible. distinctUntilChanged lets the
    // check run only when the last visible index changes. With 20 items, reaching index 19 sends
    // it once, and nothing more is sent until new items arrive and the index moves. An empty list
    // yields null, which never equals -1, so nothing loads.
    LaunchedEffect(stateList) {
        snapshotFlow {
            stateList.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }
            .distinctUntilChanged()
            .collect { lastIndex ->
                if (lastIndex == stateList.layoutInfo.totalItemsCount - 1) {
                    vm.sendUiIntent(scope) { UiIntent.LoadNextImage }
                }
            }
    }
    // Same rule for the stateGrid results, sending LoadNextVideo.
    LaunchedEffect(stateGrid) {
        snapshotFlow {
            stateGrid.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }
            .distinctUntilChanged()
            .collect { lastIndex ->
                if (lastIndex == stateGrid.layoutInfo.totalItemsCount - 1) {
                    vm.sendUiIntent(scope) { UiIntent.LoadNextVideo }
                }
            }
    }
    // Same rule for bookState, sending LoadNextBook.
    LaunchedEffect(bookState) {
        snapshotFlow {
            bookState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }
            .distinctUntilChanged()
            .collect { lastIndex ->
                if (lastIndex == bookState.layoutInfo.totalItemsCount - 1) {
                    vm.sendUiIntent(scope) { UiIntent.LoadNextBook }
                }
            }
    }
    // rememberSaveable keeps this flag through configuration changes and restored instance state,
    // so the field is not focused again after, say, a rotation. The holder itself goes to
    // SearchScreenContent, so both places share one flag.
    val hasAutoShowState = rememberSaveable {
        mutableStateOf(false)
    }
    var hasAutoShowSoftwareKeyBoard by hasAutoShowState
    // Focus the search field once, shortly after the screen is first shown
    LaunchedEffect(Unit) {
        if (hasAutoShowSoftwareKeyBoard) return@LaunchedEffect

        // The first wait gives the field time to be laid out and attached to focusRequester before
        // focus is requested.
        delay(300)
        focusRequester.requestFocus()
        // The flag is set only after a second wait. If the effect is cancelled before then, the
        // flag stays false and a later first composition tries again.
        delay(300)
        hasAutoShowSoftwareKeyBoard = true
    }
    // The top bar is a composable lambda returned by SearchScreenContent and invoked at once. It
    // receives the same focus, scroll, pager and flag instances as the body.
    AppScaffold(containerColor = colorThemeWhiteBG, topBar = {
        SearchScreenContent(
            focusRequester,
            vm,
            scope,
            uiState,
            focusManager,
            keyboardController,
            stateList,
            stateGrid,
            bookState,
            hasAutoShowState,
            navigator,
            pagerState
        )()
    }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(top = 19.dp)
        ) {
            // Read once here so every branch below works on the same state value within this
            // recomposition.
            val state = uiState.value
            // The history shows while showSearchHistory is set, as in the book store's search;
            // else tabs and pager appear when queryState is set. The album dialog sits outside
            // this check so it can show without them.
            if (state.showSearchHistory) {
                // With history mode on but an empty list, this column draws nothing: neither the
                // history block nor the tabs.
                if (state.searchHistory.isNotEmpty()) {
                    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            AppText(text = "搜索历史", color = colorThemeWhiteText, fontSize = 16.sp)
                            // Both the "完成" text and the delete icon flip delete mode.
                            if (state.isDeleteMode) {
                                AppText(
                                    text = "完成",
                                    color = Color(0xFF898E97),
                                    fontSize = 14.sp,
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .debounceClick { handleIntent(vm, scope, UiIntent.ChangeDeleteMode) }
                                )
                            } else {
                                Image(
                                    painter = painterResource(com.syverio.home.R.drawable.ic_delete),
                                    contentDescription = "删除",
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .debounceClick { handleIntent(vm, scope, UiIntent.ChangeDeleteMode) }
                                )
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                        // Chips wrap onto new lines, spaced 16 dp across and 8 dp down.
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each chip gets the current delete mode. In delete mode its body
                            // ignores taps, and only its close icon sends DeleteHistory. A normal
                            // tap sends OnValueChange, ClearSearchData and OnSearch in that order,
                            // taking the type from the current page by the same mapping as the
                            // pager effect.
                            state.searchHistory.forEach { history ->
                                SearchHistoryItem(
                                    text = history,
                                    isDeleteMode = state.isDeleteMode,
                                    onClick = {
                                        // Searches the entry on the current tab, as the search button does.
                                        clearFocusAndHideKeyboard(focusManager, keyboardController)
                                        handleIntent(vm, scope, UiIntent.OnValueChange(history))
                                        handleIntent(vm, scope, UiIntent.ClearSearchData)
                                        val type = when (pagerState.currentPage) { 0 -> 2; 1 -> 1; else -> 0 }
                                        handleIntent(vm, scope, UiIntent.OnSearch(type))
                                    },
                                    onDelete = { handleIntent(vm, scope, UiIntent.DeleteHistory(history)) }
                                )
                            }
                        }
                    }
                }
            } else if (state.queryState) {

                // The tab row is shown only when queryState is set, and it sits above the pager
                // rather than inside it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A tap starts the page animation and, in the same handler, sends that tab's
                    // search if its isSearch flag is false. when (tab) matches by label, so branch
                    // order does not matter. After its 200 ms wait the pager effect may see the
                    // same page, and it checks the same flag.
                    tabs.forEachIndexed { index, tab ->
                        TabItem(
                            label = tab,
                            selected = pagerState.currentPage == index,
                            onClick = {
                                scope.launch {
                                    // Launched in the scope because animateScrollToPage suspends
                                    // and a click handler cannot.
                                    pagerState.animateScrollToPage(index)
                                }
                                when (tab) {
                                    tabs[0] -> {
                                        if (!uiState.value.isSearchBook) {
                                            vm.sendUiIntent(scope) { UiIntent.OnSearch(type = 2) }
                                        }
                                    }

                                    tabs[2] -> {
                                        if (!uiState.value.isSearchImage) {
                                            vm.sendUiIntent(scope) { UiIntent.OnSearch(type = 0) }
                                        }
                                    }

                                    tabs[1] -> {
                                        if (!uiState.value.isSearchVideo) {
                                            vm.sendUiIntent(scope) { UiIntent.OnSearch(type = 1) }
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
                // SearchScreenTabContent returns a lambda that is called with the pager scope and
                // page index for each page. Every page gets the same tabs list, scroll states and
                // view model.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth(),
                ) { page ->
                    SearchScreenTabContent(
                        tabs,
                        stateList,
                        uiState,
                        vm,
                        scope,
                        stateGrid,
                        appExternalNavigator,
                        bookState
                    )(this, page)
                }
            }
            // Composed outside the history/results branch and shown or hidden by
            // isShowAlbumDialog. Dismissing sends OnShowAlbumDialog(false) to the view model
            // rather than changing local state.
            PictureAlbumDialog(
                show = state.isShowAlbumDialog,
                id = state.showAlbumId ?: "",
                onSelect = appExternalNavigator::navigateToImagePreview,
                onToLogin = {
                    appExternalNavigator.navigateToLogin(
                        JumpLoginConfig(
                            JumpLoginSrc.Main, JumpLoginDst.Main,
                            backToSaveState = true
                        )
                    )
                },
                onDismiss = {
                    vm.sendUiIntent(scope) { UiIntent.OnShowAlbumDialog(isShow = false) }
                }
            )
        }
    }
}

/**
 * clearFocus(true) forces focus off even a field that would refuse to give it up, then the
 * keyboard is hidden. When no controller is available it is null, and only the focus step runs.
 */
internal fun clearFocusAndHideKeyboard(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) {
    focusManager.clearFocus(true)
    keyboardController?.hide()
}

/**
 * Wraps an already built intent in the lambda form that sendUiIntent takes, so click handlers can
 * pass intents directly.
 */
internal fun handleIntent(vm: SearchVM, scope: CoroutineScope, intent: UiIntent) {
    vm.sendUiIntent(scope) { intent }
}

/**
 * Stateless bar: the caller owns the query and receives every edit through onValueChange. The
 * keyboard's Search action and the 64 dp button both call onSearch. focusRequester is attached to
 * the text field so the caller can focus it.
 */
@Composable
internal fun SearchBar(
    query: String,
    focusRequester: FocusRequester,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier.debounceClick { onBack() }
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the field container whatever width is left after the 16 dp edges, the
        // back icon, the 8 dp gaps and the 64 dp button.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(Color(0xFFFAFAFA), RoundedCornerShape(8.dp))
                .padding(horizontal = 13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorThemeWhiteText2),
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Container colours match the row background and every indicator colour is
            // transparent, so the field shows no underline. singleLine together with
            // ImeAction.Search makes the keyboard offer a Search key, which calls onSearch.
            NoPaddingTextField(
                value = query,
                onValueChange = onValueChange,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .weight(1f)
                    .fillMaxHeight(),
                textStyle = TextStyle(
                    color = colorThemeWhiteText, fontSize = 14.sp
                ),
                placeholder = {
                    AppText(
                        text = "请输入搜索内容",
                        color = colorThemeWhiteText2,
                        fontSize = 14.sp
                    )
                },
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color(0xFFFAFAFA),
                    unfocusedContainerColor = Color(0xFFFAFAFA),
                    disabledContainerColor = Color(0xFFFAFAFA),
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                singleLine = true
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Box(
            modifier = Modifier
                .width(64.dp)
                .fillMaxHeight()
                .background(colorThemeWhiteButtonBG, RoundedCornerShape(8.dp))
                .debounceClick { onSearch() }
        ) {
            AppText(
                text = "搜索",
                modifier = Modifier.align(Alignment.Center),
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Chip for one history entry. The body uses plain clickable and calls onClick only when
 * isDeleteMode is false. In delete mode a close icon is added, and only that icon's debounced
 * click calls onDelete.
 */
@Composable
private fun SearchHistoryItem(
    text: String,
    isDeleteMode: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(
                Color(0xFFFAFAFA),
                RoundedCornerShape(8.dp)
            )
            .defaultMinSize(minHeight = 26.dp)
            .padding(horizontal = 10.dp, vertical = 4.dp)
            .clickable {
                if (!isDeleteMode) {
                    onClick()
                }
            }, verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            text = text,
            color = colorThemeWhiteText,
            fontSize = 12.sp,
        )
        if (isDeleteMode) {
            Spacer(modifier = Modifier.width(4.dp))
            Image(
                painter = painterResource(R.drawable.ic_close_black),
                contentDescription = "删除",
                modifier = Modifier.debounceClick {
                    onDelete()
                }
            )
        }
    }
}

/**
 * Selected tabs use color10, 20 sp and medium weight; the others use color8B, 16 sp and normal
 * weight. The whole column is one debounced click target.
 */
@Composable
fun TabItem(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.debounceClick { onClick() }, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            text = label,
            color = if (selected) color10 else color8B,
            fontSize = if (selected) 20.sp else 16.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
        )
        Spacer(modifier = Modifier.height(3.dp))
        // The 12×6 dp box is laid out for every tab, so the indicator slot takes space whether or
        // not it is filled. Only the selected tab draws the rounded bar inside it.
        Box(
            modifier = Modifier
                .height(6.dp)
                .width(12.dp)
        ) {
            if (selected) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorThemeWhiteButtonBG, RoundedCornerShape(14.dp))
                )
            }
        }
    }
}

/**
 * Row of fixed 72 dp height: a 55 dp cover cropped to fill that height, then the title and a
 * description cut to two lines with an ellipsis.
 */
@Composable
private fun BookItem(
    bookResp: BookResp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = Modifier
            .height(72.dp)
            .padding(horizontal = 12.dp)
            .debounceClick { onClick() }, verticalAlignment = Alignment.Top
    ) {
        // The same default cover is used while loading and on failure, so loading and failed
        // covers look alike.
        val errorImage = painterResource(R.drawable.ic_book_default)
        AsyncImage(
            model = bookResp.getImgUrl(),
            contentDescription = null, modifier = Modifier
                .fillMaxHeight()
                .width(55.dp)
                .clip(RoundedCornerShape(4.dp)),
            placeholder = errorImage,
            error = errorImage,
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp)
        ) {
            AppText(
                text = bookResp.title,
                modifier = Modifier.padding(top = 5.dp),
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            AppText(
                text = bookResp.description,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                color = Color(0xFFA8A8A8),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * Card for one collection: cover, title and a subtitle whose form depends on collectionType.
 * onCovered is handed to VisibilityAwareBox as its onVisible callback with a margin of 0f. Tapping
 * passes the item to onClick.
 */
@Composable
private fun CollectionItem(
    modifier: Modifier = Modifier,
    item: VideoCollectionResp,
    onCovered: () -> Unit,
    onClick: (VideoCollectionResp) -> Unit
) {
    VisibilityAwareBox(
        modifier,
        margin = 0f,
        onVisible = onCovered) {
        Column(
            modifier = Modifier.debounceClick { onClick(item) }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(145.dp)
            ) {
                AsyncImage(
                    model = item.coverUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                )
                // Only COLLECTION_VIDEO items get the small video badge in the cover's top-right
                // corner.
                if (item.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp, top = 8.dp)
                            .size(16.dp)
                            .align(Alignment.TopEnd)
                            .background(Color.Black.copy(0.5f), RoundedCornerShape(4.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(com.syverio.home.R.drawable.ic_video),
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            AppText(
                color = colorThemeWhiteText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                text = item.title,
                letterSpacing = (-0.3).sp,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Video collections join the first tag name, or nothing, with the count: itemNumber 12
            // and no tag gives " · 12 集". Other types show the count with a p suffix, such as
            // "12p".
            AppText(
                color = colorThemeWhiteText2,
                fontSize = 10.sp,
                fontWeight = FontWeight.W400,
                text = if (item.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
                    val name = item.auto?.tagClassifications?.firstOrNull()?.name
                    "${name ?: ""} · ${item.itemNumber} 集"
                } else {
                    "${item.itemNumber}p"
                },
                letterSpacing = (-0.3).sp,
            )
        }
    }
}

/**
 * Full-size image card in three layers. The cover is marked as the haze source, and a 90 dp strip
 * at the bottom blurs that same cover through hazeEffect. The title and formatted date are drawn
 * over the blur.
 */
@Composable
internal fun ImageItem(modifier: Modifier = Modifier, resp: VideoCollectionDetailResp) {
    val hazeState = rememberHazeState()
    Box(modifier = modifier) {
        AsyncImage(
            model = resp.coverUrl,
            contentDescription = resp.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(hazeState),
            contentScale = ContentScale.Crop
        )
        val hazeStyle = HazeStyle(
            tint = HazeTint(Color.Black.copy(alpha = 0.2f)), // 设置你想要的蒙层颜色和透明度
            blurRadius = 24.dp // 设置模糊半径
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .align(Alignment.BottomStart)
                .clip(RoundedCornerShape(16.dp))
                .hazeEffect(state = hazeState, style = hazeStyle) {
                    // verticalGradient varies the blur strength along the strip's height instead
                    // of applying it evenly.
                    progressive = HazeProgressive.verticalGradient()
                }
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 17.dp)
                .align(Alignment.BottomStart)
        ) {
            AppText(
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 34.sp,
                text = resp.title
            )
            Spacer(modifier = Modifier.height(4.dp))
            // When createdAt is null, formatting is skipped and null is passed as the text.
            AppText(
                color = Color.White,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                text = resp.createdAt?.let { it.formatDateStringDirect() })
        }
    }
}

/**
 * Same layering as ImageItem, with an 84 dp strip, half the blur radius and smaller text.
 */
@Composable
internal fun VideoItem(
    modifier: Modifier = Modifier, resp: VideoCollectionDetailResp
) {
    val hazeState = rememberHazeState()
    Box(modifier = modifier) {
        AsyncImage(
            model = resp.coverUrl, contentDescription = resp.title, modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(hazeState), contentScale = ContentScale.Crop
        )
        val hazeStyle = HazeStyle(
            tint = HazeTint(Color.Black.copy(alpha = 0.2f)), // 设置你想要的蒙层颜色和透明度
            blurRadius = 12.dp // 设置模糊半径
        )
        // Only the bottom corners are rounded, matching the cover's 16 dp corners where the strip
        // meets the card edge; the top edge stays square.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(84.dp)
                .clip(RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp))
                .hazeEffect(state = hazeState, style = hazeStyle) {
                    progressive = HazeProgressive.verticalGradient()
                })
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 33.dp, end = 10.dp, bottom = 10.dp)
                .fillMaxWidth()
                .align(Alignment.BottomStart)
        ) {
            AppText(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                text = resp.title ?: ""
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Joins the first tag name, or nothing, with the count: an item with no tag and
            // itemNumber 5 reads ".5集".
            AppText(
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 17.sp,
                text = (resp.auto?.tagClassifications?.firstOrNull()?.name ?: "") + ".${resp.itemNumber}集"
            )
        }
    }
}
