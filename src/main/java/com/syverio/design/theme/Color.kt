/*
 * Declares the app palette as top-level Compose Color constants: semantic theme colors first, then
 * raw values named after their hex. Every literal here has alpha 0xFF. Several semantic entries
 * have the same value as a raw entry but are declared separately, so changing one does not change
 * the other. ColorAliases and AppColorSchemeHolder read these constants.
 */
package com.syverio.design.theme

import androidx.compose.ui.graphics.Color

// 颜色命名：colorXX 为灰阶 #XXXXXX，colorXXXXXX 为对应十六进制色值；colorTheme* 为浅色主题的语义色

val colorThemeWhiteText = Color(0xFF222222) // 主题文字色（浅色主题，深色文字）
val colorThemeWhiteText2 = Color(0xFF666666) // 次要文字色
val colorThemeWhiteTextSpecial = Color(0xFF1F6EE7) // 强调文字色（链接、手机号）
val colorThemeWhiteButtonBG = Color(0xFFFFD727) // 主按钮背景色，配 colorThemeWhiteText
val colorThemeWhiteBG = Color(0xFFFFFFFF) // 页面/卡片背景色
val colorThemeWhiteBG1 = Color(0xFFF6F6F6) // 次级背景色
val colorThemeSelectedText = Color(0xFFF08522) // 选中项文字色
val colorThemeTextBlack = Color(0xFF101010) // 黑色文字
val colorThemeGrayText = Color(0xFF999999) // 灰色文字
/**
 * colorPrimary, colorThemeWhiteTextSpecial and color1F6EE7 are three separate constants with the
 * same value.
 */
val colorPrimary = Color(0xFF1F6EE7) // 主色

/**
 * Some raw values match the theme colors above; for example, color10 matches colorThemeTextBlack
 * and colorF6 matches colorThemeWhiteBG1. They are still independent declarations.
 */
val color10 = Color(0xFF101010)
val color33 = Color(0xFF333333)
val colorF6 = Color(0xFFF6F6F6)
val color22 = Color(0xFF222222)
val color8B = Color(0xFF8B8B8B)
val color818181 = Color(0xFF818181)
val colorFFD727 = Color(0xFFFFD727)
val color5A = Color(0xFF5A5A5A)
val colorF5 = Color(0xFFF5F5F5)
val colorF4F4F4 = Color(0xFFF4F4F4)
val colorF7 = Color(0xFFF7F7F7)
val colorEA = Color(0xFFEAEAEA)
val colorBF = Color(0xFFBFBFBF)
val color16 = Color(0xFF161616)
val color25 = Color(0xFF252525)
val color6F = Color(0xFF6F6F6F)
val color4A3B33 = Color(0xFF4A3B33)
val color9D = Color(0xFF9D9D9D)
val color8A = Color(0xFF8A8A8A)
val colorFFE43F = Color(0xFFFFE43F)
val colorC2C2C2 = Color(0xFFC2C2C2)
val colorD9D9D9 = Color(0xFFD9D9D9)
val color99 = Color(0xFF999999)
val colorD8 = Color(0xFFD8D8D8)
val colorF0F6FB = Color(0xFFF0F6FB)
val color3D97FF = Color(0xFF3D97FF)
val colorFF6C58 = Color(0xFFFF6C58)
val color19 = Color(0xFF191919)
val color80 = Color(0xFF808080)
val color1F6EE7 = Color(0xFF1F6EE7)
val colorEE = Color(0xFFEEEEEE)
val colorD6 = Color(0xFFD6D6D6)
val colorFF3535 = Color(0xFFFF3535)
val color28 = Color(0xFF282828)
val color35 = Color(0xFF353535)
val color3D = Color(0xFF3D3D3D)
val colorFF8C00 = Color(0xFFFF8C00)
val color30 = Color(0xFF303030)
val color919395 = Color(0xFF919395)
val colorCC = Color(0xFFCCCCCC)
val colorF6F8FA = Color(0xFFF6F8FA)
val colorFFF7D5 = Color(0xFFFFF7D5)
val colorEA8842 = Color(0xFFEA8842)
val colorFCF7F1 = Color(0xFFFCF7F1)
val color4A4745 = Color(0xFF4A4745)
val color79511F = Color(0xFF79511F)
val colorA07340 = Color(0xFFA07340)
val colorFEF2D7 = Color(0xFFFEF2D7)
val color2C2C2E = Color(0xFF2C2C2E)
val color545356 = Color(0xFF545356)
val color9F7D53 = Color(0xFF9F7D53)
val colorF08522 = Color(0xFFF08522)
val colorF9F4EF = Color(0xFFF9F4EF)
val colorF8 = Color(0xFFF8F8F8)
val colorFCF7EB = Color(0xFFFCF7EB)

/**
 * The only name in this file that starts with an uppercase C, and it has no lowercase counterpart.
 */
val Color3177FD = Color(0xFF3177FD)
