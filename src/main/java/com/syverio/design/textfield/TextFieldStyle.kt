package com.syverio.design.textfield

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * @param shape 形状，用于定义输入框的边框形状，默认值是 [AppThemeUtils.shapes.small]。
 *
 * @param textStyle 文本样式，用于定义输入框标签和输入内容的文本样式，默认值是 [AppThemeUtils.typography.bodyLarge]。
 *
 * @param cursorColor 光标颜色，用于定义在正常情况下输入框中光标的颜色，默认值是 [AppThemeUtils.colorScheme.primary]。
 *
 * @param errorCursorColor 错误状态下的光标颜色，用于定义输入验证错误时输入框中光标的颜色，默认值是 [AppThemeUtils.colorScheme.primary]。
 *
 * @param containerColor 容器颜色，用于定义输入框的背景颜色，默认值是 [Color.Transparent]。
 *
 * @param contentColor 内容颜色，用于定义输入框中文本的颜色，默认值是 [AppThemeUtils.colorScheme.onSurface]。
 *
 * @param placeholderColor 占位符颜色，用于定义输入框中占位符文本的颜色，默认值是 [AppThemeUtils.colorScheme.onSurfaceVariant]。
 *
 * @param errorColor 错误文本颜色，用于定义错误信息文本的颜色，默认值是 [AppThemeUtils.colorScheme.error]。
 *
 * @param focusedBorderColor 获取焦点时的边框颜色，用于定义输入框获取焦点时边框的颜色，默认值是 [Color.Transparent]。
 *
 * @param unfocusedBorderColor 失去焦点时的边框颜色，用于定义输入框失去焦点时边框的颜色，默认值是 [Color.Transparent]。
 *
 * @param errorBorderColor 错误状态下的边框颜色，用于定义输入验证失败时输入框边框的颜色，默认值是 [Color.Transparent]。
 *
 * @param leadingIconColor 前导图标颜色，用于定义输入框前导图标的颜色，默认值是 [AppThemeUtils.colorScheme.onSurfaceVariant]。
 *
 * @param trailingIconColor 尾部图标颜色，用于定义输入框尾部图标的颜色，默认值是 [AppThemeUtils.colorScheme.onSurfaceVariant]。
 *
 * @param contentPadding 内容内边距，用于定义输入框内容区域的内边距，默认值是 PaddingValues(horizontal = 0.dp, vertical = 0.dp)。
 */
data class TextFieldStyle(
    val shape: Shape = AppThemeUtils.shapes.small,  // 输入框的形状，默认为 AppThemeUtils.shapes.small
    val textStyle: TextStyle = AppThemeUtils.typography.bodyLarge,  // 文本样式，默认为 AppThemeUtils.typography.bodyLarge
    val cursorColor: Color = AppThemeUtils.colorScheme.primary,  // 光标颜色，默认为 AppThemeUtils.colorScheme.primary
    val errorCursorColor: Color = AppThemeUtils.colorScheme.primary,  // 错误状态下光标颜色，默认为 AppThemeUtils.colorScheme.primary
    val containerColor: Color = Color.Transparent,  // 容器背景颜色，默认为 Color.Transparent
    val contentColor: Color = AppThemeUtils.colorScheme.onSurface,  // 内容颜色，默认为 AppThemeUtils.colorScheme.onSurface
    val placeholderColor: Color = AppThemeUtils.colorScheme.onSurfaceVariant,  // 占位符颜色，默认为 AppThemeUtils.colorScheme.onSurfaceVariant
    val errorColor: Color = AppThemeUtils.colorScheme.error,  // 错误文本颜色，默认为 AppThemeUtils.colorScheme.error
    val focusedBorderColor: Color = Color.Transparent,  // 获取焦点时边框颜色，默认为 Color.Transparent
    val unfocusedBorderColor: Color = Color.Transparent,  // 失去焦点时边框颜色，默认为 Color.Transparent
    val errorBorderColor: Color = Color.Transparent,  // 错误状态下边框颜色，默认为 Color.Transparent
    val leadingIconColor: Color = AppThemeUtils.colorScheme.onSurfaceVariant,  // 前导图标颜色，默认为 AppThemeUtils.colorScheme.onSurfaceVariant
    val trailingIconColor: Color = AppThemeUtils.colorScheme.onSurfaceVariant,  // 尾部图标颜色，默认为 AppThemeUtils.colorScheme.onSurfaceVariant
    val contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp)  // 内容内边距，默认为水平 0.dp，垂直 0.dp
)
