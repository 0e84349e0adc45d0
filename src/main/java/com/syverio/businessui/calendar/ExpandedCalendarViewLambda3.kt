package com.syverio.businessui.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.kizitonwose.calendar.core.CalendarMonth

// Default month header: renders nothing.
@Composable
internal fun ColumnScope.ExpandedCalendarViewLambda3(month: CalendarMonth) {
}
