/*
 * Shows a two-pane category browser: a narrow left list of category groups beside a three-column
 * grid, where each group's header row is followed by its second-level categories. State comes from
 * ClassificationVM through uiStateFlow, and every user action goes back as a UiIntent through
 * handleIntent. The two panes stay in step in both directions. Scrolling the grid selects the
 * group whose header is visible and scrolls the left list to it, while a changed selection scrolls
 * the grid to that group's header. A top bar switches tabs and content types, and tapping a
 * second-level category opens the result screen for the current tab.
 */
package com.syverio.home.classification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed as gridItemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.collectAsState
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.home.destinations.ClassificationResultScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlin.enums.EnumEntries
import kotlinx.coroutines.CoroutineScope

/**
 * Renders the top bar and, below it, a loading view, a retry view or the category panes, chosen by
 * uiState.loadState. Both scroll states are created here so the sync effects can move either pane.
 */
@Composable
fun ClassificationScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: ClassificationVM = hiltViewModel<ClassificationVM>()
) {
    // Read again on each emission; the derived index and both effects below read the current
    // selection through it.
    val uiState: ClassificationContract.UiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
        }
    }
    // Created at this level rather than inside CategoryContent because the effects below both read
    // and scroll these states.
    val leftListState: LazyListState = rememberLazyListState()
    val rightListState: LazyGridState = rememberLazyGridState()
    // Recomputed as the grid layout or the selection changes. Example: if the visible rows finish
    // the second group and then show header "group_2", the value is 2. When no header is visible,
    // as inside a long group, or the grid can no longer scroll forward, it falls back to the
    // current selection, so reaching the bottom never overrides a group picked by a tap.
    val rightScrollIndex: Int by remember {
        derivedStateOf {
            val visibleItemsInfo = rightListState.layoutInfo.visibleItemsInfo
            if (visibleItemsInfo.isEmpty()) {
                0
            } else {
                // 获取第一个可见的组标题索引
                val firstVisibleGroupIndex = visibleItemsInfo
                    .firstOrNull { it.key.toString().startsWith("group_") }
                    ?.takeIf { rightListState.canScrollForward }
                    ?.let { item ->
                        // 从key中提取组索引
                        item.key.toString().removePrefix("group_").toIntOrNull() ?: 0
                    } ?: uiState.selectedCategoryGroupIndex
                firstVisibleGroupIndex
            }
        }
    }
    // 添加一个标志来区分是由点击还是由滚动触发的状态更新
    var isSyncing by remember { mutableStateOf(false) }
    // 当右侧滚动位置变化时更新左侧选中状态和列表滚动位置
    LaunchedEffect(rightScrollIndex) {
        // Skipped when the grid already shows the selected group, so a grid scroll caused by a
        // selection change does not send the same intent again.
        if (rightScrollIndex != uiState.selectedCategoryGroupIndex) {
            // Set before the intent goes out because the selection effect below may run while the
            // left list is still animating. That effect checks this flag and leaves the grid where
            // the user scrolled it.
            isSyncing = true
            try {
            selectCategoryGroup(vm, scope, rightScrollIndex)
            // 同时更新左侧列表的滚动位置，实现实时跟踪
            leftListState.animateScrollToItem(rightScrollIndex)
            } finally {
            // Cleared after the left list animation finishes or is cancelled, so the flag covers
            // the whole suspend.
            isSyncing = false
            }
        }
    }
    // Runs on every selection change, whether it comes from a left-list tap or from the grid sync.
    // It moves the grid to the chosen group's header unless the change came from syncing or the
    // grid is being scrolled.
    LaunchedEffect(uiState.selectedCategoryGroupIndex) {
        if (!isSyncing && !rightListState.isScrollInProgress) {
            var targetPosition = 0
            // A header's flat grid index is the sum, over every earlier group, of its item count
            // plus one for its header. Example: groups with 4, 2 and 5 items put their headers at
            // 0, 5 and 8, so selecting index 2 gives 5 + 3 = 8. The selection must not exceed
            // categoryGroups.size or the lookup throws.
            for (groupIndex in 0 until uiState.selectedCategoryGroupIndex) {
                targetPosition += uiState.categoryGroups[groupIndex].secondCategories.size + 1
            }
            // Jumps without animation. The new layout then recomputes rightScrollIndex, which
            // either reads the new header or falls back to the selection, so no second intent
            // follows.
            rightListState.scrollToItem(targetPosition)
        }
    }
    // The top bar callbacks only send intents or navigate up. The tab, dropdown and content-type
    // values it shows come back through uiState.
    AppScaffold(
        topBar = {
            TopBar(
                selectedTabIndex = uiState.selectedTabIndex,
                selectedContentType = uiState.selectedContentType,
                dropdownVisible = uiState.isContentTypeDropdownVisible,
                entries = TabType.entries,
                onTabSelected = { index ->
                    handleIntent(vm, scope, ClassificationContract.UiIntent.UpdateTabSelection(index))
                },
                onToggleDropdown = {
                    handleIntent(vm, scope, ClassificationContract.UiIntent.ToggleContentTypeDropdown)
                },
                onContentTypeSelected = { contentType ->
                    handleIntent(vm, scope, ClassificationContract.UiIntent.UpdateContentTypeSelection(contentType))
                },
                onBack = {
                    navigator.navigateUp()
                }
            )
        },
        containerColor = Color(0xFFFAFAFA)
    ) { paddingValues ->
        when (uiState.loadState) {
            PageLoadState.Loading -> {
                Box(
                    modifier = modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Loading()

                }
            }


            PageLoadState.Failed -> {
                Box(
                    modifier = modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Retry is only sent as an intent; what the screen shows next follows whatever
                    // loadState the view model emits.
                    LoadError({
                        handleIntent(vm, scope, ClassificationContract.UiIntent.Retry)
                    })

                }
            }

            // The tab code is looked up when a category is tapped, so the result screen gets the
            // tab selected at that moment. selectedTabIndex must be a valid TabType position.
            PageLoadState.Success -> CategoryContent(
                list = uiState.categoryGroups,
                selectedIndex = uiState.selectedCategoryGroupIndex,
                leftListState = leftListState,
                rightListState = rightListState,
                onGroupSelected = { index ->
                    selectCategoryGroup(vm, scope, index)
                },
                onSecondCategoryClick = { secondCategory, secondCategoryCode ->
                    navigator.navigate(
                        ClassificationResultScreenDestination(
                            TabType.entries[uiState.selectedTabIndex].code,
                            secondCategory,
                            secondCategoryCode
                        )
                    )
                },
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            )
        }
    }
}

