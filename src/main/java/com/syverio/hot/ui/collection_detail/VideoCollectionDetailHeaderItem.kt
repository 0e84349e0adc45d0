/*
 * Builds the top section of a collection detail screen as one header item in a lazy list. It reads
 * the screen's UI state to show the title, an author line, up to three tags, a description and a
 * fixed six-column episode grid. The class holds the state, view model, coroutine scope, navigator
 * and a shared colour state. Its invoke operator is called with a lazy item scope so the header
 * renders inside the outer list. The episode grid is handed to VideoGridContent along with the
 * same dependencies. The grid's height is worked out first from the screen width, so the
 * non-scrolling grid fits inside the outer list.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.syverio.common.util.StringUtils
import com.syverio.design.theme.ColorF6
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope

/**
 * 剧集详情顶部区域（作为列表中的 item）
 *
 * 渲染：标题 + 作者信息 + 标签 + 简介 + 选集标题 + 选集网格
 */
internal class VideoCollectionDetailHeaderItem(
    private val screenWidthDp: kotlin.Float,
    private val uiState: State<VideoCollectionDetailContract.UiState>,
    private val vm: VideoCollectionDetailVm,
    private val scope: CoroutineScope,
    private val appExternalNavigator: IAppExternalNavigator,
    private val domainColor: MutableState<Color>,
) {
    /**
     * Reads uiState.value directly during composition, so any change to the state's data
     * recomposes the whole header. Missing data shows as empty text and an empty grid rather than
     * failing.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            contentAlignment = Alignment.TopStart,
        ) {

            // 内容层
            Box(
                modifier =
                    Modifier
                        .padding(top = 184.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The Column's 47 dp top padding adds to the enclosing 184 dp offset, so the title
                // starts 231 dp below the top of the item.
                Column(
                    modifier = Modifier.padding(start = 16.dp, top = 47.dp, end = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 标题
                    AppText(
                        text = uiState.value.data?.title ?: "",
                        color = ColorF6,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 34.sp,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // 作者 + 集数 + 播放次数
                    val kocName = uiState.value.data?.userInfo?.kocInfo?.kocName ?: ""
                    // A missing item number falls back to an empty string, so the count segment
                    // then shows only the fixed characters around it.
                    val itemNumber = uiState.value.data?.itemNumber ?: ""
                    AppText(
                        text = "作者:$kocName . 全${itemNumber}集 · ${StringUtils.formatPlayCount(uiState.value.data?.playCount)}次播放",
                        color = Color.White.copy(alpha = 0.65f),
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // 标签
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Only the first three tag classifications are shown. A null data, auto or
                        // tag list leaves the Row empty but still in place.
                        val tagList = uiState.value.data?.auto?.tagClassifications?.take(3)
                        tagList?.forEach { it ->
                            AppText(
                                text = it.name,
                                modifier = Modifier
                                    .background(
                                        color = Color.Black.copy(alpha = 0.15f),
                                        CircleShape,
                                    )
                                    .padding(horizontal = 10.dp, vertical = 1.dp),
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 17.sp,
                            )
                        }
                    }
                    // The description below is capped at three lines, so long text does not push
                    // the episode grid further down.
                    Spacer(modifier = Modifier.height(16.dp))
                    // 简介
                    AppText(
                        text = uiState.value.data?.description ?: "",
                        color = Color.White.copy(alpha = 0.45f),
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                        maxLines = 3,
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    AppText(
                        text = "选集",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 22.sp,
                    )

                    // Null data or a null video list becomes an empty list, which gives zero rows
                    // for the grid.
                    val items = uiState.value.data?.videoList ?: emptyList()
                    val spanCount = 6
                    // Each cell's height equals the width of one column, taking the full screen
                    // width minus 32 dp of side padding and 40 dp of gaps. For a 360 dp screen
                    // this is (360 − 32 − 40) / 6 = 48 dp.
                    val itemHeight = run {
                        val totalWidth = screenWidthDp.dp - 32.dp - 4 * 10.dp
                        totalWidth / spanCount
                    }
                    // Rows round up so that a partly filled last row still gets space; for
                    // example, 14 videos give ceil(14 / 6) = 3 rows.
                    val rowsCount = if (items.isNotEmpty()) {
                        kotlin.math.ceil(items.size / spanCount.toDouble()).toInt()
                    } else 0
                    // The total adds one 6 dp gap between each pair of rows, matching
                    // verticalSpacing. With 3 rows of 48 dp this is 144 + 12 = 156 dp.
                    val totalHeight = itemHeight * rowsCount + 6.dp * (rowsCount - 1)
                    val horizontalSpacing = Arrangement.spacedBy(8.dp)
                    val verticalSpacing = Arrangement.spacedBy(6.dp)
                    // 选集网格：6 列，不可滚动
                    val gridContent = remember(items, uiState, vm, scope, appExternalNavigator)  {
                        VideoGridContent(
                            items, vm, scope, appExternalNavigator,
                            uiState, domainColor,
                        )
                    }
                    // A vertical lazy grid inside a lazy list item cannot be measured with
                    // unbounded height. It therefore gets the computed fixed height and has user
                    // scrolling turned off, leaving all scrolling to the outer list.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(spanCount),
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .fillMaxWidth()
                            .height(totalHeight),
                        verticalArrangement = verticalSpacing,
                        horizontalArrangement = horizontalSpacing,
                        userScrollEnabled = false,
                        content = gridContent
                    )
                }
            }
        }
    }
}
