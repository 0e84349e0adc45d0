/*
 * Shows a month calendar in a popup and lets the user pick a date, with Monday-first weeks and
 * Chinese labels. A tapped day only changes the local `selection`. The caller gets a date only
 * from the confirm button, which passes `selection` to `onDateSelected` and then calls
 * `onDismiss`. `displayedYearMonth` follows the calendar's first visible month through a
 * `LaunchedEffect`, and both the title and the arrow buttons read it. `Day` draws one cell, and
 * its look depends on whether the day is selected or is today.
 */
package com.syverio.businessui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIos
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.color33
import com.syverio.design.theme.color818181
import com.syverio.designsys.text.AppText
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.launch

@Composable
fun ExpandedCalendarView(
    onDismiss: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    date: LocalDate = LocalDate.now(),
    offsetY: Int = 0,
) {
    // These values are remembered without keys, so they stay fixed from the first composition even
    // if the popup stays open across midnight or a month boundary.
    val currentMonth = remember { YearMonth.now() }
    // The scrollable range is 201 months: 100 before the current month, the current month, and 100
    // after it.
    val startMonth = remember { currentMonth.minusMonths(100) }
    val endMonth = remember { currentMonth.plusMonths(100) }
    val today = remember { LocalDate.now() }
    // Keyed on `date`, so a new `date` from the caller throws away any pending tap and starts
    // again from that date.
    var selection by remember(date) { mutableStateOf(date) }
    // Not keyed on `date`, so it only seeds the first visible month. After that, only the
    // `LaunchedEffect` at the end changes it.
    var displayedYearMonth by remember { mutableStateOf(YearMonth.from(date)) }
    
    // `firstDayOfWeek` must stay `MONDAY`, because the weekday header loops over
    // `DayOfWeek.entries`, which starts at `MONDAY`. If only one of them changes, the column
    // labels will not line up with the dates.
    val state = rememberCalendarState(
        startMonth = startMonth,
        endMonth = endMonth,
        firstVisibleMonth = displayedYearMonth,
        firstDayOfWeek = DayOfWeek.MONDAY,
    )
    val scope = rememberCoroutineScope()
    
    // Back press and taps outside call `onDismiss` directly and never call `onDateSelected`, so
    // the pending selection is lost.
    Popup(
        alignment = Alignment.TopStart,
        offset = IntOffset(0, offsetY),
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 月份切换
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The target month is one before the displayed month, and `YearMonth` handles
                    // the year change: January goes to December of the previous year.
                    IconButton(onClick = {
                        scope.launch { state.animateScrollToMonth(displayedYearMonth.minusMonths(1)) }
                    }) {
                        Icon(
                            imageVector = Icons.Default.ArrowBackIos,
                            contentDescription = "LeftArrow",
                        )
                    }
                    // Month numbers are not zero-padded, so March prints as 3, not 03.
                    AppText(
                        text = "${displayedYearMonth.year}年${displayedYearMonth.monthValue}月",
                        style = MaterialTheme.typography.titleLarge,
                    )
                    IconButton(onClick = {
                        scope.launch { state.animateScrollToMonth(displayedYearMonth.plusMonths(1)) }
                    }) {
                        Icon(
                            imageVector = Icons.Default.ArrowForwardIos,
                            contentDescription = "RightArrow",
                        )
                    }
                }
                // 星期标题
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The loop runs from `MONDAY` to `SUNDAY`, and each label gets an equal weight
                    // so it sits over its date column.
                    for (day in DayOfWeek.entries) {
                        AppText(
                            text = day.getDisplayName(TextStyle.SHORT, Locale.CHINESE),
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                
                // 日历
                HorizontalCalendar(
                    modifier = Modifier.height(280.dp),
                    state = state,
                    dayContent = { day ->
                        if (day.position == DayPosition.MonthDate) {
                            // In-dates and out-dates from the neighbouring months draw nothing, so
                            // only days of the shown month can be tapped.
                            Day(
                                day = day,
                                selected = selection == day.date,
                                today = today == day.date
                            ) { selection = day.date }
                        }
                    },
                    monthHeader = { MonthDescription() },
                )
                
                Spacer(modifier = Modifier.height(20.dp))
                
                // 底部按钮
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .debounceClick {
                                // `animateScrollToMonth` suspends until the scroll ends, so the
                                // highlight moves to today only after today's month is on screen.
                                // `today` is the value remembered at first composition.
                                scope.launch {
                                    state.animateScrollToMonth(YearMonth.from(today))
                                    selection = today
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        AppText(
                            text = "返回今日",
                            color = color818181,
                            style = AppThemeUtils.typography.bodyLarge
                        )
                    }
                    
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .background(AppThemeUtils.colorScheme.primary)
                            .debounceClick {
                                // The result is delivered before dismissal, so the caller receives
                                // the date while the popup is still shown and then closes it.
                                scope.launch {
                                    onDateSelected(selection)
                                    onDismiss()
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        AppText(
                            text = "确定",
                            color = Color.White,
                            style = AppThemeUtils.typography.bodyLarge
                        )
                    }
                }
            }
        }
    }
    // Runs again each time the first visible month changes, whether from a swipe, an arrow or the
    // "back to today" button. It copies that month into `displayedYearMonth`, which the title and
    // the next arrow tap use.
    LaunchedEffect(state.firstVisibleMonth) {
        displayedYearMonth = state.firstVisibleMonth.yearMonth
    }
}

/**
 * Draws one day as a square cell with a circular background. Taps pass through to `onClick` only
 * when the day belongs to the shown month.
 */
@Composable
private fun Day(
    day: CalendarDay,
    selected: Boolean,
    today: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Selection takes priority over today. If the selected day is today, it gets the full primary
    // colour rather than the 38% tint.
    val backgroundColor = when {
        selected -> AppThemeUtils.colorScheme.primary
        today -> AppThemeUtils.colorScheme.primary.copy(alpha = 0.38f)
        else -> Color.Transparent
    }
    // `aspectRatio(1f)` makes the cell square. The background comes after the 12 dp padding, so
    // the circle is inset from the cell edges.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .padding(12.dp)
            .background(backgroundColor, CircleShape)
            .debounceClick(enabled = day.position == DayPosition.MonthDate, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                text = day.date.dayOfMonth.toString(),
                color = when {
                    selected -> Color.White
                    today -> color33
                    day.position == DayPosition.MonthDate -> color33
                    else -> color33.copy(alpha = 0.38f)
                },
                style = MaterialTheme.typography.bodyMedium,
            )
            // Only the selected day gets a 2 dp white dot under its number, drawn against the
            // primary-coloured circle.
            if (selected) {
                Box(
                    modifier = Modifier
                        .size(2.dp)
                        .background(Color.White, CircleShape),
                )
            }
        }
    }
}