/**
 * Wraps the intent in the lambda that sendUiIntent expects and passes the screen's coroutine
 * scope, so callbacks can send an intent in one call.
 */
private fun handleIntent(
    vm: ClassificationVM,
    scope: CoroutineScope,
    intent: ClassificationContract.UiIntent
) {
    vm.sendUiIntent(scope) { intent }
}

/**
 * Shared by left-list taps and the grid-scroll sync, so both send the same
 * UpdateSelectedCategoryGroupIndex intent.
 */
private fun selectCategoryGroup(vm: ClassificationVM, scope: CoroutineScope, index: Int) {
    handleIntent(vm, scope, ClassificationContract.UiIntent.UpdateSelectedCategoryGroupIndex(index))
}

/**
 * Holds no state of its own. Both scroll states and every selection change are owned by the
 * caller, and this function only lays out the two panes.
 */
@Composable
private fun CategoryContent(
    list: List<CategoryGroup>,
    selectedIndex: Int,
    leftListState: LazyListState,
    rightListState: LazyGridState,
    onGroupSelected: (Int) -> Unit,
    onSecondCategoryClick: (String, String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The grid fills whatever width the 89dp list leaves. Its 180dp bottom content padding lets it
    // scroll further past its last row.
    Row(
        modifier = modifier.padding(top = 9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Spaces groups 36dp apart. Its scroll position is moved by the user and also by the sync
        // effect in ClassificationScreen.
        LazyColumn(
            modifier = Modifier.width(89.dp),
            state = leftListState,
            verticalArrangement = Arrangement.spacedBy(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each row is given the whole list and its own index rather than the single group,
            // along with the selected index.
            itemsIndexed(list) { index, categoryGroup ->
                CategoryGroupItem(
                    items = list,
                    index = index,
                    selectedGroupIndex = selectedIndex,
                    onGroupSelected = onGroupSelected
                )
            }
        }
        // 使用LazyVerticalGrid构建右侧分类内容
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Color.White,
                    RoundedCornerShape(topStart = 8.dp)
                )
                .padding(horizontal = 12.dp),
            state = rightListState,
            contentPadding = PaddingValues(top = 16.dp, bottom = 180.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Emits one full-width header followed by that group's items for each group. The flat
            // order is therefore header, items, header, items, which the position sum in
            // ClassificationScreen depends on. The header's "group_" key is what rightScrollIndex
            // parses back into a group index, so changing that format breaks the scroll sync.
            list.forEachIndexed { groupIndex, group ->
                item(
                    key = "group_$groupIndex",
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    CategoryGroupLabel(group)
                }
                // These items take no explicit key; only headers are given one with the "group_"
                // prefix.
                gridItemsIndexed(group.secondCategories) { index, _ ->
                    TagItem(
                        items = group.secondCategories,
                        index = index,
                        onClickCategory = onSecondCategoryClick
                    )
                }
            }
        }

    }
}

/**
 * Draws a full-width, 36dp grey tile with centred 14sp text. Taps go through debounceClick rather
 * than a plain click handler.
 */
@Composable
internal fun ThirdClassificationItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(Color(0xFFF7F7F7), RoundedCornerShape(6.dp))
            .debounceClick(onClick = onClick), contentAlignment = Alignment.Center
    ) {
        AppText(
            text = text,
            color = colorThemeWhiteText,
            fontSize = 14.sp
        )
    }
}

