/*
 * Shows a row of pill-shaped tabs above a horizontal pager whose pages list liked books, videos
 * and images. The pager state is the source of truth. A tab click animates the pager to that tab's
 * index, and an effect copies the settled page's label into currentTab, which drives the
 * highlight. The tabs list sets both the page count and which label maps to which page, so the
 * branches inside the pager must use exactly the same strings.
 */
package com.syverio.profile.ui.liked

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.syverio.profile.ui.liked.book.LikedBookContent
import com.syverio.profile.ui.liked.image.LikedImageContent
import com.syverio.profile.ui.liked.video.LikedVideoContent
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LikedV2Content(
    modifier: Modifier = Modifier,
    pagerHeight: Dp,
    appExternalNavigator: IAppExternalNavigator,
    vm: LikedV2Vm = hiltViewModel()
) {
    // Collects the view model's state flow as Compose state, so this function recomposes on each
    // new emission.
    val uiState by vm.uiStateFlow.collectAsState()
    // The scope is bound to this composition and is needed because animateScrollToPage suspends
    // while onClick does not. Its coroutines are cancelled when the content leaves the
    // composition.
    val scope = rememberCoroutineScope()
    // List order is page order: the first label is page 0 and the third is page 2.
    val tabs = listOf("短故事", "短剧", "美图")
    // Starts as the first label to match the pager's initial page 0, so the right tab is
    // highlighted before the effect below first runs.
    val currentTab = remember { mutableStateOf("短故事") }
    // The page count lambda reads tabs.size, which gives three pages.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    // Keep the selected tab in sync with the pager position.
    LaunchedEffect(pagerState.currentPage) {
        // The effect restarts on every currentPage change. For example, swiping to page 2 stores
        // the third label, which recomposes the tab row.
        setCurrentTab(currentTab, tabs[pagerState.currentPage])
    }
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize()
    ) {
        LazyRow(
            modifier = Modifier.padding(vertical = 15.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(tabs) { tab ->
                TabItem(
                    text = tab,
                    selected = tab == currentTabValue(currentTab),
                    onClick = {
                        scope.launch {
                            // indexOf returns the first match; the labels are unique, so the
                            // second label maps to index 1.
                            val index = tabs.indexOf(tab)
                            // This only scrolls the pager, and the highlight follows later through
                            // the effect on currentPage.
                            pagerState.animateScrollToPage(index)
                        }
                    }
                )
            }
        }
        // The caller fixes the pager height through pagerHeight, and each page fills that box.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().height(pagerHeight)
        ) { page ->
            when (tabs[page]) {
                "短故事" -> {
                    LikedBookContent(Modifier.fillMaxSize(), appExternalNavigator)
                }

                "短剧" -> {
                    LikedVideoContent(Modifier.fillMaxSize(), appExternalNavigator)
                }

                "美图" -> {
                    LikedImageContent(Modifier.fillMaxSize(), appExternalNavigator)
                }

                else -> {
                }
            }
        }
    }
}
/**
 * Wraps the given intent in a lambda that returns it and passes that lambda to the view model's
 * sendUiIntent together with the scope.
 */
private fun handleIntent(vm: LikedV2Vm, scope: CoroutineScope, intent: FavoriteV2Contrack.UiIntent) {
    vm.sendUiIntent(scope) { intent }
}
/**
 * Draws one circular-shaped chip. The selection flag switches its background, text color and font
 * weight together, so selected and unselected chips differ in all three.
 */
@Composable
fun TabItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier =
            Modifier
                .background(
                    if (selected) {
                        colorThemeWhiteButtonBG.copy(alpha = 0.65f)
                    } else {
                        colorF4F4F4
                    },
                    shape = CircleShape
                ).padding(horizontal = 12.dp, vertical = 6.dp)
                .debounceClick {
                    onClick()
                },
        contentAlignment = Alignment.TopStart
    ) {
        AppText(
            text = text,
            color = if (selected) {
                color10
            } else {
                color9D
            },
            fontSize = 12.sp,
            fontWeight = if (selected) {
                FontWeight.Medium
            } else {
                FontWeight.Normal
            },
            lineHeight = 17.sp
        )
    }
}
/**
 * Reads the state's value, so a composable that calls this recomposes when the value changes.
 */
private fun currentTabValue(item: MutableState<String>): String {
    return item.value
}

/**
 * Writing the value notifies any composable that read it, such as the tab row's selected check.
 */
private fun setCurrentTab(item: MutableState<String>, value: String) {
    item.value = value
}
