/*
 * Shows the paged books for one second-level category in a two-column staggered grid, with a back
 * bar, pull-to-refresh and a footer that follows the load state. The screen asks the view model
 * for a paging flow built from the navigation arguments, collects it into LazyPagingItems and
 * passes it to ResultContent together with the liked-book set from the UI state. Taps on a book go
 * to the external navigator, while refresh intents go through handleIntent to the view model on
 * the screen's coroutine scope. Inside the grid, one remembered map of cover heights is shared by
 * every item cell.
 */
package com.syverio.home.classification.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.syverio.businessui.R
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.ReachEnd
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.home.HomeGraph
import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

@Destination<HomeGraph>(navArgs = ClassificationResultNavArgs::class)
@Composable
fun ClassificationResultScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    navArgs: ClassificationResultNavArgs,
    modifier: Modifier = Modifier,
    vm: ClassificationResultVM = hiltViewModel(),
) {
    // Any new UI state from the view model recomposes the screen, which is how a changed
    // likeBookChangeList reaches every item cell.
    val uiState by vm.uiStateFlow.collectAsState()
    // The scope is bound to this composition, so intents sent through it are cancelled once the
    // screen leaves composition.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // The paged query depends only on the audience type and the secondCategoryCode from the
    // navigation arguments. The secondCategory string is used only as the title.
    val bookPagingItems: LazyPagingItems<BookResp> = vm
        .getClassificationResultPagingFlow(
            bookAudienceType = navArgs.bookAudienceType,
            tagCode = navArgs.secondCategoryCode
        )
        .collectAsLazyPagingItems()

    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { }
    }

    AppScaffold(
        topBar = {
            TopBar(
                secondCategory = navArgs.secondCategory,
                onClickBack = remember(navigator) { { navigator.navigateUp() } },
                modifier = modifier,
            )
        },
        containerColor = colorThemeWhiteBG,
    ) { innerPadding ->
        BoxWithConstraints(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize(),
        ) {
            // maxHeight is the height left after the scaffold's inner padding. The empty and error
            // footers use it to fill exactly the visible area.
            val availableScreenHeight = maxHeight
            // A book with a null bookId is opened with an empty id string. The book's isLong()
            // result is passed through as the second argument.
            ResultContent(
                pagingItems = bookPagingItems,
                likeBookChangeList = uiState.likeBookChangeList,
                onClickBook = {
                    appExternalNavigator.navigateToBook(it.bookId ?: "", it.isLong())
                },
                handleIntent = { intent ->
                    handleIntent(vm, coroutineScope, intent)
                },
                availableHeight = availableScreenHeight
            )
        }
    }
}

/**
 * Wraps an already-built intent in the builder lambda that sendUiIntent expects. The builder just
 * returns the same intent, and the call runs on the given scope.
 */
