/*
 * Builds the search screen: a top search bar, and a body that shows either past queries or a
 * two-column staggered grid of results with a paging footer. SearchScreen collects the view
 * model's UI state and passes slices of it down. User actions become SearchContract.UiIntent
 * values sent through sendUiIntent on a remembered coroutine scope, and one-off effects are
 * collected and handed to SearchEffectCollector. A saveable flag makes the keyboard auto-focus
 * happen once per saved screen state and also decides whether back leaves the screen. Paging is
 * driven from composition: cards near the end of the list ask for the next page, and the footer
 * follows the load state.
 */
package com.syverio.book_store.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.book_store.R
import com.syverio.businessui.R as BusinessUiR
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd
import com.syverio.design.modifier.debounceClick
import com.syverio.design.textfield.NoPaddingTextField
import com.syverio.design.theme.colorThemeWhiteBG
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen entry point: reads state from SearchVM, turns every user action into an intent, and picks
 * the history or results body from uiState.showSearchHistory.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: SearchVM = hiltViewModel()
) {
    // The State holder is kept alongside the delegated value because SearchHistoryItems is handed
    // the holder itself rather than a snapshot of uiState.
    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    val scope = rememberCoroutineScope()

    /**请求 FocusManager 和 softwareKeyController*/
    val softwareKeyboardRequester = remember { FocusRequester() }
    // Both objects come from composition locals, and the keyboard controller can be null, which is
    // why hiding it uses a safe call everywhere in this file.
    val focusManager = LocalFocusManager.current
    val softwareKeyController =
        LocalSoftwareKeyboardController.current

    /**隐藏键盘*/
    fun clearFocusAndHideKeyboard() {
        // Passing true forces the focus to be cleared, so the text field gives up focus before the
        // keyboard is hidden.
        focusManager.clearFocus(true)
        softwareKeyController?.hide()
    }

    // Wraps the intent in a lambda for sendUiIntent using this screen's scope; the top-level
    // handleIntent below does the same for helpers that receive vm and scope as parameters.
    fun handleIntent(intent: SearchContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    /**通过 LaunchedEffect 去处理 vm 的 effect*/
    LaunchedEffect(vm) {
        // Keyed on vm, so collection restarts only if the view model instance changes, and it is
        // cancelled when the screen leaves composition.
        vm.uiEffectFlow.collect(SearchEffectCollector(appExternalNavigator))
    }

    /**SearchResultItem 相关数据*/
    val lazyStaggeredGridState = rememberLazyStaggeredGridState()

    // Saved with rememberSaveable, so once set, the auto-focus below is skipped when the screen is
    // recreated from saved state.
    val hasAutoShowSoftwareKeyBoard = rememberSaveable {
        mutableStateOf(false)
    }

    // Runs once per entry into composition: wait 300 ms, focus the search field, wait another 300
    // ms, then set the flag. If the screen leaves before the first delay ends, the effect is
    // cancelled, focus is never requested and the flag stays false.
    LaunchedEffect(Unit) {
        if (hasAutoShowSoftwareKeyBoard.value) {
            return@LaunchedEffect
        }
        delay(300L)
        softwareKeyboardRequester.requestFocus()
        delay(300L)
        hasAutoShowSoftwareKeyBoard.value = true
    }

    AppScaffold(
        containerColor = colorThemeWhiteBG,
        topBar = {
            // 搜索框
            SearchBar(
                query = uiState.query,
                requester = softwareKeyboardRequester,
                onValueChange = { text ->
                    handleIntent(SearchContract.UiIntent.OnValueChange(text))
                },
                onSearch = {
                    clearFocusAndHideKeyboard()
                    if (uiState.query.isNotBlank()) {
                        // Order matters here: the keyboard is hidden first, then the search intent
                        // is sent and the grid jumps back to the first item so new results are not
                        // shown at the old scroll offset. scrollToItem is a suspend call, so it
                        // runs on the remembered scope.
                        handleIntent(SearchContract.UiIntent.OnSearch)
                        scope.launch { lazyStaggeredGridState.scrollToItem(0) }
                        // Tracking happens only for non-blank queries; a query of only spaces
                        // takes the else branch and reopens the history instead of searching.
                        TrackManager.getInstance()
                            .track(CountType.Action, "search", "search_click")
                    } else {
                        // 搜索框为空提显示搜索历史
                        handleIntent(SearchContract.UiIntent.ChangeShowHistory(true))
                    }
                },
                onBack = {
                    if (hasAutoShowSoftwareKeyBoard.value) {
                        clearFocusAndHideKeyboard()
                        navigator.navigateUp()
                    } else {
                        scope.launch {
                            delay(300L)
                            hasAutoShowSoftwareKeyBoard.value = true
                        }
                    }

                },
                modifier = modifier
                    .statusBarsPadding()
                    .padding(top = 6.dp)
            )
        },
    ) { innerPadding ->
        if (uiState.showSearchHistory) {
            // In history mode with an empty history list, nothing is drawn in the body at all.
            if (uiState.searchHistory.isNotEmpty()) {
                // 展示搜索历史
                Column(
                    modifier = modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(top = 24.dp)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AppText(
                            text = "搜索历史",
                            color = colorThemeWhiteText,
                            fontSize = 16.sp,
                            modifier = Modifier.align(Alignment.TopStart)
                        )
                        // In delete mode the header shows a text button and otherwise a delete
                        // icon; both send the same ChangeDeleteMode toggle, so the intent flips
                        // the mode either way.
                        if (uiState.isDeleteMode) {
                            AppText(
                                text = "完成",
                                color = Color(0xFF898E97),
                                fontSize = 14.sp,
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .debounceClick {
                                        handleIntent(SearchContract.UiIntent.ChangeDeleteMode)
                                    }
                            )
                        } else {
                            Image(
                                painter = painterResource(R.drawable.ic_delete),
                                contentDescription = "删除",
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .debounceClick {
                                        handleIntent(SearchContract.UiIntent.ChangeDeleteMode)
                                    }
                            )
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The chips get the State holder plus the same focus manager, keyboard
                        // controller, vm and scope used by this screen.
                        SearchHistoryItems(
                            uiStateHolder,
                            focusManager,
                            softwareKeyController,
                            vm,
                            scope
                        )
                    }
                }
            }
        } else {
            // 展示搜索结果
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(top = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The heading uses uiState.queryState, a separate field from uiState.query that
                // feeds the text field, wrapped in quotes with the query span in the highlight
                // color.
                AppText(
                    text = buildAnnotatedString {
                        append("“")
                        withStyle(SpanStyle(color = colorThemeWhiteTextSpecial)) {
                            append(uiState.queryState)
                        }
                        append("”的相关作品")
                    },
                    color = colorThemeWhiteText,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .padding(start = 16.dp)
                )
                // This map is remembered inside the results branch, so it is dropped whenever the
                // history body is shown and starts empty again when results return. Each card
                // receives it as imageHeightMap.
                val photoViewState = remember {
                    mutableStateMapOf<String, Int>()
                }
                LazyVerticalStaggeredGrid(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .padding(horizontal = 16.dp),
                    state = lazyStaggeredGridState,
                    columns = StaggeredGridCells.Fixed(2),
                    verticalItemSpacing = 10.dp,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keys join index and bookId, for example "3_abc". A null bookId gives
                    // "3_null", which stays unique because the index is part of the key. getOrNull
                    // keeps the key lambda from throwing if it is asked about an index past the
                    // current list.
                    items(
                        count = uiState.searchData.size,
                        key = {
                            "${it}_${uiState.searchData.getOrNull(it)?.bookId}"
                        }
                    ) { index ->
                        SearchResultItem(
                            index,
                            uiState,
                            photoViewState,
                            appExternalNavigator,
                            vm,
                            scope
                        )
                    }

                    // After the result cards, exactly one full-width footer item is added for the
                    // Success, Loading or Failed load state.
                    when (uiState.loadState) {
                        PageLoadState.Success -> {
                            item(span = StaggeredGridItemSpan.FullLine) {
                                SuccessItem(uiState)
                            }
                        }

                        PageLoadState.Loading -> {
                            item(span = StaggeredGridItemSpan.FullLine) {
                                LoadingItem()
                            }
                        }

                        PageLoadState.Failed -> {
                            item(span = StaggeredGridItemSpan.FullLine) {
                                FailedItem(vm, scope)
                            }
                        }


                    }
                }
            }
        }
    }
}

/**
 * Stateless search bar: the text shown is whatever query is passed in, and edits go out through
 * onValueChange. Both the keyboard's Search action and the right-hand button call the same
 * onSearch.
 */
@Composable
private fun SearchBar(
    query: String,
    requester: FocusRequester,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(16.dp))
        Image(
            painter = painterResource(BusinessUiR.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier.debounceClick { onBack() }
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the input box take whatever width is left after the back icon, the
        // spacers and the 76 dp button.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(Color(0xFFFAFAFA), RoundedCornerShape(8.dp))
                .padding(horizontal = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 搜索图标
            Image(
                painter = painterResource(BusinessUiR.drawable.ic_search),
                modifier = Modifier.size(16.dp),
                contentDescription = null,
            )
            Spacer(Modifier.width(8.dp))

            // 真正的输入框
            val textStyle = TextStyle(
                fontSize = 14.sp,
                color = colorThemeWhiteText
            )

            // Container colors match the box's background and indicators are transparent, so the
            // text field blends into the rounded gray box instead of drawing its own underline.
            val colors = TextFieldDefaults.colors(
                focusedContainerColor = Color(0xFFFAFAFA),
                unfocusedContainerColor = Color(0xFFFAFAFA),
                disabledContainerColor = Color(0xFFFAFAFA),
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )

            // Setting the IME action to Search is what makes the keyboard's action key fire the
            // onSearch in keyboardActions below.
            val keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Search
            )

            val keyboardActions = KeyboardActions(
                onSearch = { onSearch() }
            )

            // The focusRequester modifier ties this field to the requester SearchScreen focuses in
            // its auto-focus effect.
            NoPaddingTextField(
                modifier = Modifier
                    .focusRequester(requester)
                    .weight(1f)
                    .fillMaxHeight(),
                value = query,
                onValueChange = onValueChange,
                textStyle = textStyle,
                placeholder = {
                    AppText(
                        text = "搜索",
                        color = colorThemeWhiteText,
                        fontSize = 14.sp
                    )
                },
                singleLine = true,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                colors = colors,
            )
        }
        Spacer(Modifier.width(16.dp))
        // Fixed 76 dp wide search button. It calls the same onSearch as the keyboard action, so
        // both paths hide the keyboard and run the same blank-query check.
        Box(
            modifier = Modifier
                .width(76.dp)
                .fillMaxHeight()
                .background(
                    color = colorThemeWhiteButtonBG,
                    shape = RoundedCornerShape(8.dp)
                )
                .debounceClick { onSearch() },
            contentAlignment = Alignment.TopStart
        ) {
            AppText(
                text = "搜索",
                color = colorThemeWhiteText,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * One history chip. In delete mode a tap on the chip is ignored and only the close icon acts,
 * calling onDelete.
 */
@Composable
internal fun SearchHistoryItem(
    text: String,
    showDelete: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .background(Color(0xFFFAFAFA), RoundedCornerShape(8.dp))
            .defaultMinSize(minHeight = 26.dp)
            .padding(horizontal = 10.dp, vertical = 4.dp)
            .clickable(onClick = { if (!showDelete) onClick() }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(text, color = colorThemeWhiteText, fontSize = 12.sp)
        if (showDelete) {
            Spacer(Modifier.width(4.dp))
            Image(
                painter = painterResource(BusinessUiR.drawable.ic_close_black),
                contentDescription = "删除",
                modifier = Modifier.debounceClick { onDelete() }
            )
        }
    }
}

/**
 * Empty-result placeholder, shown by SuccessItem when a search returns no items, pushed 180 dp
 * down from the top of the footer.
 */
@Composable
private fun EmptyState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 180.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(BusinessUiR.drawable.ic_empty),
            contentDescription = null
        )
        Spacer(Modifier.height(10.dp))
        AppText(
            text = "暂无数据",
            color = Color(0xFF939391),
            fontSize = 14.sp
        )
    }
}

/**
 * Top-level version of the screen's intent helper, for composables that are handed vm and scope
 * instead of closing over them.
 */
internal fun handleIntent(vm: SearchVM, scope: CoroutineScope, intent: SearchContract.UiIntent) {
    vm.sendUiIntent(scope) { intent }
}

/**隐藏键盘*/
internal fun clearFocusAndHideKeyboard(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) {
    // Same two steps as the local helper in SearchScreen, with the focus manager and keyboard
    // controller passed in; a null controller skips the hide step.
    focusManager.clearFocus(true)
    keyboardController?.hide()
}

/**
 * One result card. Composing one of the last two cards asks for the next page until the end is
 * reached.
 */
@Composable
private fun SearchResultItem(
    index: Int,
    uiState: SearchContract.UiState,
    imageHeightMap: SnapshotStateMap<String, Int>,
    appExternalNavigator: IAppExternalNavigator,
    vm: SearchVM,
    scope: CoroutineScope
) {
    // index comes from the grid's item count for uiState.searchData, so it is in range for the
    // state this card was composed with.
    val item = uiState.searchData[index]
    SearchBookItem(
        item = item,
        imageHeightMap = imageHeightMap,
        appExternalNavigator = appExternalNavigator,
        likeChange = uiState.likeBookChangeList.contains(item.bookId ?: ""),
        vm = vm,
        scope = scope
    )
    // The threshold is size minus 2. With 20 results, composing card 18 or 19 sends LoadNextPage;
    // with a single result, card 0 already meets it. The intent is sent every time one of these
    // cards is composed while endReached is false.
    if (!uiState.endReached && index >= uiState.searchData.size - 1 - 1) {
        handleIntent(vm, scope, SearchContract.UiIntent.LoadNextPage)
    }
}

/**
 * Footer once a page has loaded: nothing found shows the empty state, the last page the end text.
 */
@Composable
private fun SuccessItem(uiState: SearchContract.UiState) {
    // An empty list shows the empty state even when endReached is true. A non-empty list that can
    // still page shows no footer at all.
    if (uiState.searchData.isEmpty()) {
        EmptyState()
    } else if (uiState.endReached) {
        ReachEnd()
    }
}

@Composable
private fun LoadingItem() {
    // Full-width spinner footer while uiState.loadState is Loading.
    Loading()
}

@Composable
private fun FailedItem(vm: SearchVM, scope: CoroutineScope) {
    // The retry button sends SearchContract.UiIntent.Retry through the shared helper with the
    // screen's vm and scope.
    LoadError(onClickRetry = { handleIntent(vm, scope, SearchContract.UiIntent.Retry) })
}
