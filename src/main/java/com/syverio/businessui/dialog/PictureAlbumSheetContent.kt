/*
 * Renders the body of a picture-album bottom sheet from the album UI state: a retry view on
 * failure, an empty view when the loaded album has no videos, and otherwise a horizontal pager of
 * pages with overlays on top. The overlays are a blurred bottom bar with title, tags, author and
 * share/like/favourite icons, an admin listing toggle, and a page counter. Every user action is
 * turned into a PictureAlbumContract.UiIntent and sent through vm.sendUiIntent on the supplied
 * scope. During composition it also writes a previewer state into a shared Ref that the owner can
 * read later.
 */
package com.syverio.businessui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.businessui.state.NoData
import com.syverio.design.empty.StateView
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.jvziyaoyao.scale.zoomable.previewer.PreviewerState
import com.jvziyaoyao.scale.zoomable.previewer.rememberPreviewerState
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything the sheet body needs so that invoke can be called inside a Column.
 * previewerState is a mutable holder rather than a value, so this composable can hand the
 * previewer it creates back to its caller.
 */
internal class PictureAlbumSheetContent(
    private val vm: PictureAlbumVm,
    private val scope: CoroutineScope,
    private val id: String,
    private val previewerState: Ref.ObjectRef<PreviewerState>,
    private val imageList: List<String>,
    private val pagerState: PagerState,
    private val hazeState: HazeState,
    private val uiState: State<PictureAlbumContract.UiState>,
    private val onPreview: (List<String>, Int) -> Unit,
    private val isAi: MutableState<Boolean>
) {

    /**
     * A member extension on ColumnScope, so calling it needs both this instance and a ColumnScope
     * receiver in scope. The Box fills the width and 80% of the available height, with its top
     * corners clipped to a 40dp radius.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f)
                .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)), contentAlignment = Alignment.TopStart
        ) {
            // Read once so that the empty and non-empty checks below test the same snapshot.
            val videoList = uiState.value.data?.videoList
            // Only three states are drawn: Failed, Success with no videos, and Success with
            // videos. Any other pageLoadState leaves the Box empty.
            if (uiState.value.pageLoadState == PageLoadState.Failed) {
                StateView(
                    modifier = Modifier.align(Alignment.Center),
                    visible = true,
                    state = com.syverio.design.empty.State.Failed()
                ) {
                    // The retry action reloads the same album id that this sheet was built with.
                    vm.sendUiIntent(scope) { PictureAlbumContract.UiIntent.OnLoadAlbum(id) }
                }
            } else if (uiState.value.pageLoadState == PageLoadState.Success && videoList.isNullOrEmpty()) {
                NoData(modifier = Modifier.align(Alignment.Center))
            } else if (uiState.value.pageLoadState == PageLoadState.Success && !videoList.isNullOrEmpty()) {
                // Assigned on every recomposition of this branch, so the holder always refers to
                // the remembered instance. Its page count and keys come from imageList, not
                // videoList, and it is never set while loading, after a failure or for an empty
                // album.
                previewerState.element = rememberPreviewerState(
                    pageCount = { imageList.size },
                    getKey = { index -> imageList[index] }
                )
                // The number of pages comes from pagerState, which is created elsewhere.
                // PagerPageContent is invoked with the pager scope and the page index.
                HorizontalPager(state = pagerState) {
                    // Each page receives the whole videoList. It is non-empty in this branch.
                    PagerPageContent(videoList, hazeState, onPreview, imageList, isAi)(this, it)
                }
                // A 35% black tint over an 82dp blur, applied as a vertical progressive gradient
                // so the blur strength changes down the height of the bottom bar. Content
                // registered with hazeState elsewhere is what gets blurred behind it.
                val blurStyle = HazeStyle(
                    tint = HazeTint(color = Color.Black.copy(alpha = 0.35f)),
                    blurRadius = 82.dp
                )

                // Aligned to the bottom of the Box, so it overlays the pager rather than sitting
                // below it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                        .hazeEffect(hazeState, blurStyle) {
                            progressive = HazeProgressive.verticalGradient()
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // weight(1f) gives this text column whatever width remains after the 65dp
                    // spacer and the icon column.
                    Column(
                        modifier = Modifier
                            .padding(start = 24.dp, bottom = 32.dp)
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The AI tip appears only when isAi is true. The 16dp spacer after it is
                        // always kept, so the title's position does not depend on the tip.
                        if (isAi.value) {
                            AppText(
                                text = stringResource(R.string.ai_tips),
                                color = Color.White.copy(0.8f),
                                fontSize = 12.sp,
                                lineHeight = 17.sp
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        // Limited to two lines. A missing title or missing data renders as an
                        // empty string.
                        AppText(
                            text = uiState.value.data?.title ?: "",
                            color = Color.White,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 34.sp,
                            maxLines = 2
                        )
                        Spacer(modifier = Modifier.height(17.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Shows at most the first three tag classifications. If any link in
                            // the chain is null, no tags are drawn.
                            uiState.value.data?.auto?.tagClassifications?.take(3)?.forEach { item ->
                                AppText(
                                    text = item.name,
                                    modifier = Modifier
                                        .background(
                                            Color.White.copy(alpha = 0.25f),
                                            CircleShape
                                        )
                                        .padding(horizontal = 12.dp, vertical = 4.dp),
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal,
                                    lineHeight = 17.sp
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The model may be null when the user info is absent. Clipping to a
                            // circle after sizing gives a 24dp round avatar.
                            AsyncImage(
                                modifier = Modifier
                                    .size(24.dp)
                                    .clip(CircleShape),
                                model = uiState.value.data?.userInfo?.userImage,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            AppText(
                                text = uiState.value.data?.userInfo?.nickName ?: "",
                                color = Color.White.copy(0.65f),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 20.sp
                            )
                        }
                    }

                    // A fixed gap that keeps the title column from running into the icon column.
                    Spacer(modifier = Modifier.width(65.dp))

                    Column(
                        modifier = Modifier.padding(end = 16.dp, bottom = 28.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        KocIcon(R.drawable.ic_share_white) {
                            vm.sendUiIntent(scope) { PictureAlbumContract.UiIntent.OnChangeShareDialog(true) }
                        }
                        // Only an isLike value of 1 selects the checked icon. Any other value,
                        // including missing data, shows the unchecked one.
                        val like =
                            if (uiState.value.data?.isLike == 1) R.drawable.ic_video_like_checked else R.drawable.ic_video_like
                        KocIcon(like) {
                            // uiState.value is read inside the intent lambda, so the album id is
                            // taken when the intent is built rather than when the icon was
                            // composed.
                            vm.sendUiIntent(scope) { PictureAlbumContract.UiIntent.OnLikeAlbum(uiState.value.data?.id ?: "") }
                        }

                        // Same rule as for like: only isFavorite == 1 shows the checked icon.
                        val favorite =
                            if (uiState.value.data?.isFavorite == 1) R.drawable.ic_video_favorite_checked else R.drawable.ic_video_favorite
                        KocIcon(favorite) {
                            vm.sendUiIntent(scope) { PictureAlbumContract.UiIntent.OnFavoriteAlbum(uiState.value.data?.id ?: "") }
                        }
                    }
                }
                // Top overlay row. SpaceBetween puts the admin toggle at the start and the page
                // counter at the end.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only admins see the listing toggle. Its label is chosen by isActive, and a
                    // missing value is treated as not active.
                    if (uiState.value.isAdmin) {
                        AppText(
                            text = if (uiState.value.data?.isActive == true) "下架" else "上架",
                            modifier = Modifier
                                .padding(start = 16.dp, top = 17.dp)
                                .background(Color.White.copy(alpha = 0.45f), RoundedCornerShape(8.dp))
                                .debounceClick {
                                    // A tap only asks for the unlist confirmation dialog. The
                                    // listing change itself is not sent from here.
                                    vm.sendUiIntent(scope) { PictureAlbumContract.UiIntent.OnShowUnlistDialog(
                                            true
                                        ) }
                                }
                                .padding(horizontal = 12.dp, vertical = 4.dp),
                            color = Color.White,
                            fontSize = 12.sp,
                            lineHeight = 17.sp
                        )
                    } else {
                        // With no admin chip, this 1dp spacer gives SpaceBetween a first child,
                        // which keeps the counter pushed to the end.
                        Spacer(modifier = Modifier.width(1.dp))
                    }
                    // A 40dp circular badge. Bottom alignment lines up the two differently sized
                    // texts along their lower edge.
                    Row(
                        modifier = Modifier
                            .padding(top = 14.dp, end = 14.dp)
                            .size(40.dp)
                            .background(Color.White.copy(alpha = 0.45f), CircleShape)
                            .padding(vertical = 9.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // currentPage is zero-based, so the first page shows "1/".
                        AppText(
                            text = "${pagerState.currentPage + 1}/",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 22.sp
                        )
                        // The total is videoList's size, so on page index 2 of a five-item list
                        // the badge reads "3/" followed by "5".
                        AppText(
                            text = (uiState.value.data?.videoList?.size ?: 0).toString(),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 22.sp
                        )
                    }
                }
            }
        }
    }
}
