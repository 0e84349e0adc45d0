/*
 * Shows a scrollable list of books from a Hilt-provided view model, with a retryable failure view
 * and an empty view. NovelContent collects the view model's UI state and sends a load intent once
 * when it enters composition. Each state change picks one of three branches from the page load
 * state and whether the book list is empty. Each book row is drawn by BookItem, which loads a
 * cover image and passes taps to the external navigator with the book's id.
 */
package com.syverio.profile.ui.collect.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookResp
import com.syverio.model.book.imgUrl
import com.syverio.model.book.labelWithLevel
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator

@Composable
fun NovelContent(
    modifier: Modifier = Modifier,
    state: LazyListState,
    appExternalNavigator: IAppExternalNavigator,
    vm: NovelContentVm = hiltViewModel<NovelContentVm>(),
) {
    // Reading the state flow through collectAsState makes the list recompose on every new
    // emission.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // Every intent goes through sendUiIntent with the remembered scope, so that work is tied to
    // this composable's lifetime in composition.
    fun handleIntent(intent: NovelContentContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }
    // The Unit key makes the load run once per entry into composition, not on each recomposition;
    // the retry button sends the same intent again.
    LaunchedEffect(Unit) {
        handleIntent(NovelContentContract.UiIntent.OnLoadData)
    }
    LazyColumn(
        modifier = modifier
            .padding(horizontal = 12.dp)
            .fillMaxSize(),
        state = state,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // For any page load state other than Success or Failed, no branch matches and the list
        // shows nothing.
        if (uiState.pageLoadState == PageLoadState.Success && uiState.books.isNotEmpty()) {
            items(uiState.books) { item ->
                BookItem(resp = item, onClick = {
                    appExternalNavigator.goToNovelInfo(item.id)
                })
            }
        } else if (uiState.pageLoadState == PageLoadState.Failed) {
            item {
                // fillParentMaxSize sizes the failure view to the LazyColumn's viewport instead of
                // wrapping its own content.
                FailedView(
                    modifier = Modifier.fillParentMaxSize(),
                    onRetry = {
                        handleIntent(NovelContentContract.UiIntent.OnLoadData)
                    })
            }
        } else if (uiState.pageLoadState == PageLoadState.Success && uiState.books.isEmpty()) {
            item {
                EmptyBookView()
            }
        }
    }

}

/**
 * Draws one book as a fixed 145dp row with the cover on the left and text on the right; taps go
 * through debounceClick.
 */
@Composable
private fun BookItem(
    resp: BookResp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    resize: Boolean = true,
    percent: String = "50"
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(145.dp)
            .debounceClick(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With the defaults, the model becomes the cover URL plus
        // "?x-oss-process=image/resize,p_50"; the default book drawable is shown while loading and
        // on error.
        AsyncImage(
            // OSS image processing scales the cover down by the given percentage
            model = if (resize) "${resp.imgUrl}?x-oss-process=image/resize,p_$percent" else resp.imgUrl,
            contentDescription = null,
            modifier = Modifier
                .width(109.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(4.dp)),
            placeholder = painterResource(R.drawable.ic_book_default),
            error = painterResource(R.drawable.ic_book_default),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column all the row width left after the 109dp cover and the
        // 12dp spacer.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(4.dp))
            AppText(
                resp.title,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(16.dp))
            AppText(
                text = resp.labelWithLevel, color = colorThemeWhiteText2, fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The description takes the column height left between the labels and the 24dp bottom
            // spacer, and shows at most three lines.
            AppText(
                text = resp.description,
                modifier = Modifier.weight(1f),
                color = Color(0xFF747474),
                fontSize = 13.sp,
                maxLines = 3
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
