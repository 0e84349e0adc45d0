package com.syverio.design.textfield

/**
 * 输入限制
 *
 * @param maxLength 最大长度
 * @param maxLines 最大行数
 * @param countChineseAsTwo 是否将中文（编码大于 255 的字符）计为两个长度
 * @param showLimitHint 超出限制时是否显示提示
 */
data class InputLimit(
    val maxLength: Int = Int.MAX_VALUE,
    val maxLines: Int = Int.MAX_VALUE,
    val countChineseAsTwo: Boolean = false,
    val showLimitHint: Boolean = false,
)
