/*
 * Wraps BasicTextField with a decoration box that places a placeholder label under the real text
 * field, aligned to the start and centered vertically. The placeholder shows only while the value
 * is empty and the placeholder string is not. It uses the placeholderColor text style, which
 * defaults to the input style. The cursor color is turned into a solid brush, and maxLines
 * defaults to 1 for single-line fields.
 */
package com.syverio.designsys.textfield

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import com.syverio.designsys.text.AppText
import com.syverio.designsys.theme.AppColor

/**
 * 无边框、无内边距的输入框本体：内容为空时显示 [placeholder]（按 [placeholderColor] 的样式）。
 * 背景、图标、清除按钮等由外层组件负责。
 */
@Composable
fun AppTextFieldInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    inputTextStyle: TextStyle = TextStyle.Default,
    placeholder: String = "",
    placeholderColor: TextStyle = inputTextStyle,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    cursorColor: Color = AppColor.Main.primary,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = inputTextStyle,
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // Visibility depends only on the value, so the placeholder stays visible while the
                // field is focused and disappears on the first typed character.
                if (value.isEmpty() && placeholder.isNotEmpty()) {
                    // The placeholder's line limit follows singleLine, not the maxLines argument.
                    AppText(
                        text = placeholder,
                        style = placeholderColor,
                        maxLines = if (singleLine) 1 else Int.MAX_VALUE,
                    )
                }
                // Drawn after the placeholder in the same Box, so the editable text and cursor sit
                // on top of it.
                innerTextField()
            }
        }
    )
}
