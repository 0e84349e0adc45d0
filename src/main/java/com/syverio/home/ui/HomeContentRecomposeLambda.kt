/*
 * Stores every argument of one home-content call, including the three integers changed, changed1
 * and defaults, and replays them through recomposeHomeContent each time it is invoked with a
 * Composer and flags. The composer and flags are supplied fresh on each call, while all other
 * values stay fixed at the ones given to the constructor.
 */
package com.syverio.home.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.syverio.model.book.BookResp
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

// Recomposes the home content with the arguments captured at the first composition.
class HomeContentRecomposeLambda(
    val uiState: HomeContract.UiState,
    val pagerState: PagerState,
    val onRefresh: () -> Unit,
    val onClassificationClick: () -> Unit,
    val onBookClick: (BookResp) -> Unit,
    val onPostClick: (PostResp) -> Unit,
    val onLoginRequired: (JumpLoginConfig) -> Unit,
    val onIntent: (HomeContract.UiIntent) -> Unit,
    val availableHeight: Float,
    val refreshing: Boolean,
    val modifier: Modifier,
    val vm: HomeVM,
    val appExternalNavigator: IAppExternalNavigator,
    val navigator: DestinationsNavigator,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Implementing Function2 lets an instance be passed wherever a (Composer, Int) -> Unit
     * callback is expected.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // The argument order must match recomposeHomeContent exactly. Several neighbours share a
        // type, such as the three Ints and the () -> Unit callbacks, so swapping two of them would
        // still compile but would pass the wrong value.
        recomposeHomeContent(
            uiState,
            pagerState,
            onRefresh,
            onClassificationClick,
            onBookClick,
            onPostClick,
            onLoginRequired,
            onIntent,
            availableHeight,
            refreshing,
            modifier,
            vm,
            appExternalNavigator,
            navigator,
            changed,
            changed1,
            defaults,
            composer,
            flags
        )
    }
}
