/*
 * Shows one special column as a pull-to-refresh, two-column staggered grid of books, fed by a
 * Paging flow that the view model builds from the column code in the navigation arguments. The
 * screen composable wires up the view model, the top bar and the navigation callbacks, then hands
 * the paging items to the content composable. The content lays out a full-width header, one cell
 * per loaded book, and at most one full-width footer chosen from the refresh and append load
 * states. Cover heights measured by the book cards go into a snapshot map shared by all cells, so
 * the first height reported for each book id is passed back on later compositions. Tapping a book
 * hands its id and long flag to the external navigator.
 */
package com.syverio.book_store.special_column.detail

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.syverio.businessui.R
import com.syverio.businessui.book.BookCard
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd
import com.syverio.design.theme.colorThemeWhiteBG
import com.syverio.design.theme.colorThemeWhiteBG1
import com.syverio.model.book.getBookTypeString
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.getLabel
import com.syverio.model.book.getLike
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Root-graph destination: the navigation arguments supply the column code for the paging query and
 * the name and description shown in the bar and the header.
 */
@Destination<RootGraph>
@Composable
fun SpecialColumnDetailScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    navArgs: SpecialColumnDetailNavArgs,
    vm: SpecialColumnDetailVM = hiltViewModel(),
) {
    // 订阅 UI 状态
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // 根据专栏 code 获取 Paging 数据流，并转换为 LazyPagingItems 以便与列表组件交互
    val pagingItems = vm.getSpecialColumnDetailPagingFlow(navArgs.columnCode)
        .collectAsLazyPagingItems()

    // 订阅 UI 副作用，保持与页面生命周期同步
    LaunchedEffect(vm) {
        // Runs inside a LaunchedEffect keyed on the view model, so collection restarts only when
        // the view model instance changes and is cancelled when the screen leaves composition.
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                ClassificationContract.Effect.OnResult -> Unit
            }
        }
    }

    // 搭建 Scaffold：顶部栏 + 内容区域
    AppScaffold(
        topBar = {
            TopBar(
                title = navArgs.columnName,
                navBack = { navigator.navigateUp() },
                modifier = modifier
            )
        },
        containerColor = Color(0xFFFAFAFA)
    ) { innerPadding ->
        SpecialColumnDetailContent(
            title = navArgs.columnName,
            description = navArgs.description,
            pagingItems = pagingItems,
            onClickBook = { book ->
                appExternalNavigator.navigateToBook(book.bookId ?: "", book.isLong())
            },
            modifier = modifier.padding(innerPadding)
        )
    }
}

