/*
 * Builds a year, month and day wheel picker for a millisecond timestamp, limited to the range from
 * minDate to maxDate. Each column's allowed strings come from the bounds, the mode picks which
 * columns AppMultiPicker shows, and picked strings are written back into the old value before
 * onValueChange.
 */
package com.syverio.designsys.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import com.syverio.common.datetime.getCurTime
import com.syverio.common.datetime.getDateDay
import com.syverio.common.datetime.getDateMonth
import com.syverio.common.datetime.getDateYear
import com.syverio.common.datetime.getDaysOfMonth
import com.syverio.designsys.theme.AppTextStyle
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

@Composable
fun AppDatePicker(
    value: Long,
    onValueChange: (Long) -> Unit,
    minDate: Long = 0L,
    maxDate: Long = getCurTime(),
    style: TextStyle = AppTextStyle.normal.title.default,
    mode: AppDatePickerMode = AppDatePickerMode.YMD,
    itemText: (Int, String) -> String = { _, item -> item }
) {
    val year = remember(value) { getDateYear(value) }
    val month = remember(value) { getDateMonth(value) }
    val day = remember(value) { getDateDay(value) }
    val years = remember(minDate, maxDate) { (getDateYear(minDate)..getDateYear(maxDate)).map { it.toString() }.toSet() }
    // Months are cut only in the boundary years; for example, with minDate in March 2023 and a
    // value in 2023, the column runs 03 to 12, while other years get 01 to 12.
    val months = remember(year, minDate, maxDate) {
        ((if (year == getDateYear(minDate)) getDateMonth(minDate) else 1)..(if (year == getDateYear(maxDate)) getDateMonth(
            maxDate
        ) else 12)).map { it.toString().padStart(2, '0') }.toSet()
    }
    // Outside the boundary months, the last day is the length of the value's month, so the list
    // follows the chosen year and month.
    val days = remember(year, month, minDate, maxDate, value) {
        ((if (year == getDateYear(minDate) && month == getDateMonth(minDate)) getDateDay(minDate) else 1)..
                (if (year == getDateYear(maxDate) && month == getDateMonth(maxDate)) getDateDay(
                    maxDate
                ) else getDaysOfMonth(getDateYear(value), getDateMonth(value)))).map {
            it.toString().padStart(2, '0')
        }.toSet()
    }

    val items = remember(years, months, days, mode) {
        mode.getItems(years, months, days)
    }
    val selectedItems = remember(mode, year, month, day) {
        mode.getSelectedItems(
            year.toString(),
            month.toString().padStart(2, '0'),
            day.toString().padStart(2, '0')
        )
    }
    // Clamping snaps a picked date outside the range to minDate or maxDate; if minDate exceeds
    // maxDate, the result is always maxDate.
    val onSelectedItemsChange = remember(value, mode, minDate, maxDate, onValueChange) {
        { items: List<String> ->
            onValueChange(
                mode.getDate(value, items).coerceAtLeast(minDate).coerceAtMost(maxDate)
            )
        }
    }

    AppMultiPicker(
        items = items,
        itemText = itemText,
        textStyle = style,
        selectedItems = selectedItems,
        onValueChange = onSelectedItemsChange
    )
}
