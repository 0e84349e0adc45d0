/*
 * Wraps the HomeContent call so the pager area renders from one composable invocation, reading the
 * latest UiState and refresh flag from their State holders on each composition. Each callback
 * becomes a concrete action. Retry refetches through HomeVM, and the classification button and
 * login go through the navigators. Book and post taps open their detail screens, and any UI intent
 * is routed through handleIntent on the given scope. Post taps also send a tracking event.
 */
package com.syverio.home.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.model.book.isLong
import com.syverio.model.commontypes.CountType
import com.syverio.model.post.isVideoPost
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.home.destinations.ClassificationScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

internal class HomePagerContent(
    private val pagerState: PagerState,
    private val vm: HomeVM,
    private val navigator: DestinationsNavigator,
    private val appExternalNavigator: IAppExternalNavigator,
    private val scope: CoroutineScope,
    private val availableHeight: Dp,
    private val uiState: State<HomeContract.UiState>,
    private val refreshState: MutableState<Boolean>,
) {
    /**
     * Reading uiState.value and refreshState.value inside this composable subscribes it to both,
     * so a change in either one recomposes the content.
     */
    @Composable
    operator fun invoke() {
        // refreshState carries a toggle, not a plain on/off value. RefreshStateCollector flips it
        // on each refresh event, so HomeContent sees a changed value every time, even when the
        // previous one was true.
        HomeContent(
            state = uiState.value,
            pagerState = pagerState,
            onRetry = {
                vm.fetchData()

            },
            onClickClassification = {
                navigator.navigate(ClassificationScreenDestination)
            },
            onClickBook = { book ->
                appExternalNavigator.navigateToBook(
                    book.bookId ?: "",
                    book.isLong()
                )
            },
            onClickPost = { post ->
                if (post.isVideoPost) {
                    // A null itemId becomes an empty string here and in the tracking map. The
                    // navigator and tracker are still called for a post without an id, and book
                    // taps treat a null bookId the same way.
                    appExternalNavigator.navigateToVideoDetail(post.itemId ?: "")
                } else {
                    appExternalNavigator.navigateToPostDetail(post.itemId ?: "")
                }
                // 帖子点击埋点
                TrackManager.getInstance().track(
                    countType = CountType.Action,
                    pageCode = "post",
                    code = "post_click",
                    param = mapOf(
                        "postId" to (post.itemId ?: ""),
                        "siteId" to AppBuildConfig.siteId,
                        "contentType" to post.contentType.toString()
                    )
                )
            },
            goToLogin = {
                appExternalNavigator.navigateToLogin(it)
            },
            onUiIntent = { intent ->
                handleIntent(
                    vm,
                    scope,
                    intent
                )
            },
            availableHeight = availableHeight,
            refreshState = refreshState.value,
            vm = vm,
            appExternalNavigator = appExternalNavigator,
            navigator = navigator
        )
    }
}
