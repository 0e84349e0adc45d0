package com.syverio.design.textfield

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.VisualTransformation

/**
 * 定义输入框类型
 *
 * [Custom] 为自定义输入类型，可以通过 keyboardOptions、visualTransformation、validator 三个参数定义自定义输入内容。
 */
sealed class TextFieldType {
    /** 普通文本类型 */
    data object Normal : TextFieldType()

    /** 数字类型 */
    data object Number : TextFieldType()

    /** 电话类型 */
    data object Phone : TextFieldType()

    /** 邮箱类型 */
    data object Email : TextFieldType()

    /** 密码类型 */
    data object Password : TextFieldType()

    /** 搜索框类型 */
    data object Search : TextFieldType()

    /** 验证码类型 */
    data object VerificationCode : TextFieldType()

    /** 自定义类型 */
    data class Custom(
        /** 自定义键盘类型 */
        val keyboardOptions: KeyboardOptions,
        /** 自定义视觉变换 */
        val visualTransformation: VisualTransformation = VisualTransformation.None,
        /** 自定义验证逻辑 */
        val validator: (String) -> Boolean = { true }
    ) : TextFieldType()
}
