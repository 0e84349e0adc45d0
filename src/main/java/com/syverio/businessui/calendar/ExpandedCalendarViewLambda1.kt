/*
 * Shows the Material left-arrow icon, labelled for screen readers as going to the previous month.
 */
package com.syverio.businessui.calendar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun ExpandedCalendarViewLambda1() {
    Icon(imageVector = Icons.Default.KeyboardArrowLeft, contentDescription = "上个月")
}
