/*
 * Draws one fixed drawable in a strip 30 dp wide, with a screen-reader label saying it expands the
 * calendar.
 */
package com.syverio.businessui.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syverio.businessui.R

@Composable
internal fun CollapsedCalendarViewLambda1() {
    // fillMaxHeight makes the image as tall as the parent's height constraint allows.
    Image(
        painter = painterResource(id = R.drawable.ic_empty_message),
        contentDescription = "展开日历",
        modifier = Modifier
            .width(30.dp)
            .fillMaxHeight()
    )
}
