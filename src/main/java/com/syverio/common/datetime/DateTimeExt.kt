/*
 * Reads and rewrites the year, month or day of a millisecond timestamp through a fresh Calendar on
 * each call, keeping the time of day. Month is 1-based in this API and is shifted to Calendar's
 * 0-based month internally.
 */
package com.syverio.common.datetime

import java.util.Calendar

/**
 * 毫秒时间戳的年月日读写（本地时区），月份从 1 开始。
 */
fun getCurTime(): Long = System.currentTimeMillis()

private fun calendarOf(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

fun getDateYear(time: Long): Int = calendarOf(time).get(Calendar.YEAR)

fun getDateMonth(time: Long): Int = calendarOf(time).get(Calendar.MONTH) + 1

fun getDateDay(time: Long): Int = calendarOf(time).get(Calendar.DAY_OF_MONTH)

/**
 * 某年某月的天数，例如 2024 年 2 月为 29
 */
fun getDaysOfMonth(year: Int, month: Int): Int = Calendar.getInstance().apply {
    // clear() drops the current time, so only year, month and day 1 are set.
    clear()
    set(year, month - 1, 1)
}.getActualMaximum(Calendar.DAY_OF_MONTH)

/**
 * 设置年份；日期超出该月天数时取该月最后一天（如 2 月 29 日改为 2023 年得到 2 月 28 日）
 */
fun Long.setDateYear(year: Int): Long = withDate(year = year)

fun Long.setDateMonth(month: Int): Long = withDate(month = month)

fun Long.setDateDay(day: Int): Long = withDate(day = day)

private fun Long.withDate(
    year: Int = getDateYear(this),
    month: Int = getDateMonth(this),
    day: Int = getDateDay(this)
): Long {
    val calendar = calendarOf(this)
    val maxDay = getDaysOfMonth(year, month)
    // Moving to day 1 first keeps the calendar from rolling over while year and month change: 31
    // January set to February would otherwise land in early March.
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month - 1)
    calendar.set(Calendar.DAY_OF_MONTH, day.coerceIn(1, maxDay))
    return calendar.timeInMillis
}
