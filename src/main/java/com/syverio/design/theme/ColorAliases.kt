/*
 * Gives capitalized names to a subset of the palette as getter-only properties. Each read returns
 * the lowercase constant from Color.kt, so both spellings yield the same value.
 */
package com.syverio.design.theme

// 大小写写法不同的同名颜色，指向 Color.kt 中的同一色值（放在单独文件，避免与 Color.kt 的 JVM getter 同名）
val ColorThemeWhiteText get() = colorThemeWhiteText
val ColorThemeWhiteButtonBG get() = colorThemeWhiteButtonBG
val Color10 get() = color10
val ColorThemeWhiteText2 get() = colorThemeWhiteText2
val ColorF6 get() = colorF6
val ColorBF get() = colorBF
val ColorF5 get() = colorF5
val Color8B get() = color8B
val ColorFFD727 get() = colorFFD727
val Color5A get() = color5A
val Color1F6EE7 get() = color1F6EE7
val ColorThemeWhiteBG get() = colorThemeWhiteBG
val Color4A4745 get() = color4A4745
val Color79511F get() = color79511F
val ColorA07340 get() = colorA07340
val ColorFEF2D7 get() = colorFEF2D7
val ColorThemeWhiteTextSpecial get() = colorThemeWhiteTextSpecial
val ColorThemeWhiteBG1 get() = colorThemeWhiteBG1

/**
 * Without JvmName, this function would share the JVM name getColorThemeWhiteText with the
 * ColorThemeWhiteText property's getter.
 */
@JvmName("colorThemeWhiteTextValue")
fun getColorThemeWhiteText() = colorThemeWhiteText
