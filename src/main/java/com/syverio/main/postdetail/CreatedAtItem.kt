/*
 * Shows the post's creation date as small text in a lazy list row, reading the post detail from
 * the shared screen state.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.common.util.formatDateStringDirect
import com.syverio.design.theme.ColorThemeWhiteText2
import com.syverio.designsys.text.AppText

// Right-aligned creation date of the post.
@Composable
internal fun LazyItemScope.CreatedAtItem(uiState: State<PostDetailContract.UiState>) {
    // Reading uiState.value during composition makes this row recompose when the post detail
    // changes.
    val postDetail = uiState.value.postDetail
    AppText(
        text = postDetail?.createdAt?.let {
            it.formatDateStringDirect()
        },
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .padding(vertical = 25.dp),
        color = ColorThemeWhiteText2,
        fontSize = 12.sp,
        textAlign = TextAlign.End,
        lineHeight = 17.sp,
    )
}
