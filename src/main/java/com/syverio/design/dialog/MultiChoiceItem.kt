package com.syverio.design.dialog

/**
 * 多选项
 */
data class MultiChoiceItem(
    val text: String,
    val isSelected: Boolean = false
)