/**
 * Stacks a 44dp bar below the status bar, holding a back icon and a scrolling row of tabs, over a
 * panel of content types that expands and collapses with dropdownVisible. It holds no state, and
 * every change is reported through the callbacks.
 */
@Composable
private fun TopBar(
    selectedTabIndex: Int,
    selectedContentType: ContentType,
    dropdownVisible: Boolean,
    entries: EnumEntries<TabType>,
    onTabSelected: (Int) -> Unit,
    onToggleDropdown: () -> Unit,
    onContentTypeSelected: (ContentType) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column {
    // The modifier parameter applies only to this bar row, not to the dropdown panel below it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier.debounceClick(onClick = onBack)
        )
        Spacer(modifier = Modifier.width(49.dp))
        LazyRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For each tab, a TopBarTabItem is built from all entries, the selected index and the
            // callback, and is then invoked with this row's index.
            itemsIndexed(entries) { index, item: TabType ->
                with(TopBarTabItem(entries, selectedTabIndex, onTabSelected)) { invoke(index) }
            }
        }
    }
        AnimatedVisibility(
            visible = dropdownVisible,
            Modifier
                .fillMaxWidth()
                .background(
                    Color(
                        0xFF161B18
                    ), RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
                ),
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
                // Creates one equal-weight tile per ContentType entry, so the row splits its width
                // evenly however many types exist. A tap only reports that type; closing the panel
                // depends on the dropdownVisible value that comes back in state.
                ContentType.entries.forEach { type: ContentType ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp)
                            .background(
                                Color(0xFF292E2F),
                                RoundedCornerShape(8.dp)
                            )
                            .debounceClick(onClick = { onContentTypeSelected(type) }),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AppText(
                            text = type.title,
                            modifier = Modifier.align(Alignment.Center),
                            color = Color(
                                0xFF717A78,
                            ),

                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
