/*
 * Passes the ranking UI state and intents on to RankingContent. It reads the selected tab, the
 * refresh flag and the tag list from the state. It wraps intent dispatch and book navigation in
 * callbacks and hands down the box's measured height.
 */
package com.syverio.home.ranking

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State

import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator

@Composable
internal fun BoxWithConstraintsScope.RankingBoxContent(
    uiState: State<RankingContract.UiState>,
    appExternalNavigator: IAppExternalNavigator,
    handleIntent: (RankingContract.UiIntent) -> Unit
) {
    // maxHeight is read in the outer BoxWithConstraintsScope and reaches RankingContent as
    // availableHeight.
    val availableHeight = maxHeight
    // Providing null for the overscroll configuration removes overscroll effects from every
    // scrollable inside RankingContent.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // Reading uiState.value during composition ties this composable to the state, so each new
        // UiState recomposes it.
        val selectedTabIndex = uiState.value.selectedTabIndex
        val refresh = uiState.value.isRefresh
        val tagList = uiState.value.tagList
        val onChangeRefresh: (Boolean) -> Unit = {
            handleIntent(
                RankingContract.UiIntent.ChangeRefresh(it)
            )
        }
        val onTagClick: (Int) -> Unit = {
            handleIntent(
                RankingContract.UiIntent.UpdateTabIndex(it)
            )
        }
        // A null bookId becomes an empty string, and navigation is still attempted.
        val onClick: (BookResp) -> Unit = {
            appExternalNavigator.navigateToBook(it.bookId.orEmpty(), it.isLong())
        }
        RankingContent(
            selectedTagIndex = selectedTabIndex,
            isRefresh = refresh,
            tagList = tagList,
            onChangeRefresh = onChangeRefresh,
            onTagClick = onTagClick,
            onClick = onClick,
            availableHeight = availableHeight
        )
    }
}
