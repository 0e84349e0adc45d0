/*
 * Returns the body of a BoxWithConstraints as a lambda that lays a full-width horizontal pager
 * over pagerState and draws each page index with PostDetailPagerItem, passing along the shared
 * view model, scope, navigator, UI state and isJump flag.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PostDetailPagerContent(
    pagerState: PagerState,
    vm: PostDetailVM,
    scope: CoroutineScope,
    navigator: DestinationsNavigator,
    uiState: State<PostDetailContract.UiState>,
    isJump: MutableState<Boolean>,
): @Composable BoxWithConstraintsScope.() -> Unit {

    return {
        maxWidth
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The page index is passed as is, and the item indexes imgList with it, so
            // pagerState's page count must not exceed imgList's size.
            PostDetailPagerItem(vm, scope, navigator, uiState, isJump, it)
        }
    }
}
