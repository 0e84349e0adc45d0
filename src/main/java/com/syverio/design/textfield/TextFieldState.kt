package com.syverio.design.textfield

import androidx.compose.ui.text.TextRange

/**
 * TextField状态类
 * @param text 当前文本
 * @param selection 文本选择范围
 * @param isError 是否有错误
 * @param errorMessage 错误信息
 */
data class TextFieldState(
    val text: String = "",
    val selection: TextRange = TextRange.Zero,
    val isError: Boolean = false,
    val errorMessage: String? = null,
    val currentLength: Int = 0 // 当前字符串长度
) {
    /**
     * 是否有内容
     */
    val isNotEmpty: Boolean
        get() = text.isNotEmpty()
    
    /**
     * 是否为空
     */
    val isEmpty: Boolean
        get() = text.isEmpty()
}
