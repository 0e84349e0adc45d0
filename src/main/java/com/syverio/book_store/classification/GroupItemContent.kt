/*
 * Draws one level-one group title in a lazy list, highlights the row whose index equals the
 * selected index, and reports taps through a debounced click.
 */
package com.syverio.book_store.classification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.text.AppText

private class GroupItemContent(
    private val items: List<CategoryGroup>,
    private val selectedGroupIndex: Int,
    private val onGroupSelected: (Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val group = items[index]
        // With distinct indices, at most one row matches; a selected index outside the list, such
        // as -1, highlights none.
        val isSelected = index == selectedGroupIndex
        AppText(
            text = group.lvl1Name,
            color = if (isSelected) colorThemeWhiteTextSpecial else colorThemeWhiteText,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.debounceClick(
                onClick = remember(onGroupSelected, index) {
                    // Remembered per callback and index, so the click modifier gets the same
                    // action across recompositions; tapping row 2 calls onGroupSelected(2).
                    GroupSelectAction(onGroupSelected, index)
                },
            ),
        )
    }
}
