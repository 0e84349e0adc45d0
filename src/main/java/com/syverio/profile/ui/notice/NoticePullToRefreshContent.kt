/*
 * Picks what fills the notice screen's pull-to-refresh box from the current UI state. A failed
 * page load shows an error view whose retry sends a refresh intent back through handleIntent. A
 * successful load with no notices shows a centred empty placeholder. Any other case shows a
 * scrolling list that uses the caller's LazyListState and ends with a footer fed the same state.
 */
package com.syverio.profile.ui.notice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the notice list's pull-to-refresh box: an error view, an empty view or the list itself.
 * [handleIntent] dispatches a UI intent to [vm] within [scope].
 */
@Composable
internal fun BoxScope.NoticePullToRefreshContent(
    lazyListState: LazyListState,
    uiState: State<NoticeContract.UiState>,
    externalNavigator: IAppExternalNavigator,
    vm: NoticeVm,
    scope: CoroutineScope,
    handleIntent: (NoticeVm, CoroutineScope, NoticeContract.UiIntent) -> Unit
) {
    val noticeScreenState = uiState.value
    // Failed is checked first, so the error view wins even when notices from an earlier load are
    // still in the list.
    if (noticeScreenState.pageLoadState == PageLoadState.Failed) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Retry goes through the passed handleIntent with the same vm and scope, so the
            // refresh reaches the view model that produces uiState.
            LoadError(
                { handleIntent(vm, scope, NoticeContract.UiIntent.OnRefresh(true)) },
                Modifier.align(Alignment.Center)
            )
        }
    } else if (noticeScreenState.pageLoadState == PageLoadState.Success && noticeScreenState.noticeList.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            NoData(
                Modifier.align(Alignment.Center)
            )
        }
    } else {
        // Reached for every state except Failed or an empty Success, so a load still in progress
        // with no notices renders only the footer.
        LazyColumn(
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            state = lazyListState,
            verticalArrangement = Arrangement.spacedBy(24.dp),
            overscrollEffect = null
        ) {
            items(uiState.value.noticeList) { resp ->
                NoticeItem(
                    Modifier.fillMaxWidth(),
                    resp,
                    remember(resp, externalNavigator) {
                        // Remembered per notice and navigator, so recomposition reuses the same
                        // click handler until either key changes.
                        NoticeItemClick(
                            itemData = resp,
                            externalNavigator = externalNavigator
                        )
                    }
                )
            }
            // Added after the notices, so the footer is always the list's last item.
            item {
                NoticeListFooter(uiState)
            }
        }
    }
}
