/*
 * Each mode bundles four lambdas used by the time picker: two build the wheel lists and current
 * picks, getDate sums the picked two-digit strings into seconds, and getDateList splits seconds
 * into the numbers sent to the callback.
 */
package com.syverio.designsys.picker

enum class AppTimePickerMode(
    /**
     * 各个时间单位字符串合并后的集合
     * @return List<HOUR, MINUTE[, SECOND]>
     */
    val getItems: (hourItems: Set<String>, minuteItems: Set<String>, secondItems: Set<String>) -> List<Set<String>>,

    /**
     * 对应时间选择器中选中的值
     *
     * @return List<HOUR, MINUTE[, SECOND]>
     */
    val getSelectedItems: (hour: String, minute: String, second: String) -> List<String>,

    /**
     * 将各个时间单位字符串合并成秒
     *
     * @param items 选中的字符串列表
     * @return 合并后的秒数
     */
    val getDate: (items: List<String>) -> Int,

    /**
     * 将传入的秒数分割成时间索引列表
     *
     * @param date 秒数
     * @return List<HOUR, MINUTE[, SECOND]>
     */
    val getDateList: (date: Int) -> List<Int>
    ) {
    /**
     * Order is hour, minute, second in all four lambdas, since getDate reads the picked strings by
     * position.
     */
    HMS(
        getItems = { hourItems: Set<String>, minuteItems: Set<String>, secondItems: Set<String> ->
            listOf(hourItems, minuteItems, secondItems)
        },
        getSelectedItems = { hour, minute, second ->
            listOf(hour, minute, second)
        },
        getDate = { items ->
            items[0].toInt() * 3600 + items[1].toInt() * 60 + items[2].toInt()
        },
        getDateList = { t ->
            listOf(t.hour(), t.minute(), t.second())
        }
    ),

    /**
     * Seconds are dropped throughout, so 01:02 gives 3720 and getDateList returns only hour and
     * minute.
     */
    HM(
        getItems = { hourItems: Set<String>, minuteItems: Set<String>, _ ->
            listOf(hourItems, minuteItems)
        },
        getSelectedItems = { hour, minute, _ ->
            listOf(hour, minute)
        },
        getDate = { items ->
            items[0].toInt() * 3600 + items[1].toInt() * 60
        },
        getDateList = { t ->
            listOf(t.hour(), t.minute())
        }
    );
}
