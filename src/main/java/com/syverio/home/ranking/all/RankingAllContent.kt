/*
 * Shows one ranking page as a lazy list, backed by a view model keyed by pagerCode so that each
 * code gets its own instance. A true isRefresh scrolls to the top and starts a fetch. Once the
 * load state is anything other than Loading, the parent is told through onChangeRefresh(false)
 * that the refresh has ended. The list shows an error row on Failed, an empty row when no data is
 * present, and otherwise one row per ranked book. Retry on the error row goes back to the view
 * model as a Refresh intent.
 */
package com.syverio.home.ranking.all

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import com.syverio.businessui.state.LoadError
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

/**
 * padding sets the height of the error and empty rows rather than any inset, and index is only
 * used in the log message.
 */
@Composable
fun RankingAllContent(
    index: Int,
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (BookResp) -> Unit,
    onChangeRefresh: (Boolean) -> Unit,
    padding: Dp,
    modifier: Modifier = Modifier,
    vm: RankingAllVM =
        hiltViewModel<RankingAllVM, RankingAllVM.Factory>(key = "RankingAllVM_$pagerCode") { factory ->
            factory.create(pagerCode)
        }
) {
    val state = rememberLazyListState()
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Wraps the intent in the lambda that sendUiIntent expects and runs it in this composition's
    // coroutine scope.
    fun handleIntent(intent: RankingAllContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Reruns each time isRefresh changes, and a false value does nothing, so the flag must go back
    // to false before another refresh can fire.
    LaunchedEffect(isRefresh) {
        if (isRefresh) {
            state.scrollToItem(0)
            Logger.e("首页-第${index + 1}页刷新触发")
            vm.fetchData()
        }
    }

    // Clears the refresh flag on Success as well as Failed. It also runs on first composition, so
    // a starting state other than Loading clears the flag at once.
    LaunchedEffect(uiState.pageLoadState) {
        if (uiState.pageLoadState != PageLoadState.Loading) {
            onChangeRefresh(false)
        }
    }

    // Runs once each time this content enters composition, resetting the scroll to the top.
    LaunchedEffect(Unit) {
        state.scrollToItem(0)
    }


    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        when (uiState.pageLoadState) {
            PageLoadState.Failed -> {
                item {
                    RankingAllFailedItem(padding) { intent ->
                        handleIntent(intent)
                    }
                }
            }
            // During Loading the current data stays on screen, so a refresh keeps the old rows,
            // and an empty list shows the empty row until results arrive.
            PageLoadState.Loading, PageLoadState.Success -> {
                if (uiState.rankingData.isEmpty()) {
                    item {
                        RankingAllEmptyItem(padding)
                    }
                } else {
                    // The key pairs position with bookId so that a repeated book still gets a
                    // unique key; for example, index 2 with bookId "x" gives "2_x".
                    items(uiState.rankingData.size, key = {
                        "${it}_${uiState.rankingData[it].bookId}"
                    }) { itemIndex ->
                        RankingAllItem(
                            uiState,
                            itemIndex,
                            onItemClick
                        )
                    }
                }

            }
        }

    }
}

/**
 * A failed load fills the given height with the error view; retry refreshes the list.
 */
@Composable
private fun RankingAllFailedItem(padding: Dp, onIntent: (RankingAllContract.UiIntent) -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().height(padding), contentAlignment = Alignment.Center) {
        LoadError(onClickRetry = { onIntent(RankingAllContract.UiIntent.Refresh) })
    }
}

@Composable
private fun RankingAllEmptyItem(padding: Dp) {
    // Uses the same fixed height as the error row.
    Box(modifier = Modifier.fillMaxWidth().height(padding), contentAlignment = Alignment.Center) {
        NoData()
    }
}

/**
 * One ranked book; the rank shown is the position in the list, starting at 1.
 */
@Composable
private fun RankingAllItem(uiState: RankingAllContract.UiState, itemIndex: Int, onItemClick: (BookResp) -> Unit) {
    // itemIndex is always below rankingData.size because the items count above comes from that
    // size.
    val book = uiState.rankingData[itemIndex]
    RankingItem(rank = itemIndex + 1, rankingData = book, onClick = { onItemClick(book) })
}
