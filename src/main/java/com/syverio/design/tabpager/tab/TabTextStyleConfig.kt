/*
 * Groups the text styles for selected and unselected tabs and their text alignment; by default
 * both styles use 16sp and differ only in font weight.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

data class TabTextStyleConfig(
    val selectedStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    ),
    val unselectedStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    ),
    val textAlign: TextAlign = TextAlign.Center
)