@Composable
private fun SpecialColumnDetailContent(
    title: String,
    description: String,
    pagingItems: LazyPagingItems<BookResp>,
    onClickBook: (BookResp) -> Unit,
    modifier: Modifier = Modifier
) {
    // The indicator follows only the refresh state: a pull calls refresh() and the spinner stays
    // until the reload of the first page leaves Loading, while append loads never show it.
    val refreshing = pagingItems.loadState.refresh is LoadState.Loading

    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = { pagingItems.refresh() },
        modifier = modifier.fillMaxSize()
    ) {
        // Measured cover heights keyed by bookId. Remembered once for this box, so the map survives
        // recomposition and pull-to-refresh and is shared by every book cell.
        val selectedStates = remember { mutableStateMapOf<String, Int>() }
        // Two fixed columns; the header and footer span both, while book cells are placed by the
        // grid into the columns, so a cover height that stays stable keeps a cell from resizing
        // after it is shown.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 8.dp),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The header is always the first grid item, so book index i sits at grid position i +
            // 1 while the paging index stays i.
            item(span = StaggeredGridItemSpan.FullLine) {
                SpecialColumnHeader(
                    title = title,
                    subTitle = description
                )
            }
            items(pagingItems.itemCount) { index ->
                BookItem(pagingItems, onClickBook, selectedStates, index)
            }
            // At most one full-width footer is added after the books: loading or error for the
            // append state, error for a failed refresh, or the end state once the first page has
            // loaded and no more remain.
            pagingItems.loadState.let { loadState ->
                when (val append = loadState.append) {
                    is LoadState.Loading -> item(span = StaggeredGridItemSpan.FullLine) {
                        LoadingItem()
                    }

                    is LoadState.Error -> item(span = StaggeredGridItemSpan.FullLine) {
                        ErrorItem(pagingItems)
                    }

                    is LoadState.NotLoading -> if (loadState.refresh is LoadState.Error) {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            ErrorItem(pagingItems)
                        }
                    } else if (loadState.refresh is LoadState.NotLoading &&
                        (append.endOfPaginationReached || pagingItems.itemCount == 0)
                    ) {
                        // Example: a first page that returns zero books gives itemCount 0 and
                        // shows the empty state, while a page of 20 with endOfPaginationReached
                        // shows the end text instead.
                        item(span = StaggeredGridItemSpan.FullLine) {
                            NotLoadingItem(pagingItems)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The back icon and the title are aligned separately inside one Box, so the title stays centred
 * whatever the icon's width, and the status bar padding keeps both below the system bar.
 */
@Composable
private fun TopBar(
    title: String,
    navBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // 返回按钮：防抖点击
        Image(
            painter = painterResource(id = R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp)
                .debounceClick(onClick = navBack)
        )

        // 居中标题
        AppText(
            text = title,
            modifier = Modifier.align(Alignment.TopCenter),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Fills the space the footer cell gives it and pushes the icon and text 180dp down; it is reached
 * only through NotLoadingItem when the column has no books.
 */
@Composable
private fun EmptyState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 180.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_empty),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(10.dp))
        AppText(
            text = "暂无数据",
            color = Color(0xFF939391),
            fontSize = 14.sp
        )
    }
}

/**
 * Design-time preview of the bar with a no-op back action.
 */
@Preview
@Composable
private fun TopBarPreView() {
    TopBar(
        title = "标题",
        navBack = {}
    )
}

/**
 * The column's name and its description above the books.
 */
@Composable
private fun SpecialColumnHeader(title: String, subTitle: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        AppText(
            text = title,
            color = colorThemeWhiteText,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(6.dp))
        AppText(
            text = subTitle,
            color = Color(0xFF91A0A3),
            fontSize = 13.sp,
        )
    }
}

/**
 * One book of the column; the first measured cover height per book is kept in imageHeightMap.
 */
@Composable
private fun BookItem(
    pagingItems: LazyPagingItems<BookResp>,
    onClickBook: (BookResp) -> Unit,
    imageHeightMap: SnapshotStateMap<String, Int>,
    index: Int,
) {
    // A null entry is a placeholder that is not yet loaded, and the cell then draws nothing;
    // reading the index also tells Paging which position is in view, which is what triggers the
    // next append.
    val book = pagingItems[index] ?: return
    // imageHeight stays null until this book's first measurement is stored, and later reports are
    // ignored; a book with no id never stores or reads a height.
    BookCard(
        bookType = book.getBookTypeString(),
        img = book.getImgUrl(),
        title = book.title ?: "",
        description = book.description ?: "",
        label = book.getLabel(),
        bookId = book.bookId?.toLongOrNull(),
        likeCount = book.feedbackLikeCount,
        liked = book.getLike(),
        onClick = { onClickBook(book) },
        imageHeight = book.bookId?.let { imageHeightMap[it] },
        onImageHeightChanged = { height ->
            book.bookId?.let { if (imageHeightMap[it] == null) imageHeightMap[it] = height }
        },
        coverColor = colorThemeWhiteBG1,
        likeBackground = colorThemeWhiteBG,
    )
}

@Composable
private fun LoadingItem() {
    Loading()
}

@Composable
private fun ErrorItem(pagingItems: LazyPagingItems<BookResp>) {
    // retry() re-runs whichever load last failed, refresh or append, so the same item serves both
    // footers.
    LoadError(onClickRetry = { pagingItems.retry() })
}

/**
 * Nothing more to load: an empty column shows the empty state, otherwise the end-of-list text.
 */
@Composable
private fun NotLoadingItem(pagingItems: LazyPagingItems<BookResp>) {
    // This is only called after refresh has finished without error, so an itemCount of 0 here
    // means the column has no books rather than that it is still loading.
    if (pagingItems.itemCount == 0) EmptyState() else ReachEnd()
}
