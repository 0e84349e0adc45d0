package com.syverio.designsys.theme

import androidx.compose.ui.graphics.Color

/**
 * 统一色值规范，梳理所有色值，规范化应用。
 * 命名：按照用意或应用到的地方梳理，如 neutral（中性色 灰色系），main（主色），func（功能色），icon（图标色）。内部 compose 家族对象使用 camelCase 命名。
 */
object AppColor {
    // 中性 灰度（灰色系）
    object Neutral {
        // 背景
        val background = Color(0xFFF4F4F4)

        /**
         * Pure white, unlike the grey background above.
         */
        val reverseBackground = Color.White

        // 卡片
        val card = Color(0xFFF2F3F5)

        // 文本
        val text = Color(0xFF333333)

        // 正文
        val body = Color(0xFF818181)

        // 标题
        val title = Color(0xFF333333)

        // hint
        val hint = Color(0xFFC8C9CC)

        //Tips
        val tips = Color(0xFF969799)

        // 分区/线
        val line = Color(0xFFD9D9D9)

        //边框
        var border = Color(0xFFDCDEF0)
    }

    // 主色
    object Main {
        /**
         * Hex values are ARGB, so the leading FF makes each colour fully opaque; lowering that
         * byte would let the surface behind show through.
         */
        val primary = Color(0xFFFA6D26)
    }

    // 辅色 功能色
    object Func {
        val assist = Color(0xFFFAAB0C) // 辅色
        val link = Color(0xFF576B95)   // 链接
        val success = Color(0xFF07C160) //  成功
        val error = Color(0xFFEE0A24) //  错误
        val notice = Color(0xFFED6A0C) //  提醒
        val noticeBg = Color(0xFFFFFBE8) //  提醒背景
    }

    // Icon  图标色
    object Icon {
        /**
         * White for icons on dark surfaces; onLight is the black counterpart.
         */
        val onDark = Color.White
        val onLight = Color.Black
    }
}
