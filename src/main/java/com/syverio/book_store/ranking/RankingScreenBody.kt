/*
 * Connects the ranking screen to its view model and navigator. On each composition it reads the
 * current UiState and wraps tab clicks and refresh changes as UiIntents sent through
 * vm.sendUiIntent on the given scope. It turns book clicks into navigation and passes everything
 * to RankingContent with the inner padding applied.
 */
package com.syverio.book_store.ranking

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

internal class RankingScreenBody(
    private val vm: RankingVM,
    private val scope: CoroutineScope,
    private val navigator: IAppExternalNavigator,
    private val modifier: Modifier,
    private val innerPadding: PaddingValues,
    private val uiState: State<RankingContract.UiState>,
) {
    @Composable
    operator fun invoke() {
        // Reading uiState.value during composition makes this body recompose whenever the state
        // changes.
        val selectedTabIndex = uiState.value.selectedTabIndex
        val isRefresh = uiState.value.isRefresh
        val tagList = uiState.value.tagList
        val onChangeRefresh: (Boolean) -> Unit = { vm.sendUiIntent(scope) { RankingContract.UiIntent.ChangeRefresh(it) } }
        val onTagClick: (Int) -> Unit = { vm.sendUiIntent(scope) { RankingContract.UiIntent.UpdateTabIndex(it) } }
        // A book with a null bookId navigates with an empty string, and isLong() supplies the
        // second argument.
        val onClick: (BookResp) -> Unit = { navigator.navigateToBook((it.bookId ?: ""), it.isLong()) }

        RankingContent(
            selectedTagIndex = selectedTabIndex,
            isRefresh = isRefresh,
            tagList = tagList,
            onChangeRefresh = onChangeRefresh,
            onTagClick = onTagClick,
            onClick = onClick,
            modifier = modifier.padding(innerPadding),
        )
    }
}
