/*
 * Builds the bookshelf top bar from the current UI state and wires its buttons to view-model
 * intents and pager scrolling. The edit button toggles management mode only when the visible page
 * has items. On page 0 it checks the liked list held in state, and on any other page it checks the
 * paged reading history. The tab buttons animate the pager to page 0 or page 1 in the given scope,
 * and select-all sends one intent. The label follows selectedTabIndex from state, while the edit
 * button decides by pagerState.currentPage, so the two can differ while the pager moves.
 */
package com.syverio.bookshelf.ui

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

import com.syverio.event.TrackManager
import com.syverio.model.book.UserReading
import com.syverio.model.commontypes.CountType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BookShelfScreenTopBarContent(private val modifier: Modifier, private val pagerState: PagerState,
                                            private val uiState: State<BookshelfContract.UiState>, private val vm: BookShelfVM,
                                            private val scope: CoroutineScope, private val pagingItems: LazyPagingItems<UserReading>) {
    @Composable
    operator fun invoke() {
        // Index 0 shows the liked label, and any other index shows the history label.
        val text = if (uiState.value.selectedTabIndex == 0) "我喜欢的" else "阅读历史"
        TopBar(uiState.value.isManagementMode, uiState.value.isSelectedAll,
               {
                   if (pagerState.currentPage == 0) {
                       // When the liked list is empty a tap does nothing, so management mode can't
                       // be entered or left from here.
                       if (uiState.value.likeData.isEmpty().not()) {
                           // The edit-click event is tracked only when entering management mode,
                           // never when leaving it.
                           if (uiState.value.isManagementMode.not()) {
                               TrackManager.getInstance().track(CountType.Action, "bookshelf", "bookshelf_edit_click")
                           }
                           handleIntent(
                                   vm,
                                   scope,
                                   BookshelfContract.UiIntent.OnChangeManagementMode(uiState.value.isManagementMode.not()),
                           )
                       }
                   } else {
                       // History checks the loaded paging count, and zero items leaves the mode
                       // unchanged.
                       if (pagingItems.itemCount > 0) {
                           if (uiState.value.isManagementMode.not()) {
                               TrackManager.getInstance().track(CountType.Action, "bookshelf", "bookshelf_edit_click")
                           }
                           handleIntent(
                                   vm,
                                   scope,
                                   BookshelfContract.UiIntent.OnChangeManagementMode(uiState.value.isManagementMode.not()),
                           )
                       }

                   }
               },
               modifier.statusBarsPadding(),
               onClickLike = {
                   scope.launch {
                       // animateScrollToPage suspends, so it runs in a coroutine launched in the
                       // given scope.
                       pagerState.animateScrollToPage(0)
                   }
               }, onClickHistory = {
                    scope.launch {
                        pagerState.animateScrollToPage(1)
                    }
            }, onSelectAll = {
                handleIntent(
                        vm, scope,
                        BookshelfContract.UiIntent.OnAllSelected)
            }, selectedTab = text)
    }
}
