/*
 * Lays out a titled grid of up to six short-story cards, three per row in at most two rows. The
 * public composable slices the list, numbers the entries and groups them into rows, padding short
 * rows with empty weighted slots. The private card composable draws the cover with an optional
 * video badge and the story title. Each card gets remembered callbacks that pass its story, and
 * its position for taps, back to the caller.
 */
package com.syverio.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.syverio.businessui.R
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.common.CommonShortStoryData

/**
 * A null title renders as empty text. An empty list still draws the title and the outer spacers,
 * but no rows.
 */
@Composable
fun Item23(
    modifier: Modifier = Modifier,
    title: String? = null,
    items: List<CommonShortStoryData>,
    onVisible: (CommonShortStoryData) -> Unit,
    onItemClick: (CommonShortStoryData, Int) -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Spacer(Modifier.height(16.dp)) // 上方16dp间隙
        AppText(
            text = title ?: "", modifier = Modifier.padding(start = 12.dp),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(12.dp)) // 标题与第一行间12dp

        // 仅展示前6项，每行3项，共两行
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) { // 两行之间16dp间隙
            // withIndex runs after take and before chunked, so indices run 0 to 5 across both rows
            // and match positions in items. With five items, the rows are [0,1,2] and [3,4].
            items.take(6).withIndex().chunked(3).forEach { rowItems ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp) // 每项之间12dp间隙
                ) {
                    // Every slot has weight 1f, so the three slots split the row width left after
                    // the two 12dp gaps and the 24dp of side padding.
                    rowItems.forEach { indexedItem ->
                        Box(
                            modifier = Modifier.weight(1f)

                        ) {
                            // The lambda is rebuilt only when the callback or the indexed item
                            // changes, so the box receives a stable instance across
                            // recompositions.
                            VisibilityAwareBox(
                                onVisible = remember(onVisible, indexedItem) {
                                    { onVisible(indexedItem.value) }
                                }
                            ) {
                                MiddleItem(
                                    data = indexedItem.value,
                                    onClick = remember(onItemClick, indexedItem) {
                                        {
                                            // The index sent is the story's position in items, not
                                            // its column within the row.
                                            onItemClick(indexedItem.value, indexedItem.index)
                                        }
                                    }
                                )
                            }
                        }
                    }
                    // 如果这一行不足3项，添加空白占位以保持布局
                    repeat(3 - rowItems.size) {
                        // chunked(3) never yields an empty chunk, so this adds zero to two
                        // spacers. A two-item row gets one spacer, which keeps its cards the same
                        // width as those in a full row.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
        Spacer(Modifier.height(16.dp)) // 下方16dp间隙
    }
}


/**
 * [resize] 是否重新计算图片大小
 */
@Composable
private fun MiddleItem(
    data: CommonShortStoryData,
    onClick: (CommonShortStoryData) -> Unit,
    modifier: Modifier = Modifier,
    resize: Boolean = true,
    percent: String = "50"
) {
    // The whole column, cover and title together, is the tap target. The click goes through
    // debounceClick with the remembered lambda.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .debounceClick(
                onClick = remember(onClick, data) {
                    {
                        onClick(data)
                    }
                }
            )
    ) {
        Box {
            // With resize on, the URL gets a resize query built from percent. The default "50"
            // yields a URL ending in ",p_50". The cover is cropped to 3:4 with 8dp corners, and
            // one default drawable serves as both the placeholder and the error image.
            AsyncImage(
                model = if (resize) {
                    "${data.img}?x-oss-process=image/resize,p_$percent"
                } else {
                    data.img
                },
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3f / 4f)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(R.drawable.ic_book_default),
                error = painterResource(R.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )
            // Box stacks its children, so the video icon is drawn over the cover's top-end corner,
            // inset 8dp.
            if (data.isVideoPost) {
                Image(painter = painterResource(id = R.drawable.ic_video),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp))
            }
        }
        Spacer(Modifier.height(8.dp))
        // The card title is fixed to black at 12sp, unlike the themed section header.
        AppText(
            text = data.title,
            color = Color.Black,
            fontSize = 12.sp,
        )
    }
}
