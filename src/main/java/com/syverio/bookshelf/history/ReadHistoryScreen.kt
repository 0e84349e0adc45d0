/*
 * Shows the user's paged reading history as a list split into today, yesterday and earlier
 * sections, with a management mode for selecting entries and a per-row button that adds a book to
 * the shelf. ReadHistoryScreen reads state from ReadHistoryVM and the paging items, and turns user
 * actions into ReadHistoryContract.UiIntent values. It sends them through handleIntent, together
 * with the view model and a coroutine scope tied to the composition. Every effect the view model
 * emits reloads the paging list. HistoryItem draws one row and TopBar draws the header, and both
 * are driven only by the flags and callbacks the screen passes in.
 */
package com.syverio.bookshelf.history

import com.syverio.bookshelf.BookShelfGraph
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import coil3.compose.AsyncImage
import com.syverio.common.util.dateToRelativeDate
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.getColorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.book.UserReading
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.getBookTypeString
import com.syverio.model.book.getReadingProgressString
import com.syverio.model.book.isLong
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Destination<BookShelfGraph>
@Composable
fun ReadHistoryScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: ReadHistoryVM = hiltViewModel()
) {
    // Keyed on Unit, so the page-show event is tracked once each time the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        TrackManager.getInstance().track(CountType.Page, "bookshelf", "history_show")
    }
    // The State object is kept alongside the delegated `state` because ReadHistoryActionBarContent
    // below receives the State itself rather than a snapshot value.
    val uiState = vm.uiStateFlow.collectAsState()
    val state by uiState
    val scope = rememberCoroutineScope()
    val userReading = vm.userReadingPagingFlow.collectAsLazyPagingItems()
    // Keyed on the view model instance, so the collector restarts only if the instance changes.
    // Every emitted effect, whatever its value, triggers a full paging refresh.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
            userReading.refresh()
        }
    }
    // Back is intercepted only while management mode is on, where it leaves the mode. Otherwise
    // the system back behaviour is left untouched.
    BackHandler(state.isManagementMode) {
        handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnChangeManagementMode(false))
    }
    // Item indices grouped by relative date: today, yesterday, earlier
    val group = listOf(mutableListOf<Int>(), mutableListOf<Int>(), mutableListOf<Int>())
    // The grouping is rebuilt from the current snapshot on every recomposition. Group lists hold
    // positions in the paging list, so rows keep paging order within each section. Null
    // placeholders for not-yet-loaded pages are skipped and appear in no section. Example:
    // relative dates [0, 0, 2, 1] give group0 = [0, 1], group1 = [3] and group2 = [2].
    for ((index, item) in userReading.itemSnapshotList.withIndex()) {
        item?.let {
            // A missing updatedAt yields null, which falls to the else branch along with every
            // value other than 0 and 1, so undated entries land in the earlier section.
            val date = it.updatedAt?.let { date -> date.dateToRelativeDate() }
            when(date) {
                0 -> group[0].add(index)
                1 -> group[1].add(index)
                else -> group[2].add(index)
            }
        }
    }
    AppScaffold(
        topBar = {
            TopBar(
                isManagementMode = state.isManagementMode,
                isSelectedAll = state.isSelectedAll,
                onManagementMode = {
                    if(userReading.itemCount == 0) {
                        // The manage toggle is also hidden when the list is empty
                        // (enableManagementMode). This guard covers a tap that arrives after the
                        // list has emptied.
                        return@TopBar
                    }
                    if(!state.isManagementMode) {
                        // Tracked only when entering management mode, not when cancelling it.
                        TrackManager.getInstance().track(CountType.Action, "bookshelf","read_history_manage_click")
                    }
                    handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnChangeManagementMode(!state.isManagementMode))
                },
                enableManagementMode = userReading.itemCount != 0,
                onSelectAll = {
                    handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnAllSelected(userReading.itemSnapshotList.toSet()))
                },
                onNavigateUp = navigator::navigateUp
            )
        },
        containerColor = Color.White
    ) { paddingValues ->
        Box(modifier = modifier
            .fillMaxSize()
            .padding(paddingValues)) {
            // The indicator follows the paging refresh load state, so it also shows during
            // refreshes started by the effect collector above, not only after a pull.
            PullToRefreshBox(isRefreshing = userReading.loadState.refresh is LoadState.Loading, onRefresh = userReading::refresh, modifier = Modifier.fillMaxSize()) {
                // Items are spaced 24dp apart and padded 24dp at each side. Section headers and
                // rows are all emitted into this one lazy list.
                LazyColumn(modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    contentPadding = PaddingValues(
                        start = 24.dp,
                        end = 24.dp,
                        top = 8.dp,
                        bottom = 10.dp
                    )
                ) {
                    // A section and its sticky header are emitted only when the group is
                    // non-empty, so no header appears without rows.
                    if(group[0].isNotEmpty()) {
                        stickyHeader {
                            AppText(text = "今日")
                        }
                        // `it` is the position within the group and is mapped back to a paging
                        // index through group[0][it]. The `!!` relies on that index having held a
                        // loaded item when the groups were built in this same composition.
                        items(count = group[0].size) {
                            HistoryItem(
                                reading = userReading[group[0][it]]!!,
                                isManagementMode = state.isManagementMode,
                                onClick = {
                                    if (state.isManagementMode) {
                                        // In management mode a tap sends the tapped item together
                                        // with the whole current snapshot as a set. Duplicate
                                        // entries collapse in that set, and null placeholders may
                                        // be included.
                                        handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnItemSelected(userReading.itemSnapshotList.toSet(), userReading[group[0][it]]!!))
                                    } else {
                                        // Outside management mode a tap opens the book instead of
                                        // selecting it.
                                        onClick(appExternalNavigator, userReading[group[0][it]]!!)
                                    }
                                },
                                isSelect = state.selectedItems.contains(userReading[group[0][it]]),
                                isSelectAll = state.isSelectedAll,
                                isInShelf = state.addToBookshelfItems.contains(userReading[group[0][it]]!!.bookId),
                                onAddBook = {
                                    if(!state.addToBookshelfItems.contains(userReading[group[0][it]]!!.bookId)) {
                                        // The intent is sent only when the book id is not already
                                        // in addToBookshelfItems. HistoryItem applies the same
                                        // check through isInShelf, so a second tap after adding
                                        // does nothing.
                                        handleIntent(vm, scope, ReadHistoryContract.UiIntent.AddToBookshelf(userReading[group[0][it]]!!.bookId))
                                    }
                                }
                            )
                        }
                    }
                    // The yesterday section repeats the today block with group[1]. Changes to row
                    // behaviour must be made in all three blocks.
                    if (group[1].isNotEmpty()) {
                        stickyHeader {
                            AppText(text = "昨天")
                        }
                        items(count = group[1].size) {
                            HistoryItem(
                                reading = userReading[group[1][it]]!!,
                                isManagementMode = state.isManagementMode,
                                onClick = {
                                    if (state.isManagementMode) {
                                        handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnItemSelected(userReading.itemSnapshotList.toSet(), userReading[group[1][it]]!!))
                                    } else {
                                        onClick(appExternalNavigator, userReading[group[1][it]]!!)
                                    }
                                },
                                isSelect = state.selectedItems.contains(userReading[group[1][it]]),
                                isSelectAll = state.isSelectedAll,
                                onAddBook = {
                                    if(!state.addToBookshelfItems.contains(userReading[group[1][it]]!!.bookId)) {
                                        handleIntent(vm, scope, ReadHistoryContract.UiIntent.AddToBookshelf(userReading[group[1][it]]!!.bookId))
                                    }
                                },
                                isInShelf = state.addToBookshelfItems.contains(userReading[group[1][it]]!!.bookId)
                            )
                        }
                    }

                    // The earlier section, which also holds undated entries, repeats the same
                    // block with group[2].
                    if (group[2].isNotEmpty()) {
                        stickyHeader {
                            AppText(text = "更早")
                        }
                        items(count = group[2].size) {
                            HistoryItem(
                                reading = userReading[group[2][it]]!!,
                                isManagementMode = state.isManagementMode,
                                onClick = {
                                    if (state.isManagementMode) {
                                        handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnItemSelected(userReading.itemSnapshotList.toSet(), userReading[group[2][it]]!!))
                                    } else {
                                        onClick(appExternalNavigator, userReading[group[2][it]]!!)
                                    }
                                },
                                isSelect = state.selectedItems.contains(userReading[group[2][it]]),
                                isSelectAll = state.isSelectedAll,
                                onAddBook = {
                                    if(!state.addToBookshelfItems.contains(userReading[group[2][it]]!!.bookId)) {
                                        handleIntent(vm, scope, ReadHistoryContract.UiIntent.AddToBookshelf(userReading[group[2][it]]!!.bookId))
                                    }
                                },
                                isInShelf = state.addToBookshelfItems.contains(userReading[group[2][it]]!!.bookId)
                            )
                        }
                    }
                }
            }
            // The action bar is drawn over the bottom of the Box, on top of the list. It slides in
            // from below its own height and fades while management mode is on, with 37dp of bottom
            // padding above the navigation bar inset.
            AnimatedVisibility(
                visible = state.isManagementMode,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(Color.White)
                    .navigationBarsPadding()
                    .padding(
                        start = 0.dp,
                        end = 0.dp,
                        top = 10.dp,
                        bottom = 37.dp
                    ),
                enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()) {
                // The helper is first called with the Box scope, the State object, the view model
                // and the coroutine scope. Its result is then invoked with this AnimatedVisibility
                // content scope as the receiver.
                ReadHistoryActionBarContent(this@Box, uiState, vm, scope)(this)
            }
        }
    }
}

