/*
 * Draws a group's level-one name as small grey text inside a lazy grid item.
 */
package com.syverio.book_store.classification

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.designsys.text.AppText

private class GroupLabelContent(
    private val group: CategoryGroup,
) {
    @Composable
    fun LazyGridItemScope.Content() {
        // Fixed 12sp text with 5dp vertical padding; the colour is a literal value, unlike the
        // theme colours used by the group rows.
        AppText(
            text = group.lvl1Name,
            modifier = Modifier.padding(vertical = 5.dp),
            color = Color(0xFF91A0A3),
            fontSize = 12.sp,
        )
    }
}
