/*
 * Draws one pill-shaped sub-tab label whose fill, text colour and weight follow the selected flag.
 * The item keeps no state, so the caller must change selected from onClick.
 */
package com.syverio.businessui.tab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.designsys.text.AppText

@Composable
fun SubTabItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    unselectedColor: Color = Color(0xFFF4F4F4),
    onClick: () -> Unit
) {
    // With a 28dp height and CircleShape, both ends are fully rounded; the selected fill has alpha
    // 0xA6, so the parent shows through it.
    Box(
        modifier = modifier
            .height(28.dp)
            .background(
                color = if (selected) Color(0xA6FFDA33) else unselectedColor,
                shape = CircleShape
            )
            .debounceClick(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The padding sits on the text rather than the Box, so unless the caller's modifier fixes
        // a width, the pill is the text width plus 24dp.
        AppText(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp),
            color = if (selected) color10 else Color(0xFF9D9D9D),
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            lineHeight = 17.sp
        )
    }
}

@Preview
@Composable
private fun SubTabItemPreview() {
    // Places a selected and an unselected item side by side to compare both styles.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        SubTabItem(
            text = "推荐",
            selected = true,
            onClick = {}
        )
        SubTabItem(
            text = "关注",
            selected = false,
            onClick = {}
        )
    }
}
