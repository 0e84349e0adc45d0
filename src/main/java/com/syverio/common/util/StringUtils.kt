/*
 * Turns counts into short Chinese display strings, switching to 万 (ten thousand) units from 10000,
 * or to 亿 for hot values from 100000000.
 */
package com.syverio.common.util

import java.util.Locale

/**
 * 字符串工具类
 * 
 * 提供常用的字符串格式化方法
 */
object StringUtils {
    
    /**
     * 格式化字数显示
     * 
     * @param count 字数
     * @return 格式化后的字数显示
     */
    fun formatWordCount(count: Long?): String {
        return when {
            count == null -> "0字"
            // Values below 10000, negatives included, print unscaled, so 9999 gives 9999字.
            count < 10000 -> "${count}字"
            // The count is scaled to 万 with one decimal: 12345 / 10000f = 1.2345, shown as 1.2万字.
            // Locale.CHINESE keeps the dot as the separator.
            count < 1000000 -> String.format(Locale.CHINESE, "%.1f万字", count / 10000f)
            else -> String.format(Locale.CHINESE, "%.1f万字", count / 10000f)
        }
    }
    
    /**
     * 格式化播放量显示
     * 
     * @param count 播放量
     * @return 格式化后的播放量显示
     */
    fun formatPlayCount(count: Long?): String {
        return when {
            count == null -> "0"
            count < 10000 -> "$count"
            // This uses the same one-decimal 万 scaling as formatWordCount but drops the 字 suffix,
            // so 25000 gives 2.5万.
            count < 1000000 -> String.format(Locale.CHINESE, "%.1f万", count / 10000f)
            else -> String.format(Locale.CHINESE, "%.1f万", count / 10000f)
        }
    }

    /**
     * 格式化热度值显示
     * 
     * @param value 热度值
     * @return 格式化后的热度值显示
     */
    fun formatHotValue(value: Long): String {
        return when {
            value < 10000 -> "$value"
            value < 100000000 -> {
                val scaled = value / 10000f
                // A whole result drops its decimal: 20000 scales to 2.0 and shows as 2万, while
                // 15000 gives 1.5万.
                val valueStr = if (scaled % 1 == 0f) {
                    scaled.toInt().toString()
                } else {
                    String.format(Locale.CHINESE, "%.1f", scaled)
                }
                "${valueStr}万"
            }
            else -> {
                // From 100000000 up the unit is 亿 under the same rule, so 250000000 gives 2.5亿.
                val scaled = value / 100000000f
                val valueStr = if (scaled % 1 == 0f) {
                    scaled.toInt().toString()
                } else {
                    String.format(Locale.CHINESE, "%.1f", scaled)
                }
                "${valueStr}亿"
            }
        }
    }
}
