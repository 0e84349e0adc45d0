package com.syverio.main.reader.short_

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color6F
import com.syverio.designsys.text.AppText
import com.syverio.main.R
import com.syverio.model.book.BookResp
import com.syverio.model.book.shortFreeData

// Collapsing reports -1 as the index; the last argument is the new expanded state.
private fun shortContentItemCallback(
    onParagraphComment: (Int, String, String?, Boolean) -> Unit,
    isExpanded: Boolean,
    itemIndex: Int,
    resp: BookResp,
) {
    // When shortFreeData is null, paragraphId is passed as null.
    onParagraphComment(
        if (isExpanded) -1 else itemIndex,
        resp.bookId,
        resp.shortFreeData?.paragraphId,
        !isExpanded,
    )
}

/**
 * Stateless: the caller owns the expand flag and must flip it in onClick, or the arrow and label
 * never change.
 */
@Composable
private fun ExpandButton(
    expand: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(color6F, shape = CircleShape)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .debounceClick { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The drawable is used unrotated while expanded and flipped 180 degrees while collapsed,
        // so both states share one asset.
        Image(
            painter = painterResource(R.drawable.ic_expand_arrow_v2),
            contentDescription = "expand",
            modifier = Modifier.rotate(if (expand) 0f else 180f),
            colorFilter = ColorFilter.tint(Color.White),
        )
        Spacer(Modifier.width(4.dp))
        // The label names the action a tap performs, so the expanded state shows the collapse
        // text.
        AppText(
            text = if (expand) "收起" else "展开",
            color = Color.White,
            fontSize = 12.sp,
            lineHeight = 17.sp,
        )
    }
}
