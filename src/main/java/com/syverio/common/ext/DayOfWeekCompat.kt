/*
 * Wraps the Calendar day-of-week constants in an enum, maps back to it from either a Calendar or a
 * raw constant, and produces a short display label. Both lookups send any value they don't match
 * to SUNDAY, so no input throws.
 */
package com.syverio.common.ext

import java.util.Calendar
import java.util.Locale

enum class DayOfWeekCompat(val value: Int) {
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY),
    SUNDAY(Calendar.SUNDAY);

    companion object {
        // 从Calendar直接获取
        fun from(calendar: Calendar): DayOfWeekCompat {
            // DAY_OF_WEEK holds one of the seven constants, so the else branch is reached for
            // SUNDAY.
            return when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> MONDAY
                Calendar.TUESDAY -> TUESDAY
                Calendar.WEDNESDAY -> WEDNESDAY
                Calendar.THURSDAY -> THURSDAY
                Calendar.FRIDAY -> FRIDAY
                Calendar.SATURDAY -> SATURDAY
                else -> SUNDAY
            }
        }

        // 由Calendar的星期常量获取
        fun of(day: Int): DayOfWeekCompat {
            // Any int that is not MONDAY to SATURDAY falls to SUNDAY, including SUNDAY itself and
            // values such as 0.
            return when (day) {
                Calendar.MONDAY -> MONDAY
                Calendar.TUESDAY -> TUESDAY
                Calendar.WEDNESDAY -> WEDNESDAY
                Calendar.THURSDAY -> THURSDAY
                Calendar.FRIDAY -> FRIDAY
                Calendar.SATURDAY -> SATURDAY
                else -> SUNDAY
            }
        }
    }

    /**
     * Every non-Chinese locale gets the first three letters of the constant name, uppercase and
     * untranslated; for example, WEDNESDAY gives "WED".
     */
    fun getLocalizedName(locale: Locale = Locale.getDefault()): String {
        // Only the language code is compared, so zh-CN and zh-TW both take the Chinese labels.
        return if (locale.language == "zh") {
            when (this) {
                MONDAY -> "周一"
                TUESDAY -> "周二"
                WEDNESDAY -> "周三"
                THURSDAY -> "周四"
                FRIDAY -> "周五"
                SATURDAY -> "周六"
                SUNDAY -> "周日"
            }
        } else {
            name.substring(0, 3)
        }
    }
}
