/*
 * Holds the colours, shapes, spacing, text styles and password options of an enhanced text field
 * as one immutable value whose defaults come from the app theme, so callers change single settings
 * with named arguments or copy().
 */
package com.syverio.designsys.textfield

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syverio.designsys.theme.AppColor
import com.syverio.designsys.theme.AppShape
import com.syverio.designsys.theme.AppTextStyle

/**
 * By default, disabled text uses the same hint style and hint colour as the placeholder, so the
 * two look alike unless one is overridden. Equality compares every field.
 */
data class EnhancedTextFieldConfig(
    val backgroundColor: Color = Color.White,
    val backgroundShape: Shape = AppShape.RC.v4,
    val contentPadding: Dp = 8.dp,
    val spaceBetweenItems: Dp = 8.dp,
    val iconSize: Dp = 20.dp,
    val textStyle: TextStyle = AppTextStyle.normal.body.default,
    val placeholderStyle: TextStyle = AppTextStyle.normal.hint.default,
    val disabledTextStyle: TextStyle = AppTextStyle.normal.hint.default,
    val labelStyle: TextStyle = AppTextStyle.normal.body.default,
    val errorStyle: TextStyle = AppTextStyle.normal.error.small,
    val counterStyle: TextStyle = AppTextStyle.normal.hint.small,
    val textColor: Color = AppColor.Neutral.title,
    val disabledTextColor: Color = AppColor.Neutral.hint,
    val placeholderColor: Color = AppColor.Neutral.hint,
    val errorColor: Color = AppColor.Func.error,
    val cursorColor: Color = AppColor.Main.primary,
    val iconTint: Color = AppColor.Neutral.title,
    val clearIconTint: Color = AppColor.Neutral.hint,
    val passwordIconTint: Color = AppColor.Neutral.hint,
    val showPasswordToggle: Boolean = true,
    val passwordMaskChar: Char = '*'
)
