/*
 * Renders a book ranking screen in Jetpack Compose. RankingScreen gets a RankingVM from Hilt,
 * collects its UI state and a coroutine scope, and wraps the content in a white scaffold with a
 * back-and-title top bar. The screen body comes from RankingScreenBody, which is called with the
 * view model, scope, navigator, padding and state. RankingContent puts a pull-to-refresh container
 * around a one-item lazy column filled by RankingContentBody. RankingItem draws one ranked book
 * row, and EmptyState is a centred placeholder with an icon and a message.
 */
package com.syverio.book_store.ranking

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
import coil3.compose.AsyncImage
import com.syverio.book_store.R
import com.syverio.businessui.R as BusinessR
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookResp
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.book.bookTypeString
import com.syverio.model.book.imgUrl
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Entry composable. The view model defaults to a Hilt instance scoped to the navigation entry. The
 * body receives everything it needs as arguments instead of reading the view model state itself.
 */
@Composable
fun RankingScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: RankingVM = hiltViewModel()
) {
    // The State object is kept unwrapped and passed down, so its value is only read where the body
    // reads it.
    val uiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Sends an intent through the view model on the screen's coroutine scope, wrapping the fixed
    // intent in a lambda that returns it.
    fun handleIntent(intent: RankingContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on vm, so the collector starts once per view model instance and is cancelled when the
    // screen leaves composition. Each effect it receives is dropped.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { }
    }

    // The same modifier goes to the top bar and the body. The top bar always shows the title, and
    // back calls navigateUp to pop one destination.
    AppScaffold(
        containerColor = Color.White,
        topBar = { TopBar(true, onBack = { navigator.navigateUp() }, modifier = modifier) },
    ) { padding ->
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // Providing null for LocalOverscrollConfiguration turns off the overscroll effect for
            // scrollables inside. RankingScreenBody returns a composable, and the trailing ()
            // calls it in place.
            RankingScreenBody(
                vm,
                scope,
                appExternalNavigator,
                modifier,
                padding,
                uiState
            )()
        }
    }
}

/**
 * Stateless. The caller owns the selected tag index and the refresh flag and gets changes back
 * through the callbacks.
 */
@Composable
internal fun RankingContent(
    selectedTagIndex: Int,
    isRefresh: Boolean,
    tagList: List<TagClassificationPageResp>,
    onChangeRefresh: (Boolean) -> Unit,
    onTagClick: (Int) -> Unit,
    onClick: (BookResp) -> Unit,
    modifier: Modifier = Modifier
) {
    // A pull only reports true through onChangeRefresh, and the indicator follows isRefresh. The
    // caller must reset the flag to false when loading ends, or the spinner stays visible.
    PullToRefreshBox(
        isRefreshing = isRefresh,
        onRefresh = {
            onChangeRefresh(true)
        },
        modifier = modifier.fillMaxSize(),
    ) {
        // The column holds a single item. RankingContentBody returns a function on the item scope,
        // which is applied with (this).
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                RankingContentBody(
                    onTagClick,
                    selectedTagIndex,
                    tagList,
                    isRefresh,
                    onClick,
                    onChangeRefresh
                )(this)
            }
        }
    }
}

/**
 * One ranking row, left to right: rank number, cover with a type badge, then title and
 * description. A tap on the whole row goes through debounceClick.
 */
@Composable
fun RankingItem(
    rank: Int,
    rankingData: BookResp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .debounceClick { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Ranks of 3 or less use the special theme colour and higher ranks use grey. For example,
        // rank 3 is highlighted and rank 4 is not.
        Text(
            text = "$rank",
            color = if (rank <= 3) colorThemeWhiteTextSpecial else Color(0xFF4D4D4D),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )

        Spacer(Modifier.width(14.dp))

        // A fixed 80×100 dp cover, clipped to 4 dp corners so the image and the badge share the
        // rounded edge.
        Box(
            modifier = Modifier
                .size(80.dp, 100.dp)
                .clip(RoundedCornerShape(4.dp))
        ) {
            // The same default book drawable shows while loading and when loading fails. Crop
            // fills the box and keeps the aspect ratio.
            AsyncImage(
                model = rankingData.imgUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(BusinessR.drawable.ic_book_default),
                error = painterResource(BusinessR.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )
            // The outer padding lifts the badge 9 dp above the cover's bottom edge. The padding
            // after background pads the text inside the dark rounded fill.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 9.dp)
                    .background(Color(0xB3000000), RoundedCornerShape(4.dp))
                    .padding(horizontal = 10.dp)
            ) {
                AppText(
                    text = rankingData.bookTypeString,
                    color = Color(0xFFF6FFFE),
                    fontSize = 12.sp
                )
            }
        }

        Spacer(Modifier.width(12.dp))

        // A null title or description becomes an empty string. Each is cut off after two lines.
        Column {
            AppText(
                text = rankingData.title ?: "",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2
            )
            Spacer(Modifier.height(9.dp))
            AppText(
                text = rankingData.description ?: "",
                color = Color(0xFF91A0A3),
                fontSize = 13.sp,
                maxLines = 2
            )
        }
    }
}

/**
 * The warning is suppressed because every call in this file passes true for showTitle.
 */
@Suppress("SameParameterValue")
@Composable
private fun TopBar(
    showTitle: Boolean,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With showTitle true the bar is white and shows the title image. With false it is transparent
    // and shows only the back icon. statusBarsPadding keeps both icons below the status bar.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(if (showTitle) Color.White else Color.Transparent)
            .statusBarsPadding()
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(BusinessR.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp)
                .debounceClick { onBack() }
        )
        if (showTitle) {
            // Height 24 dp at ratio 4.5 gives a 108 dp wide title, centred in the bar.
            Image(
                painter = painterResource(R.drawable.ic_ranking_title),
                contentDescription = null,
                modifier = Modifier
                    .height(24.dp)
                    .aspectRatio(4.5f)
                    .align(Alignment.Center)
            )
        }
    }
}

/**
 * Fills the available space and pushes its icon and message down by 180 dp of top padding before
 * centring them.
 */
@Composable
fun EmptyState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 180.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(BusinessR.drawable.ic_empty),
            contentDescription = null
        )
        Spacer(Modifier.height(10.dp))
        AppText(
            text = "暂无数据",
            color = Color(0xFF939391),
            fontSize = 14.sp
        )
    }
}

/**
 * Preview of the top bar with its title shown and a no-op back action.
 */
@Composable
@Preview(showBackground = true, name = "TopBar", backgroundColor = 0xffffffff)
private fun TopBarPreview() {
    TopBar(true, {})
}

@Composable
@Preview(showBackground = true, name = "RankingItem", backgroundColor = 0xffffffff)
private fun RankingItemPreview() {
    // A default BookResp exercises the fallbacks: null title and description render as empty text.
    val resp = BookResp()
    RankingItem(1, resp, onClick = {})
}
