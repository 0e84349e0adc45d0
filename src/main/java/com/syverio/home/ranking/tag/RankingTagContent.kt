/*
 * Renders one ranking tab as a lazy list of books, backed by a view model created per pager code.
 * When the parent sets the refresh flag, the list scrolls to the top and calls fetchData. Once the
 * load state leaves Loading, the flag is handed back as false through onChangeRefresh. The list
 * shows ranked rows, or a single full-height item for the loading, no-data or failed state. The
 * failed item's retry is sent through sendUiIntent as a Refresh intent.
 */
package com.syverio.home.ranking.tag

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.NoData
import com.syverio.home.ranking.RankingItem
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.common.util.Logger
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.CoroutineScope

/**
 * The hiltViewModel key includes pagerCode, so each tab gets its own view model and state instead
 * of sharing one.
 */
@Composable
fun RankingTagContent(
    index: Int,
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (BookResp) -> Unit,
    onChangeRefresh: (Boolean) -> Unit,
    itemHeight: Dp,
    modifier: Modifier = Modifier,
    vm: RankingTagVM =
        hiltViewModel(
            key = "RankingTagVM_$pagerCode",
            creationCallback = { factory: RankingTagVM.Factory -> factory.create(pagerCode) },
        ),
) {
    // The list state is held here so the effects below can reset the scroll position.
    val state = rememberLazyListState()
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    fun handleIntent(vm: RankingTagVM, scope: CoroutineScope, intent: RankingTagContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // This effect restarts only when isRefresh changes value, so a false value does nothing, and
    // true followed by true does not fetch again.
    LaunchedEffect(isRefresh) {
        if (isRefresh) {
            state.scrollToItem(0)
            // Adding 1 to index makes the logged page number start at 1.
            Logger.e("首页-第${index + 1}页刷新触发")
            vm.fetchData()
        }
    }

    // The Unit key makes this run once, when the composable first enters composition.
    LaunchedEffect(Unit) {
        state.scrollToItem(0)
    }

    // Both Success and Failed clear the flag, so the parent's refresh indicator stops however the
    // load ends.
    LaunchedEffect(uiState.pageLoadState) {
        if (uiState.pageLoadState != PageLoadState.Loading) {
            onChangeRefresh(false)
        }
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        when (uiState.pageLoadState) {
            PageLoadState.Loading, PageLoadState.Success -> {
                // While loading with rows already present, the old rows stay visible; only an
                // empty list shows the placeholder.
                if (uiState.rankingData.isEmpty()) {
                    item { RankingTagEmptyItem(itemHeight = itemHeight, uiState = uiState) }
                } else {
                    items(
                        count = uiState.rankingData.size,
                        key = { index -> "${index}_${uiState.rankingData[index].bookId}" },
                    ) { index ->
                        RankingTagItem(uiState, onItemClick, index = index)
                    }
                }
            }

            PageLoadState.Failed -> {
                item {
                    RankingTagFailedItem(itemHeight) { intent -> handleIntent(vm, scope, intent) }
                }
            }
        }
    }
}

/**
 * The empty list shows the spinner while the first load runs, then the no-data view.
 */
@Composable
private fun RankingTagEmptyItem(itemHeight: Dp, uiState: RankingTagContract.UiState) {
    Box(modifier = Modifier.fillMaxWidth().height(itemHeight), contentAlignment = Alignment.Center) {
        if (uiState.pageLoadState == PageLoadState.Loading) Loading() else NoData()
    }
}

/**
 * One ranked book; the rank shown is the position in the list, starting at 1.
 */
@Composable
private fun RankingTagItem(uiState: RankingTagContract.UiState, onItemClick: (BookResp) -> Unit, index: Int) {
    // Reads by position; the index is always below rankingData.size because items uses that size
    // as its count.
    val book = uiState.rankingData[index]
    RankingItem(rank = index + 1, rankingData = book, onClick = { onItemClick(book) })
}

/**
 * A failed load fills the given height with the error view; retry refreshes the list.
 */
@Composable
private fun RankingTagFailedItem(itemHeight: Dp, onIntent: (RankingTagContract.UiIntent) -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().height(itemHeight), contentAlignment = Alignment.Center) {
        LoadError(onClickRetry = { onIntent(RankingTagContract.UiIntent.Refresh) })
    }
}