/**
 * A null bookId is passed as an empty string. The long-form flag comes from isLong() on the same
 * item.
 */
private fun onClick(navigator: IAppExternalNavigator, item: UserReading) {
    navigator.navigateToBook(item.bookId?:"", item.isLong())
}

/**
 * Draws one fixed 100dp-high row: a cover with a type badge, then the title and progress, then a
 * trailing slot. The whole row takes debounced clicks that go to onClick.
 */
@Composable
internal fun HistoryItem(
    reading: UserReading,
    isManagementMode: Boolean,
    isSelect: Boolean,
    isSelectAll: Boolean,
    isInShelf: Boolean,
    onClick:() -> Unit,
    onAddBook: () -> Unit,
    modifier: Modifier = Modifier) {
    Row(modifier = modifier
        .fillMaxWidth()
        .height(100.dp)
        .debounceClick(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier
            .width(80.dp)
            .fillMaxHeight()
            .clip(shape = RoundedCornerShape(4.dp)), contentAlignment = Alignment.TopStart) {
            // A null book gives a null model, and loading and failure both show the same default
            // cover drawable. Crop fills the 80dp-wide box, which is clipped to 4dp corners.
            AsyncImage(model = reading.book?.getImgUrl(), contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(com.syverio.businessui.R.drawable.ic_book_default),
                error = painterResource(com.syverio.businessui.R.drawable.ic_book_default),
                contentScale = ContentScale.Crop)
            // The type badge sits over the lower part of the cover, 8dp above its bottom edge, on
            // a translucent dark background.
            Box(modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 8.dp)
                .background(Color(0xb3000000), shape = RoundedCornerShape(size = 4.dp))
                .padding(horizontal = 13.dp)) {
                AppText(text = reading.book?.getBookTypeString(),
                    color = Color(0xfff6fffe),
                    fontSize = 12.sp)
            }
        }
        Spacer(modifier = Modifier.width(13.dp))
        // Weight 1 lets the text column take whatever width is left after the cover, the two
        // spacers and the trailing slot. This is why a long title wraps within two lines instead
        // of pushing the button off screen.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            AppText(text = reading.book?.title,
                color = getColorThemeWhiteText(),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2)
            Spacer(modifier = Modifier.height(5.dp))
            AppText(text = reading.getReadingProgressString(reading.book),
                color = Color(0xff91a0a3),
                fontSize = 12.sp)
        }
        // This fixed gap reserves space between the text and the trailing slot, which keeps at
        // least 78dp of width.
        Spacer(modifier = Modifier.width(60.dp))
        Box(modifier = Modifier.defaultMinSize(minWidth = 78.dp), contentAlignment = Alignment.TopStart) {
            // The selected icon shows when either flag is set, so select-all marks every row as
            // selected regardless of which items are in selectedItems.
            if(isManagementMode) {
                Image(painter = painterResource(
                    if(isSelectAll || isSelect) com.syverio.businessui.R.drawable.ic_selected else com.syverio.businessui.R.drawable.ic_unselect),
                    contentDescription = if(isSelectAll || isSelect) "已选中" else "未选中", modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 5.dp))
            }else {
                // This add-to-shelf chip sits inside the row, and its own click handler runs only
                // for taps on the chip. Once isInShelf is true, taps on it do nothing and its
                // label turns grey.
                Box(modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .background(Color(0xfff7f7f7), RoundedCornerShape(8.dp))
                    .padding(vertical = 6.dp, horizontal = 15.dp)
                    .debounceClick(onClick = {
                        if(!isInShelf) {
                            onAddBook()
                        }
                    }),
                    contentAlignment = Alignment.Center) {
                    AppText(text = if(isInShelf) "已加书架" else "加入书架",
                        color = if(isInShelf) Color(
                            0xffbfbfbf
                        ) else Color(
                            0xff333333
                        ),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * Draws a 44dp bar below the status bar with three slots: a left action, a centred title and an
 * optional right toggle. The left slot shows select-all or cancel-all in management mode and a
 * back arrow otherwise.
 */
@Composable
private fun TopBar(
    isManagementMode: Boolean,
    isSelectedAll: Boolean,
    enableManagementMode: Boolean,
    onManagementMode:() -> Unit,
    onSelectAll: () -> Unit,
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier
        .statusBarsPadding()
        .fillMaxWidth()
        .height(44.dp), contentAlignment = Alignment.TopStart) {
        if (isManagementMode) {
            // The label flips on isSelectedAll, while the same onSelectAll callback fires in both
            // cases. The screen sends OnAllSelected with the current snapshot each time.
            AppText(text = if (isSelectedAll) "取消全选" else "全选", color = getColorThemeWhiteText(), fontSize = 14.sp,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .debounceClick(onClick = onSelectAll)
            )
        }else {
            Image(painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
                contentDescription = "返回",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .debounceClick(onClick = onNavigateUp))
        }
        // The title reads "管理" in management mode and "阅读历史" otherwise.
        AppText(text = if(isManagementMode) "管理" else "阅读历史", modifier = Modifier.align(Alignment.Center),
            color = getColorThemeWhiteText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold)
        // The right toggle is only composed when the screen reports a non-empty list. Its label
        // switches between "管理" and "取消", and onManagementMode flips the mode.
        if(enableManagementMode) {
            AppText(text = if (isManagementMode) "取消" else "管理", color = Color(0xff898e97), fontSize = 14.sp,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 14.dp)
                    .debounceClick(onClick = onManagementMode)
            )
        }
    }
}

@Preview
@Composable
fun TopBarPreview() {
    // Renders the header in its normal state, with the back arrow and the manage toggle visible.
    TopBar(
        isManagementMode = false,
        isSelectedAll = false,
        enableManagementMode = true,
        onManagementMode = {},
        onSelectAll = {},
        onNavigateUp = {}
    )
}

@Preview
@Composable
fun ConfirmDelDialogPreview() {
    // Renders the delete confirmation dialog with isLogin set to true and no-op callbacks.
    ConfirmDelDialog(isLogin = true, onConfirm = {}, onDismiss = {})
}

@Preview
@Composable
fun HistoryItemPreview() {
    // Renders an item whose only data is a long title. Cover URL, type and progress come from the
    // helpers applied to an otherwise default BookResp.
    HistoryItem(
        reading = UserReading(book = BookResp(title = "十日终焉名字很长的时候")),
        isManagementMode = false,
        isSelect = false,
        isSelectAll = false,
        isInShelf = false,
        onClick = {},
        onAddBook = {}
    )
}
