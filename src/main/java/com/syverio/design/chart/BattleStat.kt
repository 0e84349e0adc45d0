package com.syverio.design.chart

/**
 * 战斗属性数据模型
 * @param label 属性名称
 * @param value 属性值
 * @param maxValue 最大值，默认100
 */
data class BattleStat(
    val label: String,
    val value: Int,
    val maxValue: Int = 100
)
