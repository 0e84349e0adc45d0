package com.syverio.designsys.textfield

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * TextField 实用工具类，提供常用的输入验证和格式化功能
 */
object AppTextFieldUtils {
    
    /**
     * 创建一个输入验证函数，限制最大长度
     * 
     * @param text 当前文本
     * @param onValueChange 原始值变化回调
     * @param maxLength 最大长度限制
     * @return 更新后的回调函数
     */
    fun limitMaxLength(
        text: String,
        onValueChange: (String) -> Unit,
        maxLength: Int
    ): (String) -> Unit = { newValue ->
        if (newValue.length <= maxLength) {
            // A value that is too long is dropped whole rather than truncated, so the field keeps
            // its previous text.
            onValueChange(newValue)
        }
    }
    
    /**
     * 创建一个输入验证函数，限制最大行数
     * 
     * @param text 当前文本
     * @param onValueChange 原始值变化回调
     * @param maxLines 最大行数限制
     * @return 更新后的回调函数
     */
    fun limitMaxLines(
        text: String,
        onValueChange: (String) -> Unit,
        maxLines: Int
    ): (String) -> Unit = { newValue ->
        // 计算换行符数量
        val newlines = newValue.count { it == '\n' }
        // 如果换行符数量加1小于等于最大行数（换行符数量+1才是实际行数），则允许输入
        if (newlines + 1 <= maxLines) {
            // n newlines make n + 1 lines, so "a\nb" is 2 lines and an empty string counts as 1.
            onValueChange(newValue)
        } else if (text != newValue && !newValue.endsWith("\n")) {
            // 文本已变化且不以换行符结尾时，重新检查行数
            if (newValue.count { it == '\n' } + 1 <= maxLines) {
                onValueChange(newValue)
            }
        }
    }
    
    /**
     * 创建一个输入验证函数，过滤非指定字符
     * 
     * @param text 当前文本
     * @param onValueChange 原始值变化回调
     * @param filter 字符过滤函数，返回true表示允许该字符
     * @return 更新后的回调函数
     */
    fun filterChars(
        text: String,
        onValueChange: (String) -> Unit,
        filter: (Char) -> Boolean
    ): (String) -> Unit = { newValue ->
        onValueChange(newValue.filter(filter))
    }
    
    /**
     * 创建一个只允许数字的输入验证函数
     * 
     * @param text 当前文本
     * @param onValueChange 原始值变化回调
     * @return 更新后的回调函数
     */
    fun numbersOnly(
        text: String,
        onValueChange: (String) -> Unit
    ): (String) -> Unit = filterChars(text, onValueChange) { it.isDigit() }
    
    /**
     * 创建一个只允许字母和数字的输入验证函数
     * 
     * @param text 当前文本
     * @param onValueChange 原始值变化回调
     * @return 更新后的回调函数
     */
    fun alphanumericOnly(
        text: String,
        onValueChange: (String) -> Unit
    ): (String) -> Unit = filterChars(text, onValueChange) { it.isLetterOrDigit() }
    
    /**
     * 组合多个验证函数
     * 
     * @param text 当前文本
     * @param onValueChange 原始值变化回调
     * @param conditions 多个条件函数，每个条件接收(text, onValueChange)并返回新的回调
     * @return 组合后的回调函数
     */
    fun combine(
        text: String,
        onValueChange: (String) -> Unit,
        vararg conditions: (String, (String) -> Unit) -> (String) -> Unit
    ): (String) -> Unit {
        // Each condition wraps the callback built so far, so the last condition sees the raw input
        // first and the first one sits next to onValueChange. With no conditions, onValueChange is
        // returned as is.
        var result = onValueChange
        conditions.forEach { condition ->
            result = condition(text, result)
        }
        return result
    }
    
    /**
     * 创建带有字符计数功能的文本状态
     * 
     * @param initialText 初始文本
     * @param maxLength 输入限制（未使用）
     * @return Pair包含文本状态变量和字符计数状态
     */
    @Composable
    fun rememberTextFieldWithCounter(
        initialText: String = "",
        maxLength: Int
    ): Pair<MutableState<String>, State<Int>> {
        val text = remember { mutableStateOf(initialText) }
        // Wrapped in remember so the derived state is created once. The count is in UTF-16 Chars,
        // not code points.
        val count = remember { derivedStateOf { text.value.length } }
        return Pair(text, count)
    }
    
    /**
     * 估算字符串的字节长度（0x00-0x80 计1字节，其他字符计2字节）
     * 
     * @param text 文本
     * @return 字节长度
     */
    fun getByteLength(text: String): Int {
        var byteLength = 0
        for (char in text) {
            // Counted per UTF-16 Char, so a character outside the BMP (a surrogate pair) adds 4.
            // Example: "a中" gives 1 + 2 = 3.
            byteLength += when {
                char.code in 0x0000..0x0080 -> 1 // 单字节字符
                else -> 2 // 中文等其他字符
            }
        }
        return byteLength
    }
    
    /**
     * 创建一个根据字节长度限制的输入验证函数
     * 
     * @param text 当前文本
     * @param onValueChange 原始值变化回调
     * @param maxByteLength 最大字节长度限制
     * @return 更新后的回调函数
     */
    fun limitMaxByteLength(
        text: String,
        onValueChange: (String) -> Unit,
        maxByteLength: Int
    ): (String) -> Unit = { newValue ->
        if (getByteLength(newValue) <= maxByteLength) {
            onValueChange(newValue)
        }
    }
    
    /**
     * 验证电子邮件格式
     * 
     * @param email 邮箱字符串
     * @return 是否为有效的邮箱格式
     */
    fun isValidEmail(email: String): Boolean {
        val emailPattern = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$"
        return email.matches(emailPattern.toRegex())
    }
    
    /**
     * 验证中国大陆手机号格式
     * 
     * @param phone 手机号
     * @return 是否为有效的手机号格式
     */
    fun isValidChinesePhone(phone: String): Boolean {
        // Accepts only 11 bare digits: no "+86" prefix and no spaces.
        val phonePattern = "^1[3-9]\\d{9}$"
        return phone.matches(phonePattern.toRegex())
    }
    
    /**
     * 验证8-24位数字和字母密码
     * 
     * @param password 密码
     * @return 是否为有效的密码格式
     */
    fun isValidPassword(password: String): Boolean {
        // The lookaheads require at least one ASCII letter and one digit. "abcdefg1" passes and
        // "abcdefgh" fails.
        val passwordPattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,24}$"
        return password.matches(passwordPattern.toRegex())
    }
}
