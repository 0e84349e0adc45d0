/*
 * Lays out the ranking screen as one full-height lazy-list item: a narrow rail of tag labels on
 * the left, with book content for the selected tag beside it. The rail's header reports
 * RANKING_TAB_ALL, and each tag reports its position in tagList through onTagClick. The caller
 * returns the choice as selectedTagIndex, which highlights a label and decides which content
 * composable is shown. Refresh changes and book clicks pass straight through to that content.
 */
package com.syverio.home.ranking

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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.text.AppText

import com.syverio.home.ranking.all.RankingAllContent
import com.syverio.home.ranking.tag.RankingTagContent
import com.syverio.model.book.BookResp
import com.syverio.model.book.TagClassificationPageResp

/**
 * The LazyItemScope receiver is needed for fillParentMaxHeight, which sizes the row to the parent
 * lazy list's viewport height rather than to its children.
 */
@Composable
internal fun LazyItemScope.RankingTagItem(
    onTagClick: (Int) -> Unit,
    selectedTagIndex: Int,
    tagList: List<TagClassificationPageResp>,
    isRefresh: Boolean,
    onClick: (BookResp) -> Unit,
    onChangeRefresh: (Boolean) -> Unit,
    availableHeight: Dp
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillParentMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The rail is its own LazyColumn, so a long tag list scrolls separately from the content.
        // The first padding offsets the rounded panel, and the vertical padding after the
        // background insets the labels inside it.
        LazyColumn(
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp)
                .fillMaxHeight()
                .width(72.dp)
                .background(color = Color(0xFFFAFAFA), shape = RoundedCornerShape(8.dp))
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(36.dp)
        ) {
            item {
                RankingTagHeader(
                    onTagClick = onTagClick,
                    selectedTagIndex = selectedTagIndex
                )
            }
            // The position passed here is the same index that is compared with selectedTagIndex
            // and reported on click. The header is lazy item 0, so tag i is lazy item i+1. An
            // empty tagList leaves only the header.
            items(tagList.size) {
                RankingTagListItem(
                    tagList = tagList,
                    onTagClick = onTagClick,
                    selectedTagIndex = selectedTagIndex,
                    index = it
                )
            }
        }
        Spacer(modifier = Modifier.width(14.dp))
        // The selection picks the content. If selectedTagIndex equals RANKING_TAB_ALL, the
        // all-rankings content appears with the fixed pager code "all". Otherwise the matching
        // tag's code is used.
        if (selectedTagIndex == RANKING_TAB_ALL){
            RankingAllContent(
                index = RANKING_TAB_ALL,
                pagerCode = "all",
                isRefresh = isRefresh, onItemClick = onClick,
                onChangeRefresh = onChangeRefresh,
                padding = availableHeight,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 16.dp)
            )
        } else {
            // selectedTagIndex must be a valid index into tagList, or the lookup throws. A null
            // code becomes an empty pager code.
            RankingTagContent(
                index = selectedTagIndex,
                pagerCode = tagList[selectedTagIndex].code.orEmpty(),
                isRefresh = isRefresh, onItemClick = onClick,
                onChangeRefresh = onChangeRefresh,
                itemHeight = availableHeight,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 16.dp)
            )
        }
    }
}

/**
 * The "全部" entry at the head of the tag rail; it selects RANKING_TAB_ALL.
 */
@Composable
private fun RankingTagHeader(
    onTagClick: (Int) -> Unit,
    selectedTagIndex: Int,
) {
    // The header compares against the same constant it reports, so it shows as selected once the
    // caller stores that value.
    RankingTagText(
        text = "全部",
        selected = selectedTagIndex == RANKING_TAB_ALL,
        onClick = { onTagClick(RANKING_TAB_ALL) }
    )
}

/**
 * One tag of the rail; a click reports the tag's index in tagList.
 */
@Composable
private fun RankingTagListItem(
    tagList: List<TagClassificationPageResp>,
    onTagClick: (Int) -> Unit,
    selectedTagIndex: Int,
    index: Int,
) {
    // A null name shows an empty label that can still be clicked.
    RankingTagText(
        text = tagList[index].name.orEmpty(),
        selected = selectedTagIndex == index,
        onClick = { onTagClick(index) }
    )
}

/**
 * Selection changes both the colour and the weight of the label. fillMaxWidth comes before the
 * click modifier, so the whole rail width is the click target, not just the text.
 */
@Composable
private fun RankingTagText(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    AppText(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .debounceClick { onClick() },
        color = if (selected) colorThemeWhiteTextSpecial else colorThemeWhiteText,
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        textAlign = TextAlign.Center,
    )
}
