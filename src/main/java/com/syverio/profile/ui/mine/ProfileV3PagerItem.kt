/*
 * Draws one list item: a white, full-width horizontal pager driven by the caller's PagerState,
 * with favorites on page 0, liked items on page 1 and read history on page 2, all sharing one
 * navigator. Its height comes from the composable height lambda and the caller-owned lazyRowHeight
 * state.
 */
package com.syverio.profile.ui.mine

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.profile.ui.collect.FavoriteV2Content
import com.syverio.profile.ui.liked.LikedV2Content
import com.syverio.profile.ui.read_history.ReadHistoryContent
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * List item holding the favorite, liked and read history pages.
 */
class ProfileV3PagerItem(
    private val pagerState: PagerState,
    private val lazyRowHeight: MutableState<Dp>,
    private val navigator: IAppExternalNavigator,
    private val availableHeightInDp: @Composable () -> Dp,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Pager height is the available height minus the row height minus a 15dp gap, e.g. 800dp -
        // 48dp - 15dp = 737dp. Reading lazyRowHeight.value here makes the pager recompose whenever
        // that state changes.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .background(color = Color.White)
                .fillMaxWidth()
                .height(
                    height = availableHeightInDp() - lazyRowHeight.value - 15.dp,
                )
        ) { page: Int ->
            when (page) {
                // Favorites and liked pages receive the full available height, not the reduced
                // pager height. With no else branch, any page index above 2 shows nothing.
                0 -> FavoriteV2Content(
                    height = availableHeightInDp(),
                    appExternalNavigator = navigator,
                )

                1 -> LikedV2Content(
                    pagerHeight = availableHeightInDp(),
                    appExternalNavigator = navigator,
                )

                2 -> ReadHistoryContent(
                    appExternalNavigator = navigator,
                )
            }

        }
    }
}
