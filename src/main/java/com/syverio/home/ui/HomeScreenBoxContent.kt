/*
 * Lays out the home pager inside a box-with-constraints slot, passing the box's measured maximum
 * height down and turning off overscroll effects for everything inside. The pager state, view
 * model, navigators, coroutine scope, UI state and refresh flag are fixed at construction. Each
 * invocation builds a HomePagerContent from them and runs it at once.
 */
package com.syverio.home.ui

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.CoroutineScope

class HomeScreenBoxContent(
    private val pagerState: PagerState,
    private val vm: HomeVM,
    private val navigator: DestinationsNavigator,
    private val appExternalNavigator: IAppExternalNavigator,
    private val scope: CoroutineScope,
    private val uiState: State<HomeContract.UiState>,
    private val refreshState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val maxHeight = boxScope.maxHeight

        // Providing null for LocalOverscrollConfiguration disables the overscroll stretch or glow
        // of scrollables nested in this block.
        CompositionLocalProvider(
            LocalOverscrollConfiguration provides null
        ) {
            // The trailing () invokes the new instance, so its composable content is emitted right
            // here.
            HomePagerContent(
                pagerState = pagerState,
                vm = vm,
                navigator = navigator,
                appExternalNavigator = appExternalNavigator,
                scope = scope,
                availableHeight = maxHeight,
                uiState = uiState,
                refreshState = refreshState
            )()
        }
    }
}
