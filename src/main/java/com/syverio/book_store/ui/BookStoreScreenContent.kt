/*
 * Renders the book store screen by reading the current UI state, dialog event and user details
 * from their State holders and handing them to BookStoreContent with the shared scroll, row and
 * pager states. Each user action is wired to one dependency: fetching goes to vm, book and
 * ranking-book clicks go to appExternalNavigator with the book id (empty when null) and isLong,
 * and the ranking header goes through the DestinationsNavigator. The avatar and retry handlers
 * come from userInfoHandler and retryHandler, built from vm and scope.
 */
package com.syverio.book_store.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.syverio.book_store.ui.dialog.DialogEvent
import com.syverio.model.auth.UserDetail
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.generated.bookstore.destinations.RankingScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * 书店屏幕内容
 */
internal class BookStoreScreenContent(
    private val contentModifier: Modifier,
    private val innerPadding: PaddingValues,
    private val scrollState: ScrollState,
    private val lazyRowState: LazyListState,
    private val pagerState: PagerState,
    private val vm: BookStoreVM,
    private val appExternalNavigator: IAppExternalNavigator,
    private val navigator: DestinationsNavigator,
    private val userInfoDelegate: State<UserDetail>,
    private val scope: CoroutineScope,
    private val uiStateDelegate: State<BookStoreContract.UiState>,
    private val dialogEventDelegate: State<DialogEvent>
) {
    /**
     * As an operator, invoke lets a holder call the instance like a composable function; it must
     * run inside composition.
     */
    @Composable
    operator fun invoke() {
        // Reading each State's value here, rather than inside the lambdas, makes this composable
        // recompose whenever the UI state, dialog event or user details change.
        val uiState = uiStateDelegate.value
        val dialogEvent = dialogEventDelegate.value
        val userInfo = userInfoDelegate.value

        // The new-user button opens login with the NewUserAward source and destination and
        // canProbablyGetReward set to true; innerPadding is applied after contentModifier, so it
        // adds to that modifier's own settings.
        BookStoreContent(
            uiState = uiState,
            dialogEvent = dialogEvent,
            userInfo = userInfo,
            scrollState = scrollState,
            lazyRowState = lazyRowState,
            pagerState = pagerState,
            onFetchData = {
                vm.fetchData()
            },
            onClickItem = { resp ->
                appExternalNavigator.navigateToBook(resp.bookId ?: "", resp.isLong)
            },
            onClickRanking = {
                navigator.navigate(RankingScreenDestination)
            },
            onClickRankingBook = { book ->
                appExternalNavigator.navigateToBook(book.bookId ?: "", book.isLong)
            },
            onClickAvatar = userInfoHandler(
                appExternalNavigator = appExternalNavigator,
                userInfoDelegate = userInfoDelegate,
                vm = vm,
                scope = scope
            ),
            onNewUserRightNow = {
                appExternalNavigator.navigateToLogin(
                    JumpLoginConfig(
                        src = JumpLoginSrc.NewUserAward,
                        dst = JumpLoginDst.NewUserAward,
                        canProbablyGetReward = true
                    )
                )
            },
            onRetry = retryHandler(
                vm = vm,
                scope = scope
            ),
            modifier = contentModifier.padding(innerPadding)
        )
    }
}
