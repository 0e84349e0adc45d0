/*
 * Builds shared text styles. Each Sized pairs one color, from AppColor or white, with a 14 sp
 * default style and a 12 sp small style. These are grouped under normal by purpose, alongside a
 * compact label style and two medium-weight styles.
 */
package com.syverio.designsys.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 统一字体规范：按用途（正文、标题、提示、错误……）取色，按档位（default 14sp / small 12sp）取字号。
 * 色值取自 [AppColor]。
 */
object AppTextStyle {

    /** 同一用途的两档字号。 */
    class Sized(color: Color) {
        /**
         * Both styles are built once per Sized instance and then shared by every caller of that
         * purpose.
         */
        val default = TextStyle(color = color, fontSize = 14.sp)
        val small = TextStyle(color = color, fontSize = 12.sp)
    }

    // 常规字重
    object normal {
        val body = Sized(AppColor.Neutral.body)
        val title = Sized(AppColor.Neutral.title)
        val hint = Sized(AppColor.Neutral.hint)
        val tips = Sized(AppColor.Neutral.tips)
        val error = Sized(AppColor.Func.error)
        val white = Sized(Color.White)
    }

    // 标签
    object label {
        // 行高与字号相同的紧凑标签
        val compact = TextStyle(fontSize = 14.sp, lineHeight = 14.sp)
    }

    /**
     * These carry no color, so the color comes from the caller or the surrounding style.
     */
    val T12Medium = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)
    val T15Medium = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium)
}
