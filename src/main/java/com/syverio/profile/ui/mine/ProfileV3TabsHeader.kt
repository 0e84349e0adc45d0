/*
 * Draws the tab strip of a pager-backed profile screen and keeps it in step with the pager: each
 * tab is told whether its index equals the pager's current page, and a tap animates the pager to
 * that index in the supplied coroutine scope. The strip also writes its measured height into a
 * shared MutableState so other composables holding it can read it.
 */
package com.syverio.profile.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.tab.TabItem
import com.syverio.design.theme.colorThemeWhiteText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileV3TabsHeader(
    private val density: Density,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val lazyRowHeight: MutableState<Dp>,
    private val tabs: List<String>
) {
    @Composable
    fun LazyItemScope.Header() {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                .onGloballyPositioned {
                    // Converts the pixel height to Dp with the injected density, and runs again
                    // each time the row is positioned.
                    lazyRowHeight.value = with(density) { it.size.height.toDp() }
                },
            horizontalArrangement = Arrangement.spacedBy(21.dp)
        ) {
            // One item per title; the boolean argument is true only for the tab whose index
            // matches pagerState.currentPage.
            items(tabs.size) { index ->
                TabItem(
                    Modifier,
                    tabs[index],
                    pagerState.currentPage == index,
                    15.sp,
                    colorThemeWhiteText,
                    false
                ) {
                    // animateScrollToPage is a suspend function, so the click callback launches it
                    // in the caller's scope.
                    scope.launch { pagerState.animateScrollToPage(index) }
                }
            }
        }
    }
}
