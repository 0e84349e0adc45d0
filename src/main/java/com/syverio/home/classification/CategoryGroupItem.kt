/*
 * Renders the first-level name of one category group, taken from the list at the given index, and
 * highlights it when that index equals the selected index; a debounced click reports the index
 * back through the callback.
 */
package com.syverio.home.classification

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.text.AppText

@Composable
internal fun CategoryGroupItem(
    items: List<CategoryGroup>,
    index: Int,
    selectedGroupIndex: Int,
    onGroupSelected: (Int) -> Unit
) {
    // The index must lie within items, or this lookup throws.
    val item = items[index]
    val selected = index == selectedGroupIndex
    AppText(
        text = item.lvl1Name,
        color = if (selected) colorThemeWhiteTextSpecial else colorThemeWhiteText,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.debounceClick {
            onGroupSelected(index)
        }
    )
}
