/*
 * Treats a Long as epoch milliseconds and reads, shifts, compares, formats or parses it, building
 * a fresh java.util.Calendar in the device's default time zone for each call, while TimeUtils does
 * the text formatting and parsing. Year-month values travel as Pair<Int, Int> with a 1-based
 * month, converted to and from Calendar's 0-based MONTH at each boundary. toFriendlyString
 * combines the day comparison, day shifting and formatting helpers into a relative Chinese label.
 * Date, Calendar and both LocalDate types get small conversions, including Chinese weekday names.
 */
package com.syverio.common.ext

import com.blankj.utilcode.util.TimeUtils

import java.time.ZoneId
import java.util.Calendar
import java.util.Date

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

/**
 * Date & Time 扩展函数集合
 * 基于毫秒时间戳进行操作
 */

//region timeStamp 基础操作
fun timeStampNow(): Long {
    return System.currentTimeMillis()
}

/**
 * 获取当前年月
 * @return Pair<Int, Int> 年 月
 */
fun yearMonthNow(): Pair<Int, Int> = timeStampNow().toYearMonth()

/**
 * 毫秒时间戳转换
 */
fun Long.toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = this@toCalendar }
fun Long.toDate(): Date = Date(this)

/**
 * 年月转换
 * @return Pair<Int, Int> 年 月
 */
fun Long.toYearMonth(): Pair<Int, Int> = toCalendar().toYearMonth()

/**
 * 日期格式化
 */
fun Long.format(pattern: String): String {
    // The text reflects the default time zone, so the same Long can print different wall-clock
    // values on devices in different zones.
    return TimeUtils.millis2String(this, pattern)
}

//endregion
//region 日期计算
/**
 * 日期计算
 */
fun Long.getYear(): Int = toCalendar().get(Calendar.YEAR)
/**
 * Calendar.MONTH is 0-based, so January comes back as 1 rather than 0.
 */
fun Long.getMonth(): Int = toCalendar().get(Calendar.MONTH) + 1
fun Long.getDayOfMonth(): Int = toCalendar().get(Calendar.DAY_OF_MONTH)
fun Long.getDayOfWeek(): DayOfWeekCompat {
    val calendar = toCalendar()
    return DayOfWeekCompat.from(calendar)
}


fun Long.plusDays(days: Int): Long {
    val calendar = toCalendar()
    // Adding to DAY_OF_MONTH rolls across month and year ends (31 December plus 1 gives 1 January)
    // and keeps the wall-clock time, so across a daylight-saving change the gap can be 23 or 25
    // hours rather than a fixed 86,400,000 ms.
    calendar.add(Calendar.DAY_OF_MONTH, days)
    return calendar.timeInMillis
}

fun Long.minusDays(days: Int): Long = plusDays(-days)

fun Long.plusMonths(months: Int): Long {
    val calendar = toCalendar()
    // When the target month is shorter, Calendar clamps the day, so 31 January plus 1 month lands
    // on 28 or 29 February.
    calendar.add(Calendar.MONTH, months)
    return calendar.timeInMillis
}

fun Long.minusMonths(months: Int): Long = plusMonths(-months)


/**
 * 判断日期
 */
fun Long.isToday(): Boolean = TimeUtils.isToday(this)

fun Long.isSameDay(other: Long): Boolean {
    val cal1 = this.toCalendar()
    val cal2 = other.toCalendar()
    // Compares calendar fields in the default zone instead of the raw difference, so 23:59 and
    // 00:01 of the next day count as different days although they are two minutes apart.
    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
            cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
}

fun Long.isWeekend(): Boolean = getDayOfWeek() in listOf(
    DayOfWeekCompat.SATURDAY,
    DayOfWeekCompat.SUNDAY
)

fun Long.isSameMonth(other: Long): Boolean {
    val cal1 = this.toCalendar()
    val cal2 = other.toCalendar()
    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
}


/**
 * Strict comparisons: equal timestamps are neither after nor before each other.
 */
fun Long.isAfter(other: Long): Boolean = this > other
fun Long.isBefore(other: Long): Boolean = this < other

/**
 * 获取一天中的起始和结束时间
 */
fun Long.startOfDay(): Long = toCalendar().apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/**
 * Ends on the last millisecond, 23:59:59.999, so the range startOfDay..endOfDay covers every
 * instant of that day.
 */
