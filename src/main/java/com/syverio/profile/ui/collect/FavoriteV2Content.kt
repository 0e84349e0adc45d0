/*
 * Shows a row of three pill-shaped tabs above a horizontal pager of fixed height, where each page
 * renders the favorites list for the matching tab and receives the navigator. The pager's current
 * page drives which tab is highlighted: a tap animates the pager, and a LaunchedEffect copies the
 * page back into currentTab. handleIntent wraps a UI intent in a lambda for the view model's
 * sendUiIntent.
 */
package com.syverio.profile.ui.collect

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color9D
import com.syverio.design.theme.colorF4F4F4
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.designsys.text.AppText
import com.syverio.profile.ui.collect.book.FavoriteBookContent
import com.syverio.profile.ui.collect.image.FavoriteImageContent
import com.syverio.profile.ui.collect.video.FavoriteVideoContent
import com.syverio.profile.ui.liked.FavoriteV2Contrack
import com.syverio.profile.ui.liked.LikedV2Vm
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun FavoriteV2Content(
    modifier: Modifier = Modifier,
    height: Dp,
    appExternalNavigator: IAppExternalNavigator,
    vm: LikedV2Vm = hiltViewModel(),
) {
    val uiState by vm.uiStateFlow.collectAsState()
    // This scope is tied to the composition, so a pager animation started from a tab click is
    // cancelled if this content leaves the screen.
    val scope = rememberCoroutineScope()

    // List order sets the page index: 0 is books, 1 is video, 2 is images. The strings must match
    // the when branches below exactly, or that page draws nothing.
    val tabs = listOf("短故事", "短剧", "美图")
    // Starts on the first tab. It only sets the highlight; the pager's position overrides it
    // through the effect below.
    var currentTab by remember { mutableStateOf(tabs[0]) }

    // 使用 Pager 状态
    val pagerState = rememberPagerState(pageCount = { tabs.size })

    // 当 pager 滑动时，同步 tab 选中状态
    LaunchedEffect(pagerState.currentPage) {
        // Re-runs each time currentPage changes, during a swipe or an animated scroll. For
        // example, landing on page 2 sets currentTab to tabs[2], which highlights the third pill.
        currentTab = tabs[pagerState.currentPage]
    }

    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tab Row
        LazyRow(
            modifier = Modifier
                .padding(vertical = 15.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Selection is matched by string equality against currentTab, so labels must stay
            // unique.
            items(tabs) { tab ->
                TabItem(
                    text = tab,
                    selected = tab == currentTab,
                    onClick = {
                        // 点击 tab，切换 Pager 页面
                        scope.launch {
                            // animateScrollToPage suspends, hence the launch. indexOf returns the
                            // first match, which is the tab's own position while labels are
                            // unique.
                            pagerState.animateScrollToPage(tabs.indexOf(tab))
                        }
                    }
                )
            }
        }

        // Height comes from the caller's parameter rather than from filling the parent.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(height), // 固定高度
        ) { page ->
            when (tabs[page]) {
                "短故事" -> FavoriteBookContent(Modifier.fillMaxSize(), appExternalNavigator)
                "短剧" -> FavoriteVideoContent(Modifier.fillMaxSize(), appExternalNavigator)
                "美图" -> FavoriteImageContent(Modifier.fillMaxSize(), appExternalNavigator)
            }
        }
    }
}

private fun handleIntent(
    vm: LikedV2Vm,
    scope: CoroutineScope,
    intent: FavoriteV2Contrack.UiIntent,
) {
    // The intent is passed as a lambda together with the caller's scope.
    vm.sendUiIntent(scope) { intent }
}

@Composable
fun TabItem(text: String, selected: Boolean, onClick: () -> Unit) {
    // Background and shape are applied before padding, so the pill covers the padding.
    // debounceClick comes after the padding in the chain, so it applies to the inner area.
    Box(
        modifier = Modifier.background(
                color = if (selected) colorThemeWhiteButtonBG.copy(alpha = 0.65f) else colorF4F4F4,
                shape = CircleShape,
            ).padding(horizontal = 12.dp, vertical = 6.dp).debounceClick(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // A selected tab uses color10 and medium weight; an unselected tab uses color9D and normal
        // weight.
        AppText(
            text = text,
            color = if (selected) color10 else color9D,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            lineHeight = 17.sp,
        )
    }
}
