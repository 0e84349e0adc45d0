/*
 * Shows the books for one audience type and second category, from the navigation arguments, as a
 * paged two-column staggered grid with pull-to-refresh. The screen collects the view model's UI
 * state and builds the paging flow once per set of arguments. It then hands the items, the set of
 * changed likes, a book-click handler and an intent sender to the content. The content reads the
 * pager's refresh and append states to drive the refresh spinner and to pick at most one footer.
 * One remembered map of cover heights is handed to every grid item.
 */
package com.syverio.book_store.classification.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.syverio.book_store.classification.result.ClassificationContract.UiIntent
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Root-graph destination that wires the view model, the paging flow and navigation into the
 * scaffold and grid below. It keeps no layout state of its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Destination<RootGraph>
@Composable
fun ClassificationResultScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    navArgs: ClassificationResultNavArgs,
    modifier: Modifier = Modifier,
    vm: ClassificationResultVM = hiltViewModel()
) {
    // Collected as Compose state, so a change to likeBookChangeList recomposes the grid with the
    // new set.
    val state by vm.uiStateFlow.collectAsState()
    // Tied to this composition, so intents sent through it run only while the screen is shown.
    val scope = rememberCoroutineScope()
    // Remembered, so a recomposition keeps the same paging flow instead of building a new Pager.
    val items: LazyPagingItems<BookResp> =
        remember(vm, navArgs.bookAudienceType, navArgs.secondCategoryCode) {
            // The remember is keyed on vm and both arguments, so changing the audience type or
            // category code builds a fresh flow and restarts paging from its first page.
            vm.getClassificationResultPagingFlow(
                navArgs.bookAudienceType,
                navArgs.secondCategoryCode
            )
        }.collectAsLazyPagingItems()

    // The intent is wrapped in a lambda because sendUiIntent takes an intent producer together
    // with the scope it launches in.
    fun handleIntent(intent: UiIntent) = vm.sendUiIntent(scope) { intent }

    // The collector stays active until vm changes, and each effect it receives is dropped.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { }
    }
    // The same modifier goes to both the top bar and the content. A book with a null bookId is
    // sent to the detail navigation as an empty string.
    AppScaffold(
        topBar = { TopBar(navArgs.secondCategory, { navigator.navigateUp() }, modifier) },
        containerColor = colorThemeWhiteBG
    ) { paddingValues ->
        ResultContent(
            pagingItems = items,
            likeBookChangeList = state.likeBookChangeList,
            onClickBook = { book -> appExternalNavigator.navigateToBookDetail(book.bookId ?: "") },
            handleIntent = { intent -> handleIntent(intent) },
            modifier = modifier.padding(paddingValues)
        )
    }
}

/**
 * Lays out the refreshable grid. It turns the pager's load states into the spinner and the footer,
 * and user actions into paging calls and view-model intents.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResultContent(
    pagingItems: LazyPagingItems<BookResp>,
    likeBookChangeList: Set<String>,
    onClickBook: (BookResp) -> Unit,
    handleIntent: (UiIntent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only a full reload shows the pull spinner. Loading the next page shows the loading footer
    // instead.
    val isRefreshing =
        pagingItems.loadState.refresh is LoadState.Loading
    // The pager is reloaded first, and then the view model is told through a Refresh intent.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = {
            pagingItems.refresh()
            handleIntent(UiIntent.Refresh)
        },
        modifier = modifier.fillMaxSize()
    ) {
        // Two fixed columns, so each full-line footer below spans exactly these two.
        val columns = StaggeredGridCells.Fixed(2)
        // Measured cover heights keyed by bookId, shared by every item. Remembered inside the
        // refresh box, so they survive pull-to-refresh and are lost only when this content leaves
        // composition.
        val imageHeightMap = remember { mutableStateMapOf<String, Int>() }
        LazyVerticalStaggeredGrid(
            columns = columns,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(
                top = 8.dp
            ),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // One entry per loaded item, keyed by bookId so items keep their state across reloads.
            // A null bookId becomes the key -1. For each index a ClassificationResultBookItem is
            // built and its invoke is called with that index.
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.bookId ?: -1 },
            ) { index ->
                with(
                    ClassificationResultBookItem(
                        pagingItems = pagingItems,
                        likeBookChangeList = likeBookChangeList,
                        imageHeightMap = imageHeightMap,
                        onClickBook = onClickBook,
                        handleIntent = handleIntent
                    )
                ) { invoke(index) }
            }
            // After the items comes at most one footer, chosen by the append state. Each footer
            // spans both columns.
            when (pagingItems.loadState.append) {
                is LoadState.Loading -> {
                    // The next page is being fetched.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        LoadingFooter()
                    }
                }
                is LoadState.Error -> {
                    // Appending the next page failed, so the retry reloads that page.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        ErrorFooter(pagingItems)
                    }
                }
                is LoadState.NotLoading -> {
                    // Idle before the first page and between pages; the end footer waits for the
                    // last page. A failed first page offers its retry instead.
                    if (pagingItems.loadState.refresh is LoadState.Error) {
                        // Example: the first load fails, so refresh is Error while append stays
                        // NotLoading. Without this branch no footer would appear and no retry
                        // would be offered.
                        item(span = StaggeredGridItemSpan.FullLine) {
                            ErrorFooter(pagingItems)
                        }
                    } else if (pagingItems.loadState.append.endOfPaginationReached) {
                        // Example: the first page comes back empty with no further pages. Refresh
                        // is NotLoading, append has reached the end and itemCount is 0, so
                        // EndFooter shows the empty state.
                        item(span = StaggeredGridItemSpan.FullLine) {
                            EndFooter(pagingItems)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The back icon sits at the top start and the title is centred over the full width, so the title
 * stays centred whatever the icon's size.
 */
@Composable
private fun TopBar(
    secondCategory: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(vertical = 10.dp)
    ) {
        Image(
            painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp)
                .debounceClick { onBack() }
        )
        // The title is the second category name passed in through the navigation arguments.
        AppText(
            text = secondCategory,
            modifier = Modifier.align(Alignment.TopCenter),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Shared inside the module. The 180 dp top padding pushes the centred icon and text down inside
 * whatever space the footer gets.
 */
@Composable
internal fun EmptyState() {
    Column(
        modifier = Modifier.fillMaxSize().padding(top = 180.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(com.syverio.businessui.R.drawable.ic_empty),
            null
        )
        Spacer(Modifier.height(10.dp))
        // Fixed grey text, not taken from the theme colours.
        AppText(
            "暂无数据",
            color = Color(0xFF939391),
            fontSize = 14.sp
        )
    }

}

/**
 * Delegates to the shared Loading indicator.
 */
@Composable
private fun LoadingFooter() {
    Loading()
}

/**
 * A failed page: the retry reloads the page that failed.
 */
@Composable
private fun ErrorFooter(pagingItems: LazyPagingItems<BookResp>) {
    LoadError(onClickRetry = { pagingItems.retry() })
}

/**
 * Nothing more to load: an empty result shows the empty state, otherwise the end-of-list text.
 */
@Composable
private fun EndFooter(pagingItems: LazyPagingItems<BookResp>) {
    // itemCount counts only the items loaded so far. That is why zero here means an empty result
    // once paging has reached its end.
    if (pagingItems.itemCount == 0) EmptyState() else ReachEnd()
}
