/*
 * Draws the heading block placed above a post's comments inside a lazy list: a thin tinted divider
 * band followed by a bold title. The invoke operator is an extension on LazyItemScope, so it can
 * only be called from within a lazy list item block.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.colorF5
import com.syverio.designsys.text.AppText

internal object PostDetailCommentHeader {
    @Composable
    operator fun LazyItemScope.invoke() {
        // A full-width 8dp band filled with colorF5 separates the comments from the content above.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(colorF5)
        )

        // Padding is set only on the start and top, so any space below the title comes from the
        // next item.
        AppText(
            text = "评论",
            modifier = Modifier.padding(start = 16.dp, top = 16.dp),
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            letterSpacing = (-0.3).sp,
            textAlign = null
        )

    }
}