fun Long.endOfDay(): Long = toCalendar().apply {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}.timeInMillis

fun Long.startOfMonth(): Long = toCalendar().apply {
    set(Calendar.DAY_OF_MONTH, 1)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/**
 * getActualMaximum is read from the month already held, so February gives 28 or 29 and April gives
 * 30.
 */
fun Long.endOfMonth(): Long = toCalendar().apply {
    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}.timeInMillis
//endregion

//region friendly string 友好时间
/**
 * 友好时间
 */
fun Long.toFriendlyString(): String {
    // now is read once so every branch compares against the same instant.
    val now = timeStampNow()

    // Branches are tried in order, so the relative labels with time win for up to two days either
    // way, even across a month boundary; a day three or more away in the same month shows only
    // MM月dd日, and anything else shows the full Chinese date.
    return when {
        this.isSameDay(now) -> "今天 ${this.format("HH:mm")}"

        // 两天内特殊处理
        this.isSameDay(now.minusDays(1)) -> "昨天 ${this.format("HH:mm")}"
        this.isSameDay(now.minusDays(2)) -> "前天 ${this.format("HH:mm")}"
        this.isSameDay(now.plusDays(1)) -> "明天 ${this.format("HH:mm")}"
        this.isSameDay(now.plusDays(2)) -> "后天 ${this.format("HH:mm")}"

        // 同月显示月日
        this.isSameMonth(now) -> this.formatMonthDayCN()

        // 其他日期显示完整日期
        else -> this.formatDateCN()
    }
}

//endregion

//region format XXX 常用格式化
fun Long.formatFull(): String = format(DatePattern.FULL)
fun Long.formatTime(): String = format(DatePattern.TIME)
fun Long.formatYearMonth(): String = format(DatePattern.YEAR_MONTH)
fun Long.formatYear(): String = format(DatePattern.YEAR)
fun Long.formatMonthDay(): String = format(DatePattern.MONTH_DAY)
fun Long.formatHourMinute(): String = format(DatePattern.HOUR_MINUTE)

fun Long.formatFullCN(): String = format(DatePattern.FULL_CN)
fun Long.formatTimeCN(): String = format(DatePattern.TIME_CN)
fun Long.formatDate(): String = format(DatePattern.DATE)
fun Long.formatDateCN(): String = format(DatePattern.DATE_CN)
fun Long.formatYearMonthCN(): String = format(DatePattern.YEAR_MONTH_CN)

fun Long.formatMonthDayCN(): String = format(DatePattern.MONTH_DAY_CN)
fun Long.formatSlashMonthYear(): String = format(DatePattern.SLASH_MONTH_YEAR)

//endregion

//region Pair<Int, Int> 年月函数

/**
 * 年月Pair的扩展函数
 * first: 年份
 * second: 月份(1-12)
 */

fun Pair<Int, Int>.getYear(): Int = first
fun Pair<Int, Int>.getMonth(): Int = second

// 基本转换
fun Pair<Int, Int>.toCalendar(): Calendar {
    // Year and month are set and day of month is 1; time of day stays that of the current moment.
    return Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.YEAR, this@toCalendar.first)
        set(Calendar.MONTH, this@toCalendar.second - 1)  // Calendar月份是0-11
    }
}

// 加减月份
fun Pair<Int, Int>.plusMonths(months: Int): Pair<Int, Int> {
    // Because toCalendar pins the day to 1, adding months never clamps or overflows: month 11 plus
    // 3 gives month 2 of the next year.
    val calendar = this.toCalendar()
    calendar.add(Calendar.MONTH, months)
    return Pair(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1
    )
}

fun Pair<Int, Int>.minusMonths(months: Int): Pair<Int, Int> = this.plusMonths(-months)

// 设置具体日期
fun Pair<Int, Int>.atDay(dayOfMonth: Int): Long {
    // A default Calendar is lenient, so a dayOfMonth of 0 or past the month's last day rolls into
    // the neighbouring month instead of failing.
    val calendar = this.toCalendar()
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    return calendar.timeInMillis
}

// 获取月份最后一天
fun Pair<Int, Int>.atEndOfMonth(): Long {
    val calendar = this.toCalendar()
    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
    return calendar.timeInMillis
}

//endregion

//region 扩展：Calendar 基本转换
fun Calendar.toTimestamp(): Long {
    return timeInMillis
}

