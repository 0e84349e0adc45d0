/*
 * Keeps a text field's state in a StateFlow, and each text change goes through updateState. Input
 * that breaks the length or line limit is truncated and stored without formatting. Other input is
 * formatted, validated and reported through onTextChanged. Length counts one per char, or two for
 * chars above code 255 when countChineseAsTwo is set. Focus changes go to the config callback, and
 * focus requests go to the shared FocusRequester. rememberTextFieldController keeps one controller
 * across recompositions.
 */
package com.syverio.design.textfield

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * TextField控制器，管理TextField的状态
 * @param initialText 初始文本
 * @param config TextField配置
 */
class TextFieldController(
    initialText: String = "",
    private val config: TextFieldConfig = TextFieldConfig()
) {
    // 状态流
    private val _state = MutableStateFlow(TextFieldState(text = initialText))
    val state: StateFlow<TextFieldState> = _state.asStateFlow()
    
    // 焦点请求器
    val focusRequester = FocusRequester()
    // 获取配置
    fun getConfig(): TextFieldConfig = config
    
    /**
     * 设置文本
     */
    fun setText(text: String) {
        updateState(text)
    }
    
    /**
     * 计算文本长度（考虑中文字符）
     */
    private fun calculateTextLength(text: String): Int {
        // With the flag set, "a中" measures 1 + 2 = 3, and without it 2; each half of a surrogate
        // pair is above 255, so one emoji counts 4.
        return if (config.inputLimit.countChineseAsTwo) {
            // 中文字符计为两个长度
            text.sumOf { char ->
                if (char.code > 255) 2 else 1
            }
        } else {
            text.length
        }
    }

    /**
     * 检查文本是否超过限制
     */
    private fun checkTextLimit(text: String): Boolean {
        val length = calculateTextLength(text)
        return when {
            length > config.inputLimit.maxLength -> false
            // Lines are newlines plus one, so empty text is one line and "a\nb" is two.
            text.count { it == '\n' } + 1 > config.inputLimit.maxLines -> false
            else -> true
        }
    }

    /**
     * 更新状态
     */
    fun updateState(
        text: String,
        selection: TextRange = TextRange(text.length),
        isError: Boolean = false,
        errorMessage: String? = null
    ) {
        // Measured on the raw text, before truncation or formatting, so the stored length reflects
        // unformatted input.
        val currentLength = calculateTextLength(text)
        val maxLength = config.inputLimit.maxLength
        
        if (!checkTextLimit(text)) {
            // 如果超过限制，截取有效文本
            val truncatedText = truncateText(text)
            // Selection collapses to a caret clamped to the truncated text, so a caret at 10 over
            // six remaining chars lands at 6.
            val truncatedSelection = TextRange(
                minOf(truncatedText.length, selection.start)
            )
            
            // 只在需要时显示提示
            if (config.inputLimit.showLimitHint) {
                val limitMessage = when {
                    // Length is checked first, so when both limits are broken the length message
                    // is shown.
                    currentLength > maxLength -> {
                        if (config.inputLimit.countChineseAsTwo) {
                            "已达到最大字符长度限制 $maxLength (中文字符计为2个长度)"
                        } else {
                            "已达到最大字符长度限制 $maxLength"
                        }
                    }
                    else -> "已达到最大行数限制 ${config.inputLimit.maxLines}"
                }
                
                // This path copies the previous state and recounts currentLength for the truncated
                // text. The formatter, validator and onTextChanged are skipped for truncated input.
                _state.value = _state.value.copy(
                    text = truncatedText,
                    selection = truncatedSelection,
                    isError = true,
                    errorMessage = limitMessage,
                    currentLength = calculateTextLength(truncatedText)
                )
            } else {
                // 不显示提示，但仍然限制输入
                _state.value = _state.value.copy(
                    text = truncatedText,
                    selection = truncatedSelection,
                    currentLength = calculateTextLength(truncatedText)
                )
            }
            return
        }
        
        // 应用格式化
        val formattedText = config.formatter(text)
        val isValid = config.validator(formattedText)
        
        // A fresh state is built, not a copy, so an earlier limit error clears once the input fits
        // again.
        _state.value = TextFieldState(
            text = formattedText,
            selection = selection,
            isError = !isValid || isError,
            errorMessage = if (!isValid) "输入内容无效" else errorMessage,
            currentLength = currentLength
        )
        
        // 触发文本变更回调
        config.onTextChanged(formattedText)
    }

    /**
     * 截取文本到有效长度
     */
    private fun truncateText(text: String): String {
        // Empty text already fits every limit and is returned unchanged.
        if (text.isEmpty()) return text
        
        var result = text
        var length = calculateTextLength(result)
        
        // 如果超过最大长度，逐个字符截取
        while (length > config.inputLimit.maxLength && result.isNotEmpty()) {
            // Trims one char (or a whole surrogate pair) from the end and recounts each pass. With
            // maxLength 3 and countChineseAsTwo, "a中b" (4) becomes "a中" (3).
            result = result.dropLast(1)
            if (result.isNotEmpty() && result.last().isHighSurrogate()) result = result.dropLast(1)
            length = calculateTextLength(result)
        }
        
        // 处理行数限制
        val lines = result.split("\n")
        // Runs after length trimming. With maxLines 2, "a\nb\nc" keeps "a\nb"; dropping lines only
        // shortens the text, so the length limit still holds.
        if (lines.size > config.inputLimit.maxLines) {
            result = lines.take(config.inputLimit.maxLines).joinToString("\n")
        }
        
        return result
    }
    
    /**
     * 更新焦点状态
     */
    fun onFocusChanged(focused: Boolean) {
        config.onFocusChanged(focused)
    }
    
    /**
     * 请求焦点
     */
    fun requestFocus() {
        // focusRequester must already be attached to a composable through Modifier.focusRequester,
        // or Compose throws here.
        focusRequester.requestFocus()
    }
}

/**
 * 记住TextField控制器
 * @param initialText 初始文本
 * @param config TextField配置
 */
@Composable
fun rememberTextFieldController(
    initialText: String = "",
    config: TextFieldConfig = TextFieldConfig()
): TextFieldController {
    // remember has no keys, so initialText and config from the first composition stay in use even
    // if later calls pass different values.
    return remember {
        TextFieldController(initialText, config)
    }
}
