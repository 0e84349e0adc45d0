/*
 * Renders a two-pane category browser: a fixed-width column of first-level group names on the left
 * and, on the right, a three-column grid where each group's header is followed by its second-level
 * items. Data comes from ClassificationVM's uiStateFlow, and every user action is turned into a
 * UiIntent and handed back through handleIntent. The two panes are kept in step both ways.
 * Scrolling the grid parses the topmost "group_N" header key into rightScrollIndex, which selects
 * that group and scrolls the left list. A selection change scrolls the grid to that group's
 * header, except while the left list is being synced or the grid is already scrolling.
 */
package com.syverio.book_store.classification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.book_store.classification.ClassificationContract.UiIntent
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.bookstore.destinations.ClassificationResultScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlin.enums.EnumEntries
import kotlinx.coroutines.CoroutineScope

@Composable
fun ClassificationScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: ClassificationVM = hiltViewModel()
) {
    // Each new value from uiStateFlow recomposes the screen, and the derived state and effects
    // below read it through this delegate.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    LaunchedEffect(vm) { vm.uiEffectFlow.collect { } }

    // Both list states are hoisted here so the effects below can drive one pane from the other;
    // neither child owns its scroll position.
    val leftListState = rememberLazyListState()
    val rightListState = rememberLazyGridState()

    // 右侧网格中当前可见的首个分组索引
    val rightScrollIndex by remember {
        derivedStateOf {
            val visibleItems = rightListState.layoutInfo.visibleItemsInfo
            if (visibleItems.isEmpty()) 0
            else {
                // Only header items carry string keys of the form "group_N", set in
                // CategoryContent; the first visible one marks the group at the top of the grid.
                val firstGroupHeader = visibleItems.firstOrNull { it.key.toString().startsWith("group_") }
                // Once the grid cannot scroll any further, the last groups may never reach the
                // top, so the current selection is kept. For example, if the grid is at its end
                // with group 5's header topmost and the user tapped group 7, the index stays 7
                // instead of snapping back to 5.
                if (firstGroupHeader != null && rightListState.canScrollForward) {
                    // Turns "group_3" into 3; a suffix that is not a number falls back to 0.
                    firstGroupHeader.key.toString().removePrefix("group_").toIntOrNull() ?: 0
                } else {
                    uiState.selectedCategoryGroupIndex
                }
            }
        }
    }

    // 左侧联动滚动期间为 true，避免反向同步右侧列表
    var isSyncing by remember { mutableStateOf(false) }

    // Restarts whenever the derived index changes. Nothing happens when the grid already agrees
    // with the selection, which stops the echo of the scrollToItem done in the effect at 111.
    LaunchedEffect(rightScrollIndex) {
        if (rightScrollIndex != uiState.selectedCategoryGroupIndex) {
            // Set before sending the intent, so that if the resulting selection change reaches the
            // effect at 111 during the animation, that effect does not scroll the grid the user is
            // already moving.
            isSyncing = true
            try {
                onGroupSelected(vm, scope, rightScrollIndex)
                // The left list has exactly one row per group, so a group index is also its row
                // index there.
                leftListState.animateScrollToItem(rightScrollIndex)
            } finally {
                // Runs even when this effect is cancelled by a newer index, so the flag can never
                // stay stuck at true.
                isSyncing = false
            }
        }
    }

    // Runs on selection changes from a left-row tap or from the VM, and scrolls the grid only if
    // neither the sync above nor a user drag is in progress.
    LaunchedEffect(uiState.selectedCategoryGroupIndex) {
        if (!isSyncing && !rightListState.isScrollInProgress) {
            // 每个分组占一个标题项加上其二级分类项
            var targetIndex = 0
            // Sums the header-plus-items count of every earlier group. With groups of 4 and 2
            // items and a selection of 2, the result is (4+1)+(2+1) = 8, which is the index of
            // group 2's header. This assumes the selection is no larger than the number of groups.
            repeat(uiState.selectedCategoryGroupIndex) { index ->
                targetIndex += uiState.categoryGroups[index].secondCategories.size + 1
            }
            // Jumps without animation. With that header now at the top, rightScrollIndex should
            // match the selection, so the effect at 99 sends nothing.
            rightListState.scrollToItem(targetIndex)
        }
    }

    // The top bar is stateless: the tab, the content type and the dropdown visibility all come
    // from uiState, and each callback only emits an intent.
    AppScaffold(
        topBar = {
            TopBar(
                selectedTabIndex = uiState.selectedTabIndex,
                contentType = uiState.selectedContentType,
                dropdownVisible = uiState.isContentTypeDropdownVisible,
                entries = TabType.entries,
                onTabSelected = { handleIntent(vm, scope, UiIntent.UpdateTabSelection(it)) },
                onToggleDropdown = { handleIntent(vm, scope, UiIntent.ToggleContentTypeDropdown) },
                onClickType = { handleIntent(vm, scope, UiIntent.UpdateContentTypeSelection(it)) },
                onBack = navigator::navigateUp
            )
        },
        containerColor = Color(0xFFFAFAFA)
    ) { padding ->
        when (uiState.loadState) {
            PageLoadState.Loading -> Box(modifier.fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator()
            }
            // The error text itself is the retry button.
            PageLoadState.Failed -> Box(modifier.fillMaxSize(), Alignment.Center) {
                AppText(
                    text = stringResource(R.string.net_work_error_retry),
                    modifier = Modifier.debounceClick { handleIntent(vm, scope, UiIntent.Retry) }
                )
            }

            // The result screen gets the code of the current tab, taken by position in
            // TabType.entries, plus the tapped item's title and code.
            PageLoadState.Success -> CategoryContent(
                categoryGroups = uiState.categoryGroups,
                selectedCategoryGroupIndex = uiState.selectedCategoryGroupIndex,
                leftListState = leftListState,
                rightListState = rightListState,
                onGroupSelected = { onGroupSelected(vm, scope, it) },
                onSecondCategoryClick = { title, code ->
                    navigator.navigate(
                        ClassificationResultScreenDestination(
                            TabType.entries[uiState.selectedTabIndex].code,
                            title,
                            code
                        )
                    )
                },
                modifier = modifier
                    .fillMaxSize()
                    .padding(padding)
            )
        }
    }
}

