/*
 * Draws one row of the suggestion list. SuggestionItemContent looks up the suggestion by index and
 * wraps its selection in a remembered SearchSuggestionSelectAction. SuggestionItem then draws the
 * row: a built-in icon for history or trending suggestions, otherwise the suggestion's own icon if
 * it has one, then a spacer and the text.
 */
package com.syverio.design.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.designsys.text.AppText

internal class SuggestionItemContent(
    private val items: List<SearchSuggestion>,
    private val config: SearchConfig,
    private val onSuggestionSelected: (SearchSuggestion) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(index: Int) {
        // An index outside items throws here, so the caller must pass indices below items.size.
        val suggestion = items[index]
        val style = config.style
        // The click object is rebuilt only when the callback or the suggestion changes, so onClick
        // stays the same instance across recompositions.
        val onClick = remember(onSuggestionSelected, suggestion) {
            SearchSuggestionSelectAction(
                onSuggestionSelected = onSuggestionSelected,
                suggestion = suggestion,
                expanded = expanded
            )
        }
        SuggestionItem(suggestion, style, onClick)
    }
}

/**
 * 搜索建议项
 */
@Composable
internal fun SuggestionItem(
    suggestion: SearchSuggestion,
    style: SearchStyle,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the touch area includes the 16dp and 12dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 图标
        when (suggestion.type) {
            // For HISTORY and TRENDING, the built-in icon replaces any icon the suggestion has.
            SuggestionType.HISTORY -> Icon(
                imageVector = Icons.Default.History,
                contentDescription = null,
                tint = style.iconColor
            )
            SuggestionType.TRENDING -> Icon(
                imageVector = Icons.Default.TrendingUp,
                contentDescription = null,
                tint = style.iconColor
            )
            else -> suggestion.icon?.invoke()
        }
        // The spacer is always drawn. When the suggestion has no icon, the text still starts 16dp
        // in from the padding.
        Spacer(modifier = Modifier.width(16.dp))
        // 文本
        AppText(
            text = suggestion.text,
            color = style.contentColor,
            style = style.textStyle
        )
    }
}
