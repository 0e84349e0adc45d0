/*
 * Renders a module's collection images as a horizontal LazyRow inside a staggered-grid item, with
 * the class instance itself serving as the composable item content. Each image is a square tile
 * sized so that three fit across the window. The cover is cropped to fill the tile, a blurred
 * bottom band is drawn from that cover through a per-tile haze state, and the title is centred on
 * top. Tapping a tile sends OnShowAlbumDialog with true and that entry's id through handleIntent,
 * so whatever handles the intent decides what the dialog does.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.common.ext.toDp
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.common.SubmoduleResp
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState

/** Module: Row of collection images */
internal class CollectionImagesRow(
    private val module: SubmoduleResp,
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope) {
        val collectionImages = module.collectionImages
        LazyRow(
            modifier = Modifier.padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Items have no key and a null content type, so Compose tells tiles apart by their
            // position in collectionImages only.
            items(
                count = collectionImages.size,
                key = null,
                contentType = { null },
            ) { index ->
                val resp = collectionImages[index]
                // Each tile gets its own haze state, which links only its own cover (the source)
                // to its own bottom band (the effect).
                val hazeState = rememberHazeState()

                // 一行 3 张图片：窗口宽度减去 56dp 后三等分得到图片宽度
                val totalWidthDp = LocalWindowInfo.current.containerSize.width.toDp()
                // Example: a 416dp wide window gives (416 - 56) / 3 = 120dp per tile; the width is
                // recomputed for every item.
                val imageWidth = (totalWidthDp - 56.dp) / 3
                // 标题区域的样式
                val hazeTint = HazeTint(Color.Black.copy(alpha = .2f))
                // A 20% black tint with a 12dp blur radius, rebuilt for each item.
                val hazeStyle = HazeStyle(
                    tint = hazeTint,
                    blurRadius = 12.dp,
                )
                // The fixed width with aspectRatio(1f) makes each tile square, for example 120 by
                // 120dp, and the 16dp clip rounds everything drawn inside it.
                Box(
                    modifier = Modifier
                        .width(imageWidth)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(16.dp))
                        .debounceClick(
                            onClick = remember(handleIntent, resp) {
                                {
                                    handleIntent(ImageFeedContract.UiIntent.OnShowAlbumDialog(true, resp.id))
                                }
                            },
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Marking the cover as hazeSource lets the band below blur these same pixels.
                    AsyncImage(
                        model = resp.coverUrl,
                        contentDescription = resp.title,
                        modifier = Modifier.hazeSource(hazeState),
                        contentScale = ContentScale.Crop,
                    )
                    // The 56dp band sits at the bottom, and its blur follows a vertical gradient
                    // instead of being applied evenly.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .align(Alignment.BottomStart)
                            .hazeEffect(
                                state = hazeState,
                                style = hazeStyle,
                                block = { progressive = HazeProgressive.verticalGradient() },
                            ),
                    )
                    // Declared last, so it draws above the blurred band; it shows at most two
                    // centred lines, inset 12dp at the sides and 10dp from the bottom.
                    AppText(
                        text = resp.title,
                        modifier = Modifier
                            .padding(start = 12.dp, end = 12.dp, bottom = 10.dp)
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                        fontSize = 16.sp,
                        lineHeight = 22.sp,
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
