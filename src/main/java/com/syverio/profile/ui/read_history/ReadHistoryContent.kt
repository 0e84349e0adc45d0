/*
 * Shows the user's reading history as a paged list split into three date sections, with a footer
 * driven by the paging append state. ReadHistoryContent collects a paging flow from a
 * Hilt-provided view model and sorts the loaded snapshot's indices into today, yesterday and
 * earlier buckets on every composition. For each non-empty bucket it emits a header, the rows
 * drawn by HistoryItem and a trailing spacer. The footer shows an empty state or end-of-list note,
 * a loading indicator, or a retry panel. The paging items are refreshed each time the hosting
 * lifecycle resumes.
 */
package com.syverio.profile.ui.read_history

import android.widget.FrameLayout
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil3.compose.AsyncImage
import com.syverio.ad.AdHelper
import com.syverio.ad.BannerAdState
import com.syverio.businessui.R
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.NoDataConfig
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.common.util.dateToRelativeDate
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.book.UserReading
import com.syverio.model.book.getBookTypeString
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.getReadingProgressString
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

@Composable
fun ReadHistoryContent(
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: ReadHistoryContentVm = hiltViewModel(),
) {
    val state by vm.uiStateFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // Each new paging snapshot recomposes this function, which rebuilds the date buckets below
    // from the fresh snapshot.
    val pagingItems = vm.userReadingPagingFlow.collectAsLazyPagingItems()

    // Indices into the paging snapshot, grouped by how long ago the book was read
    val todayList = mutableListOf<Int>()
    val yesterdayList = mutableListOf<Int>()
    val earlierList = mutableListOf<Int>()

    // Every row in all three sections uses this, so a tap navigates the same way whichever bucket
    // the reading fell into; the book id and the isLong() result go straight to the navigator.
    fun onClick(reading: UserReading) {
        appExternalNavigator.navigateToBook(reading.bookId ?: "", reading.isLong())
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Refreshing on resume reloads the history when the user comes back, for example after reading
    // a book. addObserver brings a new observer up to the current state, so one refresh also fires
    // right away if the owner is already resumed. Removing the observer on dispose, or when the
    // owner changes, stops refreshes from an owner this screen no longer uses.
    DisposableEffect(lifecycleOwner) {
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                pagingItems.refresh()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    val context = LocalContext.current
    val bannerContainer = remember { FrameLayout(context) }
    val configuration = LocalConfiguration.current
    val adHeight = configuration.screenWidthDp.dpToPx
    val bannerAdState = AdHelper.getInstance().bannerAdState.collectAsState()
    val showAd = rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(bannerAdState.value) {
        when (bannerAdState.value) {
            is BannerAdState.LoadSuccess -> {
                Logger.e("书架-加载广告true")
                showAd.value = true
            }

            is BannerAdState.LoadFailed -> {
                Logger.e("书架-加载广告false")
                showAd.value = false
            }

            is BannerAdState.Close -> {
                showAd.value = false
            }

            else -> {}
        }
    }

    // The bucket lists are not remembered, so they start empty on each composition and indices
    // never pile up across recompositions. Null entries are placeholders for pages not yet loaded
    // and are skipped. A null updatedAt, or any value other than 0 or 1, lands in the earlier
    // bucket. For example, the snapshot [A→0, B→1, C→0, null, D with null updatedAt] gives today
    // [0, 2], yesterday [1] and earlier [4].
    for ((index, item) in pagingItems.itemSnapshotList.withIndex()) {
        if (item != null) {
            when (item.updatedAt?.dateToRelativeDate()) {
                0 -> todayList.add(index)
                1 -> yesterdayList.add(index)
                else -> earlierList.add(index)
            }
        }
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Logger.e("阅读历史-今天${todayList.size} 昨天-${yesterdayList.size} 更早-${earlierList.size}")
        // The top gap only appears when there are rows, so the empty state keeps its own 56dp top
        // padding.
        if (pagingItems.itemCount != 0){
            item { Spacer(Modifier.height(12.dp)) }
        }
        if (todayList.isNotEmpty()) {
            item {
                AppText(
                    text = "今天",
                    fontSize = 16.sp,
                    color = colorThemeWhiteText,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // The item position inside the section is mapped through todayList to the snapshot
            // index. Reading pagingItems[...] also tells Paging which positions are in view, which
            // is what triggers loading the next page. A position whose entry is still null renders
            // as an empty slot.
            items(
                count = todayList.size,
            ) { index ->
                pagingItems[todayList[index]]?.let { reading ->
                    HistoryItem(
                        reading = reading,
                        showCheckbox = false,
                        selected = false,
                        locked = false,
                        highlighted = false,
                        onClick = { onClick(reading) },
                        onLongClick = {},
                    )
                }
            }
            item { Spacer(Modifier.height(13.dp)) }
        }
        // Same pattern as the today section, using the yesterday indices.
        if (yesterdayList.isNotEmpty()) {
            item {
                AppText(
                    text = "昨天",
                    fontSize = 16.sp,
                    color = colorThemeWhiteText,
                    fontWeight = FontWeight.SemiBold
                )
            }
            items(
                count = yesterdayList.size,
            ) { index ->
                pagingItems[yesterdayList[index]]?.let { reading ->
                    HistoryItem(
                        reading = reading,
                        showCheckbox = false,
                        selected = false,
                        locked = false,
                        highlighted = false,
                        onClick = { onClick(reading) },
                        onLongClick = {},
                    )
                }
            }
            item { Spacer(Modifier.height(13.dp)) }
        }
        // Same pattern for everything not dated today or yesterday, including readings without an
        // update time.
        if (earlierList.isNotEmpty()) {
            item {
                AppText(
                    text = "更早",
                    fontSize = 16.sp,
                    color = colorThemeWhiteText,
                    fontWeight = FontWeight.SemiBold
                )
            }
            items(
                count = earlierList.size,
            ) { index ->
                pagingItems[earlierList[index]]?.let { reading ->
                    HistoryItem(
                        reading = reading,
                        showCheckbox = false,
                        selected = false,
                        locked = false,
                        highlighted = false,
                        onClick = { onClick(reading) },
                        onLongClick = {},
                    )
                }
            }
            item { Spacer(Modifier.height(13.dp)) }
        }

        // Only the append state picks the footer. An initial load that is still running shows
        // nothing here until append becomes NotLoading, and ReadHistoryContentNotLoading then
        // decides between the empty state and the end-of-list note.
        when (pagingItems.loadState.append) {
            is LoadState.NotLoading -> {
                item { ReadHistoryContentNotLoading(pagingItems = pagingItems, navigator = appExternalNavigator) }
            }

            LoadState.Loading -> {
                item { Loading() }
            }

            is LoadState.Error -> {
                item { ReadHistoryContentError(pagingItems) }
            }
        }
    }
}

private fun handleIntent(
    vm: ReadHistoryContentVm, coroutineScope: CoroutineScope, intent: ReadHistoryContentContract.UiIntent,
) {
    vm.sendUiIntent(coroutineScope) { intent }
}

/**
 * Draws one 100dp-tall history row: the cover with a book-type badge, then the title and progress
 * text, then a trailing slot for a selection icon. Every call in this file passes false for all
 * four flags, so the trailing box stays an empty slot at least 78dp wide.
 */
@Composable
private fun HistoryItem(
    reading: UserReading,
    showCheckbox: Boolean,
    selected: Boolean,
    locked: Boolean,
    highlighted: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(100.dp)
            .debounceClick { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(80.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(4.dp))
        ) {

            // The default cover serves as both the loading placeholder and the failure image, so a
            // row never shows a blank cover area.
            AsyncImage(
                model = reading.book?.getImgUrl(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(id = R.drawable.ic_book_default),
                error = painterResource(id = R.drawable.ic_book_default),
                contentScale = ContentScale.Crop,
            )

            // Modifier order matters here. The first padding lifts the badge 8dp above the cover's
            // bottom edge, outside the background. The semi-transparent black background is then
            // drawn, and the inner 13dp horizontal padding sits inside it.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 8.dp)
                    .background(Color(0xB3000000), RoundedCornerShape(4.dp))
                    .padding(horizontal = 13.dp)
            ) {
                AppText(
                    text = reading.book?.getBookTypeString(),
                    color = Color(0xFFF6FFFE),
                    fontSize = 12.sp
                )
            }

        }
        Spacer(modifier = Modifier.width(13.dp))
        // weight(1f) gives the text column whatever width is left after the 80dp cover, the 13dp
        // and 60dp spacers and the trailing box of at least 78dp, so long titles wrap within two
        // lines instead of pushing the trailing slot off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = reading.book?.title,
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
            )
            Spacer(Modifier.height(5.dp))
            AppText(
                text = reading.getReadingProgressString(reading.book),
                color = Color(0xFF91A0A3),
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.width(60.dp))
        Box(
            modifier = Modifier.defaultMinSize(minWidth = 78.dp)
        ) {
            if (showCheckbox) {
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 5.dp)
                        .size(18.dp),
                    painter = painterResource(
                        id = if (locked || selected) {
                            R.drawable.ic_selected
                        } else {
                            R.drawable.ic_unselect
                        }
                    ),
                    contentDescription = if (selected) {
                        "已选中"
                    } else {
                        "未选中"
                    }
                )
            }
        }
    }
}

