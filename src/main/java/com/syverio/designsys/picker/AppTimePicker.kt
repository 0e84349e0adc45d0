/*
 * Shows a time held as seconds since midnight as hour, minute and optional second wheels in
 * AppMultiPicker, and turns the chosen strings back into seconds. Each wheel offers two-digit
 * strings, narrowed near minValue and maxValue, and every change is clamped to that range before
 * onValueChange gets the seconds and their parts.
 */
package com.syverio.designsys.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import com.syverio.designsys.theme.AppTextStyle

@Composable
fun AppTimePicker(
    value: Int = 0,
    onValueChange: (date: Int, values: List<Int>) -> Unit,
    minValue: Int = 0,
    maxValue: Int = 86399,
    style: TextStyle = AppTextStyle.normal.title.default,
    // 默认选择器的模式为HMS(小时、分钟、秒)
    mode: AppTimePickerMode = AppTimePickerMode.HMS,
    // 格式化显示文字的lambda
    formatItem: (index: Int, item: String) -> String = { _, item -> item }
) {

    // Hours run from the hour of minValue to the hour of maxValue inclusive, so the defaults give
    // 00 to 23.
    val hourSet = remember(minValue, maxValue) {
        val h0 = minValue.hour()
        val h1 = maxValue.hour()
        (h0..h1).map { "$it".padStart(2, '0') }.toSet()
    }
    val hourValue = remember(value) { value.hour() }
    val minuteSet = remember(hourValue, minValue, maxValue) {
        val h0 = minValue.hour()
        val h1 = maxValue.hour()
        // Minutes narrow only at a bound hour: with minValue 3725 (01:02:05) and hour 1 they start
        // at 02.
        val m0 = if (hourValue == h0) minValue.minute() else 0
        val m1 = if (hourValue == h1) maxValue.minute() else 59
        (m0..m1).map { "$it".padStart(2, '0') }.toSet()
    }
    val minuteValue = remember(value) { value.minute() }
    val secondSet = remember(hourValue, minuteValue, minValue, maxValue) {
        val h0 = minValue.hour()
        val h1 = maxValue.hour()
        val m0 = minValue.minute()
        val m1 = maxValue.minute()
        // Seconds narrow only when hour and minute both sit on the bound, so 01:02 with minValue
        // 3725 starts at 05.
        val s0 = if (hourValue == h0 && minuteValue == m0) minValue.second() else 0
        val s1 = if (hourValue == h1 && minuteValue == m1) maxValue.second() else 59
        (s0..s1).map { "$it".padStart(2, '0') }.toSet()
    }
    val secondValue = remember(value) { value.second() }

    val items = remember(mode, hourSet, minuteSet, secondSet) {
        mode.getItems(hourSet, minuteSet, secondSet)
    }
    val selectedItems = remember(mode, hourValue, minuteValue, secondValue) {
        mode.getSelectedItems("$hourValue".padStart(2, '0'), "$minuteValue".padStart(2, '0'), "$secondValue".padStart(2, '0'))
    }

    // A combination outside the range, such as hour 01 with minute 00 when minValue is 3725, is
    // reported as 3725.
    val onChange = remember(minValue, maxValue, mode, onValueChange) {
        { list: List<String> ->
            val date = mode.getDate(list).coerceAtLeast(minValue).coerceAtMost(maxValue)
            onValueChange(date, mode.getDateList(date))
        }
    }

    AppMultiPicker(
        items = items,
        itemText = formatItem,
        textStyle = style,
        selectedItems = selectedItems,
        onValueChange = onChange
    )
}

/**
 * For 3725, hour gives 1, minute 2 and second 5.
 */
fun Int.hour() = this / 3600

fun Int.minute() = this / 60 % 60

fun Int.second() = this % 60
