/*
 * Describes a dialog button's label, text look, fill colour and corner size, and offers three
 * shared presets built from the defaults.
 */
package com.syverio.design.dialog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.syverio.design.theme.color818181
import com.syverio.design.theme.colorThemeWhiteText

data class AppButtonStyle(
    val text: String = "确认",
    val textColor: Color = colorThemeWhiteText,// 按钮文本颜色
    val textSize: Int = 12,// 按钮文本大小
    val fontWeight: FontWeight = FontWeight.SemiBold,
    val buttonColor: Color = Color(0xFFF7F7F7),// 按钮颜色
    val buttonCorner: Int = 9,// 按钮圆角
) {
    companion object {
        val DEFAULT = AppButtonStyle()
        /**
         * CANCEL differs from DEFAULT only in its label, and DESTRUCTIVE only in its text colour,
         * so it keeps the default label.
         */
        val CANCEL = AppButtonStyle(text = "取消")
        val DESTRUCTIVE = AppButtonStyle(textColor = color818181)
    }
}
