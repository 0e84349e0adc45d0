/*
 * Renders a ranking page. RankingScreen collects the view model's UI state and wraps the page in a
 * scaffold with a back-arrow top bar. It hands that state, plus an intent callback, to
 * RankingBoxContent. User actions come back as RankingContract.UiIntent values, which handleIntent
 * forwards to the view model on the screen's remembered coroutine scope. RankingContent wraps the
 * tag section in a pull-to-refresh box holding a single-item lazy column, and RankingItem draws
 * one numbered book row with a cover, a type badge, a title and a description.
 */
package com.syverio.home.ranking

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.home.R
import com.syverio.model.book.BookResp
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.book.getBookTypeString
import com.syverio.model.book.getImgUrl
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

@Composable
fun RankingScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: RankingVM = hiltViewModel()
) {
    // The State holder itself is passed down rather than its value, so the value is read only
    // where RankingBoxContent consumes it.
    val uiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // Keyed on vm, so collection restarts only when the view model instance changes; every effect
    // is collected and dropped, so no effect causes any UI action on this screen.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { }
    }

    // The caller's modifier is applied twice, to the top bar and to the content box, so any size
    // or padding it carries affects both.
    AppScaffold(
        topBar = {
            TopBar(
                showTitle = true,
                onBack = {
                    navigator.navigateUp()
                },
                modifier = modifier
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        BoxWithConstraints(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            // Every intent from the content goes through handleIntent together with the scope
            // remembered above.
            RankingBoxContent(uiState, appExternalNavigator) { handleIntent(vm, scope, it) }
        }
    }


}

/**
 * sendUiIntent takes a producer lambda, so the already-built intent is wrapped in one that simply
 * returns it.
 */
private fun handleIntent(vm: RankingVM, scope: CoroutineScope, intent: RankingContract.UiIntent) {
    vm.sendUiIntent(scope) { intent }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RankingContent(
    selectedTagIndex:Int,
    isRefresh:Boolean,
    tagList:List<TagClassificationPageResp>,
    onChangeRefresh:(Boolean)->Unit,
    onTagClick:(Int)->Unit,
    onClick:(BookResp)->Unit,
    availableHeight:Dp,
    modifier: Modifier = Modifier,

){
    // The pull gesture only reports true through onChangeRefresh, and the spinner follows
    // isRefresh from the caller, so the caller must set it back to false to end the refresh.
    PullToRefreshBox(
        isRefreshing = isRefresh,
        onRefresh = {
            onChangeRefresh.invoke(true)
        },
        modifier = modifier.fillMaxSize()
    ) {
        LazyColumn(
            Modifier.fillMaxSize()
        ) {
            // The whole tag section is a single lazy item, so the LazyColumn gives the
            // pull-to-refresh box a scrollable child but no per-row laziness; availableHeight is
            // passed along with the callbacks.
            item {
                RankingTagItem(onTagClick,selectedTagIndex,tagList,isRefresh,onClick,onChangeRefresh,availableHeight)
            }
        }
    }
}



@Composable
fun RankingItem(
    rank:Int,
    rankingData:BookResp,
    onClick:()->Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier.fillMaxWidth()
            .debounceClick {
                onClick()
            }
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Ranks 1 to 3 get the special theme color; any other value, including 0 or negatives,
        // gets gray. The fixed 30dp width keeps the covers lined up whether the rank has one digit
        // or two.
        Text(
            text = rank.toString(),
            modifier = Modifier.width(30.dp),
            color = if (rank <= 3) colorThemeWhiteTextSpecial else Color(0XFF4D4D4D),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
        )
        // The rounded clip covers both the cover image and the badge drawn over it inside the 80
        // by 100dp box.
        Box(modifier = Modifier.size(80.dp,100.dp).clip(RoundedCornerShape(4.dp))
        ){
            // The same default drawable shows while loading and on failure, and Crop fills the
            // whole box.
            AsyncImage(
                model = rankingData.getImgUrl(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(com.syverio.businessui.R.drawable.ic_book_default),
                error = painterResource(com.syverio.businessui.R.drawable.ic_book_default),
                contentScale = ContentScale.Crop,
            )
            // Modifier order matters: the first padding lifts the badge 9dp off the bottom edge,
            // the background is drawn after it, and the inner horizontal padding widens the dark
            // pill 10dp on each side of the text.
            Box(modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 9.dp)
                .background(Color(0XB3000000), RoundedCornerShape(4.dp))
                .padding(horizontal = 10.dp)
            ){
                AppText(rankingData.getBookTypeString(),
                    color= Color(0XFFF6FFFE),
                    fontSize = 12.sp
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column {
            // A null title or description shows as empty text, and each is capped at two lines.
            AppText(
                rankingData.title ?: "",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
            )
            Spacer(Modifier.height(9.dp))
            AppText(
               rankingData.description ?: "",
                color = Color(0XFF91A0A3),
                fontSize = 13.sp,
                maxLines = 2,
            )
        }
    }

}



@Composable
private fun TopBar(
    showTitle:Boolean,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is applied before statusBarsPadding, so with showTitle on, the white fill
    // also extends behind the status bar.
    Box(modifier = modifier.fillMaxWidth()
        .background(if (showTitle) Color.White else Color.Transparent)
        .statusBarsPadding()
        .padding(vertical = 10.dp),
    ){
        Image(
            painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier.align(Alignment.TopStart)
                .padding(start = 16.dp)
                .debounceClick {
                    onBack.invoke()
                }
        )

        if (showTitle){
            // A height of 24dp at an aspect ratio of 4.5 gives a 108dp-wide title image, centred
            // in the bar.
            Image(
                painter = painterResource(R.drawable.ic_ranking_title),
                contentDescription = null,
                modifier = Modifier.height(24.dp)
                    .aspectRatio(4.5f)
                    .align(Alignment.Center)
            )
        }

    }
}

@Preview
@Composable
private fun TopBarPreview() {
    TopBar(true, onBack = {})
}

@Preview
@Composable
private fun RankingItemPreview() {
    // Rank 1 shows the top-three color; the book uses BookResp's defaults.
    RankingItem(1, BookResp(),{})
}
