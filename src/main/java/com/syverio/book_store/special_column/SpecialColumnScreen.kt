/*
 * Shows a paged, pull-to-refresh list of published columns and opens a detail destination when a
 * card is tapped. SpecialColumnScreen collects the view model's paging flow into one
 * LazyPagingItems and hands it to SpecialColumnContent. That content maps each loaded
 * PublishColumnResp to a card and adds a footer row chosen from the append load state. Refresh,
 * retry, the loading row and the error row all act on that same LazyPagingItems instance. A tapped
 * card sends the column's name, code and description back up to the screen, which turns them into
 * the arguments of SpecialColumnDetailScreenDestination.
 */
package com.syverio.book_store.special_column

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.model.book.PublishColumnResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.bookstore.destinations.SpecialColumnDetailScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

@com.ramcosta.composedestinations.annotation.Destination<com.syverio.book_store.BookStoreGraph>
@Composable
fun SpecialColumnScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: SpecialColumnVM = hiltViewModel(),
) {
    val mUiStateFlow by vm.uiStateFlow.collectAsState()
    val mCoroutineScope: CoroutineScope = rememberCoroutineScope()
    // Collecting here ties the paging flow to composition, so a change in item count or any load
    // state recomposes the content below.
    val mPagingItems: LazyPagingItems<PublishColumnResp> =
        vm.publishColumnPagingFlow.collectAsLazyPagingItems()

    // 副作用处理
    LaunchedEffect(key1 = vm) {
        // The effect is keyed on vm, so this collector is started once and restarts only when a
        // different view model instance is passed in; each emitted effect is received and ignored.
        vm.uiEffectFlow.collect { }
    }

    // The same modifier parameter goes to both the top bar and the content, and the content adds
    // the scaffold's inner padding so rows start below the bar.
    AppScaffold(
        topBar = {
            TopBar(
                modifier = modifier,
                onBackClick = { navigator.navigateUp() })
        },
        containerColor = Color(0xFFFAFAFA)
    ) { innerPadding ->
        SpecialColumnContent(
            pagingItems = mPagingItems,
            modifier = modifier.padding(innerPadding),
            onClickCard = { code, id, intro ->
                navigator.navigate(SpecialColumnDetailScreenDestination(id,code,intro))
            }
        )
    }
}

// 主内容区域
@Composable
private fun SpecialColumnContent(
    pagingItems: LazyPagingItems<PublishColumnResp>,
    onClickCard: (name: String, id: Long, intro: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the refresh state drives the spinner, so loading a further page at the bottom does not
    // show the pull indicator. Pulling calls refresh(), which reloads the list from its first
    // page.
    val mIsRefresh = pagingItems.loadState.refresh is LoadState.Loading

    PullToRefreshBox(
        isRefreshing = mIsRefresh,
        onRefresh = { pagingItems.refresh() },
        modifier = modifier.fillMaxSize(),
    ) {
        // Rows are keyed by columnCode so they keep their identity as pages arrive. Reading
        // pagingItems[index] also tells Paging which position is on screen, which is what starts
        // loading the next page. A null entry (a placeholder) draws nothing.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 加载数据项
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.columnCode ?: -1 }
            ) { index ->
                pagingItems[index]?.let { column ->
                    SpecialColumnItem(
                        column = column,
                        onClick = {
                            onClickCard(
                                column.columnName.orEmpty(),
                                column.columnCode ?: -1L,
                                column.description.orEmpty()
                            )
                        }
                    )
                }
            }

            // 处理不同状态的显示
            when (val appendState = pagingItems.loadState.append) {
                is LoadState.Loading -> item { LoadingItem() }
                is LoadState.Error -> item { ErrorItem(pagingItems) }
                is LoadState.NotLoading -> item {
                    // The empty view shows only when appending is idle, the refresh has not failed
                    // and no items are loaded. An append or refresh error shows the error row
                    // instead, even if the list is empty.
                    if (pagingItems.loadState.refresh is LoadState.Error) {
                        ErrorItem(pagingItems)
                    } else if (pagingItems.itemCount == 0) {
                        EmptyState()
                    }
                }
            }
        }
    }
}

// 专栏项组件
@Composable
private fun SpecialColumnItem(
    column: PublishColumnResp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The card fills the row width and routes the whole surface to onClick through debounceClick.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .debounceClick(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column whatever width is left after the 20dp spacer and
            // the 80dp image. A long name therefore wraps and is cut at its max lines instead of
            // pushing the image off the card.
            Column(modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp)) {
                AppText(
                    text = column.columnName,
                    color = colorThemeWhiteText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(16.dp))
                AppText(
                    text = column.description,
                    color = Color(0xFF898E97),
                    fontSize = 14.sp,
                    maxLines = 3
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
            // The default book drawable shows both while the image loads and when the load fails.
            // Crop fills the fixed 80 by 100 dp frame without stretching the picture.
            AsyncImage(
                model = column.imgUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(80.dp, 100.dp)
                    .clip(RoundedCornerShape(4.dp)),
                placeholder = painterResource(R.drawable.ic_book_default),
                error = painterResource(R.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )
        }
    }
}

// 顶部栏组件
@Composable
private fun TopBar(onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // statusBarsPadding keeps the bar below the system status bar. The icon and the title are
    // aligned separately inside the Box, so the title stays centred on the full width whatever the
    // icon's size.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(vertical = 10.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp)
                .debounceClick(onClick = onBackClick)
        )
        AppText(
            text = "精选专栏",
            modifier = Modifier.align(Alignment.TopCenter),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Preview
@Composable
private fun TopBarPreView() {
    TopBar(onBackClick = {})
}

@Preview
@Composable
private fun SpecialColumnItemView() {
    // The long description exercises the three-line limit. The other constructor fields are
    // omitted, so the preview relies on their defaults.
    val item = PublishColumnResp(
        columnName = "标题",
        description = "专栏介简介简介简介简介简介简简介简介间啊啊啊啊专栏介简介简介简介简介简介简简介简介间啊啊啊啊专栏介简介简介简介简介简介简简介简介间啊啊啊啊专栏介简介简介简介简介简介简简介简介间啊啊啊啊"
    )
    SpecialColumnItem(column = item, onClick = {})
}

// 空状态组件
@Composable
private fun EmptyState() {
    // The 180dp top padding places the empty image and text well below the top bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 180.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_empty),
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

@Composable
private fun LoadingItem() {
    // This row is shown only while a further page is loading at the end of the list.
    Loading()
}

@Composable
private fun ErrorItem(pagingItems: LazyPagingItems<PublishColumnResp>) {
    // retry() asks Paging to repeat the load that failed. The same row is used for both append
    // errors and refresh errors, so one button covers both cases.
    LoadError(onClickRetry = { pagingItems.retry() })
}