/**
 * 分页追加结束时的底部：没有任何阅读记录时显示空页面（按钮回首页找书），有记录时提示已到底部
 */
@Composable
private fun ReadHistoryContentNotLoading(
    pagingItems: LazyPagingItems<UserReading>,
    navigator: IAppExternalNavigator,
) {
    // Reaching here means append is NotLoading. Zero items then means either a finished empty
    // history or a refresh still running.
    if (pagingItems.itemCount == 0) {
        // A refresh still in flight is not an empty history yet.
        if (pagingItems.loadState.refresh is LoadState.NotLoading) {
            NoData(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 56.dp),
                onClick = { navigator.navigateToMain() },
                config = NoDataConfig.READ_HISTORY_NO_DATA
            )
        }
    } else {
        // With at least one item, finishing the append means the last page has been loaded, so the
        // end-of-list note is shown.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            AppText(
                modifier = Modifier.padding(vertical = 15.dp),
                text = "You've reached the bottom",
                color = Color(0xFF91A0A3),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * 分页加载失败时的底部：点击重试失败的那一页
 */
@Composable
private fun ReadHistoryContentError(pagingItems: LazyPagingItems<UserReading>) {
    // retry() asks Paging to re-run only the load that failed; pages that were already loaded stay
    // as they are.
    LoadError(
        onClickRetry = { pagingItems.retry() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp)
    )
}
