/*
 * Draws a two-cell tab toggle: a row of two equal-width, 36dp-tall cells, each sending its
 * position through a debounced click callback. Nothing here stores the selection. The caller
 * passes the current index in and must update it from onTabSelected, or the highlight never moves.
 * The private cell paints a primary background with rounded top corners only when selected,
 * switches its text between white and color33, and always draws a 2dp primary underline.
 */
package com.syverio.businessui.toggle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.color33
import com.syverio.designsys.text.AppText

@Composable
fun ToggleTabTwoButton(
    indexEnum: ToggleTabTwoButtonIndexEnum,
    firstButtonText:String,
    secondButtonText:String,
    modifier: Modifier = Modifier,
    onTabSelected: (ToggleTabTwoButtonIndexEnum) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        // Both cells use weight 1f, so they split the row width evenly whatever their text
        // lengths; weight is only reachable inside the Row scope.
        ToggleButton(
            text = firstButtonText,
            modifier = Modifier
                .height(36.dp)
                .weight(1f)
                .debounceClick { onTabSelected(ToggleTabTwoButtonIndexEnum.FIRST) },
            selected = indexEnum == ToggleTabTwoButtonIndexEnum.FIRST,
        )
        ToggleButton(
            text = secondButtonText,
            modifier = Modifier
                .height(36.dp)
                .weight(1f)
                .debounceClick { onTabSelected(ToggleTabTwoButtonIndexEnum.SECOND) },
            selected = indexEnum == ToggleTabTwoButtonIndexEnum.SECOND
        )
    }
}

@Composable
private fun ToggleButton(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
) {
    // Modifier.then appends the background after the caller's height, weight and click modifiers;
    // an unselected cell appends an empty Modifier, so it stays transparent.
    Box(
        modifier = modifier.then(
            if (selected) Modifier.background(
                AppThemeUtils.colorScheme.primary,
                RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)
            ) else Modifier
        )
    ) {
        AppText(
            text = text,
            modifier = Modifier.wrapContentSize().align(Alignment.Center),
            color = if (selected) Color.White else color33,
            style = AppThemeUtils.typography.titleSmall
        )
        // The divider is drawn in both cells, selected or not, so the two full-width underlines
        // meet as one line across the row.
        androidx.compose.material3.HorizontalDivider(
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
            thickness = 2.dp,
            color = AppThemeUtils.colorScheme.primary
        )
    }
}
