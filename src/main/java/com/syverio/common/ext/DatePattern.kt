/*
 * Holds the date and time pattern strings used by the formatting and parsing extensions. The
 * pattern letters follow SimpleDateFormat: yyyy or yy is the year, MM the month, dd the day, HH
 * the 24-hour clock, mm minutes and ss seconds.
 */
package com.syverio.common.ext

object DatePattern {
    // 基础日期格式
    const val YEAR = "yyyy"                     // 年
    const val YEAR_MONTH = "yyyy-MM"            // 年月
    const val MONTH_DAY = "MM-dd"               // 月日
    const val DATE = "yyyy-MM-dd"               // 标准日期
    const val TIME = "HH:mm:ss"                 // 标准时间
    const val FULL = "yyyy-MM-dd HH:mm:ss"      // 完整日期时间

    // 常用展示格式
    const val HOUR_MINUTE = "HH:mm"             // 时分
    /**
     * Two-digit year, then month and day, so six digits in all.
     */
    const val SHORT_DATE = "yyMMdd"             // 短日期
    const val SHORT_YEAR_MONTH = "yyMM"         // 短年月
    /**
     * Despite its name, this gives month and day separated by a slash.
     */
    const val SLASH_MONTH_YEAR = "MM/dd"        // 斜杠月日
    const val SHORT_TIME = "HHmm"               // 短时间（HHmm格式）

    const val SLASH_DATE = "yyyy/MM/dd"         // 斜杠日期
    const val DOT_DATE = "yyyy.MM.dd"           // 点分日期

    // 中文格式
    const val YEAR_MONTH_CN = "yyyy年MM月"        // 中文年月
    const val MONTH_DAY_CN = "MM月dd日"         // 中文月日
    const val DATE_CN = "yyyy年MM月dd日"         // 中文年月日
    const val TIME_CN = "HH时mm分ss秒"
    const val FULL_CN = "yyyy年MM月dd日 HH时mm分ss秒" // 中文完整日期时间
    const val HOUR_MINUTE_CN = "HH时mm分"
}
