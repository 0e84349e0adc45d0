/*
 * Draws the episode picker of a video collection as a bottom sheet. VideoCollectionDialog lays out
 * the collection title and episode count, optional tags, a novel row for the current video and a
 * lazy list of episodes. Each row comes from AnthologyItemContent, given the list, the playing
 * sortOrder and onItemClick. AnthologyItem renders one episode and highlights it when selected. No
 * state is held here: dismissal, episode taps and the novel tap all go back to the caller through
 * its callbacks.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorFFD727
import com.syverio.designsys.text.AppText
import com.syverio.hot.R
import com.syverio.model.post.PostResp
import com.syverio.model.video.VideoCollectionResp

/**
 * 合集选集弹窗：合集标题、标签、关联小说入口和选集列表。
 * The episode whose sortOrder equals [sortOrder] is marked as playing; a tap on an episode calls
 * onItemClick, and the novel row (shown when the current video has a book) calls onPostClick with
 * the current video.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoCollectionDialog(
    sheetState: SheetState,
    collectionData: VideoCollectionResp?,
    sortOrder: Int,
    videoPost: PostResp,
    collectionTags: List<String> = emptyList(),
    onItemClick: (VideoCollectionResp.VideoCollectionItemResp) -> Unit,
    onPostClick: (PostResp) -> Unit,
    onDismiss: () -> Unit,
) {
    // A null collection and a null videoList both give an empty list. The sheet still opens with
    // its header and an empty list, and the count falls back to 0.
    val items = collectionData?.videoList.orEmpty()
    // Dismissal is only reported through onDismiss. The caller decides when to stop composing the
    // sheet, as HotScreen does by clearing its dialog flag.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color(0xFF252525),
    ) {
        // The column is capped at 70% of the available height, so a long episode list scrolls
        // inside the LazyColumn instead of growing the sheet.
        Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7f)) {
            // 标题：合集名 + 集数
            AppText(
                text = collectionData?.title.orEmpty(),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                fontSize = 16.sp,
            )
            // The server's itemNumber wins when it is present; otherwise the loaded list size is
            // used. For example, a null itemNumber with 12 items shows 共12集.
            AppText(
                text = "共${collectionData?.itemNumber ?: items.size}集",
                modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp,
            )
            // An empty tag list skips the line. Tags are joined with a spaced middle dot, so ["a",
            // "b"] becomes "a · b".
            if (collectionTags.isNotEmpty()) {
                AppText(
                    text = collectionTags.joinToString(" · "),
                    modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                    color = Color(0xFF7E7E7E),
                    fontSize = 12.sp,
                )
            }
            // 关联小说
            if (!videoPost.bookId.isNullOrEmpty()) {
                // The whole row is one debounced click target. It hands back the current video
                // post rather than a book id, so the caller picks the destination.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                        .fillMaxWidth()
                        .background(Color(0xFF303030), RoundedCornerShape(4.dp))
                        .debounceClick { onPostClick(videoPost) },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // bookName wins, then the post title, then an empty string. weight(1f) gives
                    // the name the leftover width, so the label and arrow stay visible while a
                    // long name is cut to one line.
                    AppText(
                        text = videoPost.bookName ?: videoPost.title.orEmpty(),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp).weight(1f),
                        color = Color.White,
                        fontSize = 14.sp,
                        maxLines = 1,
                    )
                    AppText(
                        text = "查看小说",
                        color = Color(0xFF7E7E7E),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(horizontal = 8.dp)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_gray_right),
                        contentDescription = "arrow",
                        modifier = Modifier.padding(end = 4.dp)
                    )
                }
            }
            // 剧集列表
            Spacer(modifier = Modifier.height(16.dp))
            // The list takes the height left in the capped column and is the only part of the
            // sheet that scrolls.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The key lambda maps each episode to its id, so rows keep their identity when the
                // list changes, and those ids must be unique within the list. Each row is built by
                // AnthologyItemContent and invoked with this item scope and the index.
                items(
                    count = items.size,
                    key = ItemsIndexedKey({ _, item -> item.id }, items),
                    contentType = ItemsIndexedContentType(items),
                ) { index ->
                    AnthologyItemContent(items, sortOrder, onItemClick)(this, index)
                }
            }
        }
    }
}

/**
 * 选集条目：封面、"第N集"与标题；正在播放的一集高亮并带标记。
 */
@Composable
fun AnthologyItem(
    position: Int,
    item: VideoCollectionResp.VideoCollectionItemResp,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The fixed 80dp row height matches the 60x80dp cover, and the whole row is one debounced
    // click target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .debounceClick(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When coverUrl is null the cover falls back to the recommendation image. If both are null
        // the model is null and no image is loaded.
        AsyncImage(
            model = item.coverUrl ?: item.recommendV2Dto?.itemImg,
            contentDescription = null,
            modifier = Modifier
                .size(60.dp, 80.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // position is printed as given, so the caller decides the numbering base. The selected
            // episode's label takes the highlight color.
            AppText(
                text = "第${position}集",
                fontSize = 15.sp,
                color = if (selected) colorFFD727 else Color.White,
                modifier = Modifier.padding(top = 8.dp)
            )
            AppText(
                text = item.title.orEmpty(),
                fontSize = 12.sp,
                color = Color(0xFF7E7E7E),
                maxLines = 1,
                modifier = Modifier.padding(top = 16.dp)
            )
        }
        // The playing marker appears only on the selected row, and its tint is left unspecified so
        // the drawable keeps its own colors.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_video_current),
                contentDescription = "当前播放集",
                modifier = Modifier.size(10.dp),
                tint = Color.Unspecified
            )
        }
    }
}
