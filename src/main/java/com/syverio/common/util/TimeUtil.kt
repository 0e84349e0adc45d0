/*
 * Top-level helpers convert between timestamp strings, epoch milliseconds and display text using
 * SimpleDateFormat and Calendar in the default time zone; only getISO8601Time forces GMT. Each
 * call builds its own formatter and calendars, so no state is shared between calls. The two
 * formatCommentTime overloads run the same ladder: "just now", minutes, hours on the same day,
 * yesterday, weekday in the same Monday-based week, month-day in the same year, then the full
 * date. The private isSameDay, isYesterday and isSameWeek helpers supply the day and week tests.
 */
package com.syverio.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.concurrent.TimeUnit

const val FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss'Z'"

/**
 * Parses the receiver with pattern src and returns epoch milliseconds; a null receiver yields 0,
 * while unparsable text throws ParseException from SimpleDateFormat.parse.
 */
fun String?.convertToTimestamp(src: String = "yyyyMMddHHmmss"): Long {
    return this?.let {
        val simpleDateFormat = SimpleDateFormat(src, Locale.getDefault())
        val date = simpleDateFormat.parse(this)
        date?.time
    } ?: 0
}

/**
 * 格式化成指定的格式
 */
fun Long.formatMillisToHMS(): String {
    // Hours are not wrapped at 24: 90061000 ms is 90061 s, giving 25 hours, (90061 % 3600) / 60 =
    // 1 minute and 1 second, so the result is "25:01:01".
    val hours = this / 1000 / 3600
    val minutes = (this / 1000 % 3600) / 60
    val seconds = (this / 1000) % 60
    return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
}

fun Long.formatMillisToMMSS(): String {
    // Minutes are not wrapped at 60: 3725000 ms is 3725 s, which gives 62 minutes and 5 seconds,
    // so the result is "62:05".
    val minutes = (this / 1000) / 60
    val seconds = (this / 1000) % 60
    return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
}

/**
 * 将src格式的时间字符串转换为dst格式
 */
fun String?.formatATimeToBTime(src: String = "yyyyMMddHHmmss", dst: String = "yyyy-MM-dd"): String {
    // Only null is caught here; text that does not match src propagates ParseException to the
    // caller.
    if (this == null) return ""
    else {
        val srcFormat = SimpleDateFormat(src, Locale.getDefault())
        return SimpleDateFormat(dst, Locale.getDefault()).format(srcFormat.parse(this))
    }
}

/**
 * 获得当前时间
 */
fun getFormattedTime(): String {
    // Returns the current wall-clock hour and minute in 24-hour form.
    val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return simpleDateFormat.format(Date())
}

/**
 * 转化时间为Y-m-d H:m:s
 */
fun Long.toFormattedYMDHMSTime(): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return simpleDateFormat.format(Date(this))
}

/**
 * 返回距离现在几天 0：今天1：昨天 -1：其他日期
 * @param this yyyyMMddHHmmss格式的时间字符串
 * @return 0：今天 1：昨天 -1：更早
 */
fun String.dateToRelativeDate(): Int {
    var result: Int
    // The full-timestamp parser reads the input, and the day-only formatter is used to compare
    // calendar days while ignoring the time of day.
    val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val calendarNow = Calendar.getInstance()
    calendarNow.time = Date()
    val calendarYesday = Calendar.getInstance()
    calendarYesday.time = Date()
    // Yesterday is derived by stepping a second "now" back one day of the year; Calendar rolls the
    // month and year when needed.
    calendarYesday.add(Calendar.DAY_OF_YEAR, -1)
    try {
        val date = sdf.parse(this)
        if (date == null) {
            result = -1
        } else {
            //日期格式相同，说明是同一天
            result = if (sdf2.format(date) == sdf2.format(calendarNow.time)) {
                0
            } else if (sdf2.format(date) == sdf2.format(calendarYesday.time)) {
                1
            } else {
                //更早
                -1
            }
        }
    } catch (e: Exception) {
        // Unparsable input collapses to -1, the same code used for earlier days, and future days
        // also land on -1.
        result = -1
    }
    return result
}

/**
 * 服务端时间与本地时间是否跨天了
 */
fun isCrossDay(localTime: Long, serverTime: Long): Boolean {
    // Both instants are read in the default time zone, so two times only seconds apart still count
    // as crossing a day if midnight falls between them.
    val localCalendar = Calendar.getInstance().apply {
        timeInMillis = localTime
    }
    val serverCalendar = Calendar.getInstance().apply {
        timeInMillis = serverTime
    }
    return localCalendar.get(Calendar.YEAR) != serverCalendar.get(Calendar.YEAR) ||
            localCalendar.get(Calendar.MONTH) != serverCalendar.get(Calendar.MONTH) ||
            localCalendar.get(Calendar.DAY_OF_MONTH) != serverCalendar.get(Calendar.DAY_OF_MONTH)
}

/**
 * @param this yyyyMMddHHmmss格式的时间字符串，取yyyy-MM-dd
 * @return yyyy-MM-dd格式的时间字符串
 */
