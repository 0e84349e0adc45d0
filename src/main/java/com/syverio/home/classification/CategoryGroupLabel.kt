/*
 * Shows a category group's first-level name as small, fixed-grey text with vertical padding. It
 * has no click handling or selection state.
 */
package com.syverio.home.classification

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.designsys.text.AppText

@Composable
internal fun CategoryGroupLabel(group: CategoryGroup) {
    AppText(
        text = group.lvl1Name,
        color = Color(0xFF91A0A3),
        fontSize = 12.sp,
        modifier = Modifier.padding(vertical = 5.dp)
    )
}
