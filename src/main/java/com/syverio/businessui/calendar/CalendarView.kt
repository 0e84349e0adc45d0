/*
 * Shows a collapsed calendar for the caller-owned selected date and, after its expand callback
 * fires, an expanded calendar below it in the same column. The collapsed view's measured height is
 * kept in remembered state and passed to the expanded view as offsetY. Picking a date forwards it
 * to onDateChange and closes the expanded view, while dismissing only closes it.
 */
package com.syverio.businessui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import java.time.LocalDate

@Composable
fun CalendarView(
    currentSelectedDate: LocalDate,
    modifier: Modifier = Modifier,
    onDateChange: (LocalDate) -> Unit
) {
    // Remembered across recompositions, so the expanded view stays open until a dismiss or a
    // selection resets it.
    var expanded by remember {
        mutableStateOf(false)
    }

    // Stays zero until the collapsed view's first layout pass reports its height in pixels.
    var height by remember {
        mutableIntStateOf(0)
    }

    var offsetY by remember {
        mutableFloatStateOf(0f)
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        CollapsedCalendarView(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinate ->
                    height = coordinate.size.height
                    offsetY = coordinate.positionInRoot().y
                },
            date = currentSelectedDate,
            onExpandClick = {
                expanded = true
            },
            onDateChange
        )

        if (expanded) {
            // Because height is state, a new measured height recomposes this call with the updated
            // offset.
            ExpandedCalendarView(
                onDismiss = { expanded = false },
                onDateSelected = {
                    onDateChange(it)
                    expanded = false
                }, modifier = Modifier.fillMaxWidth(), date = currentSelectedDate, offsetY = height,
            )
        }
    }
}