internal fun handleIntent(
    vm: ClassificationResultVM,
    coroutineScope: CoroutineScope,
    intent: ClassificationContract.UiIntent
){
    vm.sendUiIntent(scope = coroutineScope, builder = {
        intent
    })
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ResultContent(
    pagingItems: LazyPagingItems<BookResp>,
    likeBookChangeList: Set<String>,
    onClickBook: (BookResp) -> Unit,
    handleIntent: (ClassificationContract.UiIntent) -> Unit,
    availableHeight: Dp,
    modifier: Modifier = Modifier,
) {
    // The refresh indicator shows only while Paging's refresh is loading. Pulling first restarts
    // the paged query and then tells the view model to refresh, so view-model state is reloaded
    // alongside the list.
    PullToRefreshBox(
        isRefreshing = pagingItems.loadState.refresh is LoadState.Loading,
        onRefresh = {
            pagingItems.refresh()
            handleIntent(ClassificationContract.UiIntent.Refresh)
        },
        modifier = modifier.fillMaxSize(),
    ) {
        // Keyed by bookId and remembered without keys, so measured cover heights outlive item
        // recomposition and list refreshes for as long as this box stays in composition. One map
        // is shared by every item.
        val imageHeightMap = remember { mutableStateMapOf<String, Int>() }
        // There are two fixed columns with 16dp side padding and 12dp gaps both ways. Full-line
        // items span both columns.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The 12dp top spacer is added only when items exist. With zero items the full-height
            // footer is the first grid item, and a spacer would push it 12dp past the visible
            // height.
            if (pagingItems.itemCount != 0) {
                item(span = StaggeredGridItemSpan.FullLine) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
            // Keys come from each loaded book's bookId, with the index when it is null. Indices whose
            // item is still null render nothing.
            items(
                count = pagingItems.itemCount,
                key = { index -> pagingItems.peek(index)?.bookId ?: index },
            ) { index ->
                ResultItemContent(
                    index = index,
                    pagingItems = pagingItems,
                    likeBookChangeList = likeBookChangeList,
                    imageHeightMap = imageHeightMap,
                    onClickBook = onClickBook,
                    onIntent = handleIntent,
                )
            }
            // Footer reflecting a refresh error first, otherwise the append load state
            val footerState = pagingItems.loadState.refresh as? LoadState.Error
                ?: pagingItems.loadState.append
            // A refresh error takes priority over the append state. For example, if refresh is
            // Error while append is NotLoading, the retry footer shows. If refresh is Loading
            // while append is NotLoading with endOfPaginationReached, no footer shows at all.
            when (footerState) {
                is LoadState.Loading -> {
                    // While a page is appending, a
                    // spinner spans both columns.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }

                is LoadState.Error -> {
                    // A failed refresh or append shows a retry footer. retry() re-attempts the failed load,
                    // and isEmpty lets the footer tell a failed first page from a failed later
                    // page.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        // For example, if the first page fails, itemCount is 0, so the error fills
                        // availableHeight. If page three fails, the loaded items stay and the
                        // error sits below them with padding.
                        LoadErrorItem(
                            isEmpty = pagingItems.itemCount == 0,
                            availableHeight = availableHeight,
                            onRetry = { pagingItems.retry() },
                        )
                    }
                }

                is LoadState.NotLoading -> {
                    // Shown once append has reached the end and no refresh is running.
                    if (footerState.endOfPaginationReached &&
                        pagingItems.loadState.refresh !is LoadState.Loading
                    ) {
                        // With zero items this becomes the full-height no-data view. Otherwise it
                        // is the end-of-list marker below the last book.
                        item(span = StaggeredGridItemSpan.FullLine) {
                            LoadEndItem(
                                isEmpty = pagingItems.itemCount == 0,
                                availableHeight = availableHeight,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The back icon and the title share one Box. The icon sits at the top start with 16dp inset and
 * the title sits at the top center. statusBarsPadding keeps both below the status bar.
 */
@Composable
private fun TopBar(
    secondCategory: String,
    onClickBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(vertical = 10.dp)
    ) {
        // The click goes through debounceClick, so rapid repeated taps on back are filtered before
        // navigateUp runs.
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "\u8fd4\u56de",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp)
                .debounceClick { onClickBack() },
        )
        AppText(
            text = secondCategory,
            modifier = Modifier.align(Alignment.TopCenter),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Footer for a failed load. An empty list shows the error over the whole available height; a
 * failed later page shows it under the loaded items.
 */
@Composable
private fun LoadErrorItem(
    isEmpty: Boolean,
    availableHeight: Dp,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = if (isEmpty) {
            modifier.fillMaxWidth().height(availableHeight)
        } else {
            modifier.fillMaxWidth().padding(vertical = 24.dp)
        },
        contentAlignment = Alignment.Center,
    ) {
        // LoadError's retry action calls onRetry, which here is pagingItems.retry(). It repeats
        // only the load that failed and does not restart the query.
        LoadError(onClickRetry = onRetry)
    }
}

/**
 * Footer once nothing more loads: an empty result shows the no-data view over the whole available
 * height, otherwise the end-of-list text.
 */
@Composable
private fun LoadEndItem(
    isEmpty: Boolean,
    availableHeight: Dp,
    modifier: Modifier = Modifier,
) {
    if (isEmpty) {
        Box(
            modifier = modifier.fillMaxWidth().height(availableHeight),
            contentAlignment = Alignment.Center,
        ) {
            NoData()
        }
    } else {
        // The end marker gets the caller's modifier directly, with no fixed height, so it takes
        // only its own size below the list.
        ReachEnd(modifier = modifier)
    }
}
