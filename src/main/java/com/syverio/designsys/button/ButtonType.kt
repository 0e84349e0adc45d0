/*
 * Pairs each button type with a fill color and a border color from the theme.
 */
package com.syverio.designsys.button

import androidx.compose.ui.graphics.Color

import com.syverio.designsys.theme.AppColor

enum class ButtonType(val color: Color, val border: Color) {
    /**
     * DEFAULT alone has a white fill with a neutral border; every other type uses one color for
     * both.
     */
    DEFAULT(Color.White, AppColor.Neutral.border),
    PRIMARY(AppColor.Main.primary, AppColor.Main.primary),
    SUCCESS(AppColor.Func.success, AppColor.Func.success),
    WARNING(AppColor.Func.assist, AppColor.Func.assist),
    DANGER(AppColor.Func.error, AppColor.Func.error),
}
