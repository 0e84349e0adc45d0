/*
 * Builds the header shown above the album grid: an info row with like and favorite actions, the
 * creator's row, and a caption with the image count. Like and favorite taps become UI intents
 * passed to the view model through handleIntent with the given coroutine scope, while a tap on the
 * creator opens that creator's profile. All displayed values come from uiState, so the header
 * redraws whenever the album data changes.
 */
package com.syverio.home.ui.album

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * itemId names the album in the like and favorite intents; it is fixed when the object is built,
 * not taken from the loaded data.
 */
private class AlbumItemContent(
    private val vm: KocAlbumVm,
    private val scope: CoroutineScope,
    private val itemId: String,
    private val externalNavigator: IAppExternalNavigator,
    private val uiState: State<KocAlbumContract.UiState>,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(16.dp))
            // Reading uiState.value inside composition subscribes this header to the state, so new
            // album data recomposes it.
            val currentState = uiState.value
            val data = currentState.data
            AlbumInfoItem(
                modifier = Modifier
                    .fillMaxWidth(),
                data = data,
                onLikeClick = {
                    handleIntent(
                        vm,
                        scope,
                        KocAlbumContract.UiIntent.OnLikeAlbum(itemId)
                    )
                },
                onFavoriteClick = {
                    handleIntent(
                        vm,
                        scope,
                        KocAlbumContract.UiIntent.OnFavoriteAlbum(itemId)
                    )
                },
            )
            Spacer(Modifier.height(16.dp))
            KocItem(
                modifier = Modifier,
                data = data?.userInfo,
                onClick = {
                    // Read the state at click time, not at composition time
                    val kocId = uiState.value.data?.userInfo?.kocInfo?.userId
                    externalNavigator.navigateToKocProfile(kocId ?: "")
                },
            )
            Spacer(Modifier.height(16.dp))

            // A missing album or video list shows 0, and the count includes records without an
            // image, unlike the preview list built on click.
            val imageCount = data?.videoList?.size ?: 0
            AppText(
                text = "相册图片 $imageCount",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.3).sp
            )
        }
    }
}
