/*
 * Lays out the ranking page as a row, with a narrow grey rail of tags on the left and a content
 * pane on the right. The rail starts with a fixed "全部" entry, followed by one entry for each
 * element of tagList. Each entry reports its choice through onTagClick, and the host passes the
 * result back in as selectedTagIndex. That index picks the pane: RANKING_TAB_ALL shows
 * RankingAllContent, and any other value is used as a position in tagList to show
 * RankingTagContent for that tag. The refresh state and book clicks go straight through to
 * whichever pane is shown.
 */
package com.syverio.book_store.ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.text.AppText
import com.syverio.book_store.ranking.all.RankingAllContent
import com.syverio.book_store.ranking.tag.RankingTagContent
import com.syverio.model.book.BookResp
import com.syverio.model.book.TagClassificationPageResp

internal class RankingContentBody(
    private val onTagClick: (Int) -> Unit,
    private val selectedTagIndex: Int,
    private val tagList: List<TagClassificationPageResp>,
    private val isRefresh: Boolean,
    private val onClick: (BookResp) -> Unit,
    private val onChangeRefresh: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // with(scope) is needed because fillParentMaxHeight exists only on LazyItemScope. It sizes
        // the row to the enclosing lazy list's viewport height, which fillMaxHeight cannot do
        // inside a vertically scrolling list.
        Row(modifier = with(scope) { Modifier.fillMaxWidth().fillParentMaxHeight() }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Tab
            LazyColumn(
                modifier = Modifier.padding(start = 8.dp, top = 8.dp).fillMaxHeight().width(72.dp).background(Color(0xFFFAFAFA), RoundedCornerShape(8.dp)).padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(36.dp),
            ) {
                // The header is its own single item, so the tag items below keep the indices 0
                // until tagList.size. Those indices match positions in tagList, and onTagClick
                // receives them unchanged.
                item { RankingTabBar(onTagClick, selectedTagIndex) }
                items(tagList.size) { RankingTagItems(tagList, onTagClick, selectedTagIndex, it) }
            }

            Spacer(modifier = Modifier.width(14.dp))

            // 内容
            if (selectedTagIndex == RANKING_TAB_ALL) {
                // 全部
                RankingAllContent(RANKING_TAB_ALL, "all", isRefresh, onClick, onChangeRefresh, modifier = Modifier.fillMaxSize().padding(end = 16.dp))
            } else {
                // 标签
                val tag = tagList[selectedTagIndex]
                // A tag whose code is null is requested with an empty string. selectedTagIndex
                // serves as this pane's tab id, in the same way RANKING_TAB_ALL does for the all
                // pane.
                RankingTagContent(selectedTagIndex, tag.code ?: "", isRefresh, onClick, onChangeRefresh, modifier = Modifier.fillMaxSize().padding(end = 16.dp))
            }
        }
    }
}

/**
 * The "全部" entry at the head of the tag rail; it selects RANKING_TAB_ALL.
 */
@Composable
private fun RankingTabBar(onTagClick: (Int) -> Unit, selectedTagIndex: Int) {
    RankingTagText("全部", selectedTagIndex == RANKING_TAB_ALL) { onTagClick(RANKING_TAB_ALL) }
}

/**
 * One tag of the rail; a click reports the tag's index in tagList.
 */
@Composable
private fun RankingTagItems(
    tagList: List<TagClassificationPageResp>,
    onTagClick: (Int) -> Unit,
    selectedTagIndex: Int,
    index: Int,
) {
    RankingTagText(tagList[index].name ?: "", selectedTagIndex == index) { onTagClick(index) }
}

/**
 * Both kinds of rail entry share this label. Selection changes only the colour and the font
 * weight, and clicks go through debounceClick rather than a plain clickable.
 */
@Composable
private fun RankingTagText(text: String, selected: Boolean, onClick: () -> Unit) {
    AppText(
        text = text,
        modifier = Modifier.fillMaxWidth().debounceClick { onClick() },
        color = if (selected) colorThemeWhiteTextSpecial else colorThemeWhiteText,
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        textAlign = TextAlign.Center,
    )
}