/**
 * Wraps an already-built intent in the lambda form that sendUiIntent expects, passing along the
 * screen's coroutine scope.
 */
private fun handleIntent(
    vm: ClassificationVM,
    scope: CoroutineScope,
    uiIntent: UiIntent
) {
    vm.sendUiIntent(scope) { uiIntent }
}

/**
 * Shared by left-row taps and grid-scroll sync, so both paths produce the same intent.
 */
private fun onGroupSelected(
    vm: ClassificationVM,
    scope: CoroutineScope,
    index: Int
) {
    handleIntent(vm, scope, UiIntent.UpdateSelectedCategoryGroupIndex(index))
}

@Composable
private fun CategoryContent(
    categoryGroups: List<CategoryGroup>,
    selectedCategoryGroupIndex: Int,
    leftListState: LazyListState,
    rightListState: LazyGridState,
    onGroupSelected: (Int) -> Unit,
    onSecondCategoryClick: (String, String) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .padding(top = 9.dp),
    ) {
        // Rows are spaced 36dp apart, and only the selected group's row is SemiBold.
        LazyColumn(
            modifier = Modifier
                .width(89.dp),
            state = leftListState,
            verticalArrangement = Arrangement.spacedBy(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            itemsIndexed(categoryGroups) { index, group ->
                AppText(
                    text = group.lvl1Name,
                    modifier = Modifier.debounceClick { onGroupSelected(index) },
                    fontWeight = if (index == selectedCategoryGroupIndex) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
        // The 180dp bottom padding adds scroll room past the last item, letting later group
        // headers rise toward the top before canScrollForward turns false.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Color.White,
                    shape = RoundedCornerShape(topStart = 8.dp)
                )
                .padding(horizontal = 12.dp),
            state = rightListState,
            contentPadding = PaddingValues(top = 16.dp, bottom = 180.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            categoryGroups.forEachIndexed { index, group ->
                item(
                    key = "group_$index",
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    AppText(
                        text = group.lvl1Name,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // Item cells get no explicit keys, so only headers are found by that prefix. Null
                // names or codes are passed on as empty strings.
                itemsIndexed(group.secondCategories) { _, secondCategory ->
                    ThirdClassificationItem(
                        text = secondCategory.name ?: "",
                        onClick = { onSecondCategoryClick(secondCategory.name ?: "", secondCategory.code ?: "") }
                    )
                }
            }
        }
    }
}

/**
 * A 36dp-tall rounded cell that fills its grid column's width; the whole cell, not just the text,
 * takes the debounced tap.
 */
@Composable
internal fun ThirdClassificationItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(
                Color(0xFFF7F7F7),
                RoundedCornerShape(6.dp)
            )
            .debounceClick { onClick() },
        contentAlignment = Alignment.Center
    ) {
        AppText(
            text = text,
            color = colorThemeWhiteText,
            fontSize = 14.sp
        )
    }
}

/**
 * Lays out a status-bar-padded row with a back icon and the horizontally scrolling tabs, with the
 * animated content-type panel stacked underneath it.
 */
@Composable
private fun TopBar(
    selectedTabIndex: Int,
    contentType: ContentType,
    dropdownVisible: Boolean,
    entries: EnumEntries<TabType>,
    onTabSelected: (Int) -> Unit,
    onToggleDropdown: () -> Unit,
    onClickType: (ContentType) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {

    Column {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier.debounceClick { onBack() }
        )
        // The 49dp gap offsets the tab row from the back icon.
        Spacer(Modifier.width(49.dp))
        LazyRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tabs report their position in entries, which is the same index later used to look up
            // TabType.entries in the navigation callback.
            itemsIndexed(entries) { index, tab ->
                AppText(
                    text = tab.title,
                    modifier = Modifier.debounceClick { onTabSelected(index) },
                    fontWeight = if (index == selectedTabIndex) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }

    }

        // 使用 AnimatedVisibility 实现内容类型下拉效果
        AnimatedVisibility(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color(0xFF161B18),
                    RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                ),
            visible = dropdownVisible,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Row(
                modifier = Modifier
                    .height(92.dp)
                    .padding(horizontal = 30.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Builds one equal-width box per ContentType entry in declaration order; tapping a
                // box reports that type through onClickType.
                for (type in ContentType.entries) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp)
                            .background(
                                Color(0xFF292E2F),
                                RoundedCornerShape(8.dp)
                            )
                            .debounceClick { onClickType(type) },
                        contentAlignment = Alignment.TopStart
                    ) {
                        AppText(
                            text = type.title,
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = Color(0xFF717A78),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
