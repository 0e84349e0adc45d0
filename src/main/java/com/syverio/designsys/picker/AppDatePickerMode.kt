/*
 * Each mode bundles three lambdas that must agree on column order: getItems picks which of the
 * year, month and day sets become picker columns, getSelectedItems lists the current strings in
 * that same order, and getDate reads the picked strings back by index. Fields a mode has no column
 * for are kept from the date passed into getDate.
 */
package com.syverio.designsys.picker

import com.syverio.common.datetime.setDateDay
import com.syverio.common.datetime.setDateMonth
import com.syverio.common.datetime.setDateYear

enum class AppDatePickerMode(
    val getItems: (Set<String>, Set<String>, Set<String>) -> List<Set<String>>,
    val getSelectedItems: (String, String, String) -> List<String>,
    val getDate: (Long, List<String>) -> Long
) {
    YMD(
        { year, month, day -> listOf(year, month, day) },
        { year, month, day -> listOf(year, month, day) },
        { date, items ->
            date.setDateYear(items[0].toInt()).setDateMonth(items[1].toInt())
                .setDateDay(items[2].toInt())
        }
    ),
    YM(
        { year, month, _ -> listOf(year, month) },
        { year, month, _ -> listOf(year, month) },
        { date, items -> date.setDateYear(items[0].toInt()).setDateMonth(items[1].toInt()) }
    ),
    Y(
        { year, _, _ -> listOf(year) },
        { year, _, _ -> listOf(year) },
        { date, items -> date.setDateYear(items[0].toInt()) }
    ),
    /**
     * Leaves the year of the incoming date untouched.
     */
    MD(
        { _, month, day -> listOf(month, day) },
        { _, month, day -> listOf(month, day) },
        { date, items -> date.setDateMonth(items[0].toInt()).setDateDay(items[1].toInt()) }
    ),
    M(
        { _, month, _ -> listOf(month) },
        { _, month, _ -> listOf(month) },
        { date, items -> date.setDateMonth(items[0].toInt()) }
    ),
}