fun String?.formatDateStringDirect() =
    if (this.isNullOrEmpty()) ""
    else if (this.length < 8) ""
    else {
        // The length check guarantees the three substrings are in range; the characters are not
        // checked to be digits and are copied as they are.
        val year = this.substring(0, 4)       // 取前四位作为年份
        val month = this.substring(4, 6)      // 取第五位到第六位作为月份
        val day = this.substring(6, 8)        // 取第七位到第八位作为日期
        "$year-$month-$day"
    }

/**
 * 获取ISO8601格式时间
 * @return ISO 8601格式的时间 yyyy-MM-dd'T'HH:mm:ss'Z'
 */
fun getISO8601Time(date: Date?): String {
    val date = date ?: Date()
    // The literal 'Z' in the pattern is correct only because the zone is set to a zero-offset GMT
    // below; a null date means the current moment.
    val sdf = SimpleDateFormat(FORMAT_ISO8601)
    val timeZone = SimpleTimeZone(0, "GMT")
    sdf.timeZone = timeZone
    return sdf.format(date)
}

/**
 * 根据时间戳格式化评论时间
 */
fun formatCommentTime(timeMillis: Long): String {
    val nowTimeMillis = System.currentTimeMillis()
    // A future timestamp gives a negative difference, which is below one minute and therefore
    // shows as "刚刚".
    val delTimeMillis = nowTimeMillis - timeMillis
    // 一分钟内
    if (delTimeMillis < TimeUnit.MINUTES.toMillis(1)) return "刚刚"
    // 几分钟前
    val delMinutes = TimeUnit.MILLISECONDS.toMinutes(delTimeMillis)
    if (delMinutes < 60) return "${delMinutes}分钟前"
    // 当天
    val nowCalendar = Calendar.getInstance()
    val timeCalendar = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
    // This is reached only when the difference is at least 60 minutes, so the truncated hour count
    // starts at 1; for example, 150 minutes shows as "2小时前".
    if (isSameDay(nowCalendar, timeCalendar)) {
        val delHours = TimeUnit.MILLISECONDS.toHours(delTimeMillis)
        return "${delHours}小时前"
    }

    // 昨天
    if (isYesterday(nowCalendar, timeCalendar)) return "昨天"

    // 本周
    if (isSameWeek(nowCalendar, timeCalendar)) {
        return when (timeCalendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }
    }

    // 同年
    if (nowCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)) {
        // Uses the fixed Locale.CHINA, unlike the default-locale helpers above.
        return SimpleDateFormat("MM-dd", Locale.CHINA).format(Date(timeMillis))
    }

    // 其他年
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(timeMillis))
}

/**
 * yyyyMMddHHmmss格式的时间字符串格式化评论时间
 */
fun formatCommentTime(timeStr: String): String {
    // This overload mirrors the Long version but parses first; a ParseException or a null date
    // returns an empty string.
    val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
    val date: Date? = try {
        sdf.parse(timeStr)
    } catch (e: ParseException) {
        return ""
    }
    if (date == null) {
        return ""
    }
    val timeMillis = date.time
    val nowTimeMillis = System.currentTimeMillis()
    val delTimeMillis = nowTimeMillis - timeMillis
    // A negative difference returns early with the same text the one-minute check would give.
    if (delTimeMillis < 0) {
        return "刚刚"
    }
    // 一分钟内
    if (delTimeMillis < TimeUnit.MINUTES.toMillis(1)) return "刚刚"
    // 几分钟前
    val delMinutes = TimeUnit.MILLISECONDS.toMinutes(delTimeMillis)
    if (delMinutes < 60) return "${delMinutes}分钟前"
    // 当天
    val nowCalendar = Calendar.getInstance()
    val timeCalendar = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
    if (isSameDay(nowCalendar, timeCalendar)) {
        val delHours = TimeUnit.MILLISECONDS.toHours(delTimeMillis)
        return "${delHours}小时前"
    }

    // 昨天
    if (isYesterday(nowCalendar, timeCalendar)) return "昨天"

    // 本周
    if (isSameWeek(nowCalendar, timeCalendar)) {
        return when (timeCalendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }
    }

    // 同年
    if (nowCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)) {
        return SimpleDateFormat("MM-dd", Locale.CHINA).format(date)
    }

    // 其他年
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
}

/**
 * 判断是否同一天
 */
private fun isSameDay(c1: Calendar, c2: Calendar): Boolean {
    // Comparing year plus day-of-year is valid because both calendars share the default time zone.
    return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(
        Calendar.DAY_OF_YEAR
    )
}

/**
 * 判断昨天
 */
private fun isYesterday(now: Calendar, time: Calendar): Boolean {
    // Cloning keeps the caller's "now" unchanged; subtracting from the first day of a year rolls
    // back to the last day of the previous year.
    val clone = now.clone() as Calendar
    clone.add(Calendar.DAY_OF_YEAR, -1)
    return isSameDay(clone, time)
}

/**
 * 判断本周
 */
private fun isSameWeek(c1: Calendar, c2: Calendar): Boolean {
    // This mutates both caller calendars so that weeks start on Monday; afterwards, callers read
    // only YEAR, which this setting does not affect.
    c1.firstDayOfWeek = Calendar.MONDAY
    c2.firstDayOfWeek = Calendar.MONDAY
    return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
            && c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR)
}