/**
 * Adds 1 so the Pair follows the same 1-based month rule as the Pair helpers.
 */
fun Calendar.toYearMonth(): Pair<Int, Int> {
    return Pair(
        get(Calendar.YEAR),
        get(Calendar.MONTH) + 1
    )
}
//endregion

//region 更多转换：Date
fun Date.toTimestamp(): Long {
    return time
}

fun Date.toCalendar(): Calendar {
    return Calendar.getInstance().apply {
        time = this@toCalendar
    }
}

fun Date.toYearMonth(): Pair<Int, Int> {
    return toCalendar().toYearMonth()
}
//endregion

//region 解析：String
// 解析标准格式
fun String.parseFullDate(): Long {
    return parseDate("yyyy-MM-dd HH:mm:ss")
}

// 解析简单日期
fun String.parseSimpleDate(): Long {
    return parseDate("yyyy-MM-dd")
}

// 解析仅年月
fun String.parseYearMonth(): Long {
    // Only year and month are parsed, so the result is midnight on day 1 of that month in the
    // default zone.
    return parseDate("yyyy-MM")
}

// 解析中文日期
fun String.parseCNDate(): Long {
    return parseDate("yyyy年MM月dd日")
}

fun String.parseServerTimeMills(): Long {
    // Expects 14 digits, year through second with no separators; unlike parseDate this does not
    // throw, and returns whatever TimeUtils.string2Millis gives for text that does not match.
    return TimeUtils.string2Millis(this, "yyyyMMddHHmmss")
}

// 基础解析方法
fun String.parseDate(pattern: String): Long {
    // string2Date yields null for text that does not match the pattern, which becomes an
    // exception, so the four parse helpers that call this throw rather than return a sentinel.
    val date = TimeUtils.string2Date(this, pattern)
        ?: throw IllegalArgumentException("Invalid date format")
    return date.time
}
//endregion

//region 扩展函数：星期
fun LocalDate.toChineseWeekday(): String {
    // The when covers all seven enum values, so no else branch is needed.
    return when (this.dayOfWeek) {
        DayOfWeek.MONDAY -> "星期一"
        DayOfWeek.TUESDAY -> "星期二"
        DayOfWeek.WEDNESDAY -> "星期三"
        DayOfWeek.THURSDAY -> "星期四"
        DayOfWeek.FRIDAY -> "星期五"
        DayOfWeek.SATURDAY -> "星期六"
        DayOfWeek.SUNDAY -> "星期日"
    }
}

/**
 * Same mapping for java.time, whose DayOfWeek is a separate enum from the threetenbp one above.
 */
fun java.time.LocalDate.toChineseWeekday(): String {
    return when (this.dayOfWeek) {
        java.time.DayOfWeek.MONDAY -> "星期一"
        java.time.DayOfWeek.TUESDAY -> "星期二"
        java.time.DayOfWeek.WEDNESDAY -> "星期三"
        java.time.DayOfWeek.THURSDAY -> "星期四"
        java.time.DayOfWeek.FRIDAY -> "星期五"
        java.time.DayOfWeek.SATURDAY -> "星期六"
        java.time.DayOfWeek.SUNDAY -> "星期日"
    }
}

private fun Date.toChineseWeekday(): String {
    val calendar = Calendar.getInstance().apply{
        time = this@toChineseWeekday
    }
    // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); the else branch only completes the Int
    // when and gives an empty string.
    return when (calendar.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> "星期日"
        Calendar.MONDAY -> "星期一"
        Calendar.TUESDAY -> "星期二"
        Calendar.WEDNESDAY -> "星期三"
        Calendar.THURSDAY -> "星期四"
        Calendar.FRIDAY -> "星期五"
        Calendar.SATURDAY -> "星期六"
        else -> ""
    }
}

fun java.time.LocalDate.toDate(): Date {
    // Midnight in the device's default zone, so the Date's epoch value depends on that zone.
    return Date.from(
        atStartOfDay(ZoneId.systemDefault())
            .toInstant()
    )
}

fun java.time.LocalDate.toDateInUTC(): Date {
    // Midnight UTC, which in a zone such as UTC+8 reads as 08:00 local time on the same date.
    return Date.from(atStartOfDay(ZoneId.of("UTC")).toInstant())
}
//endregion
