/*
 * Gives each notification kind a theme background color; Warning takes the assist color.
 */
package com.syverio.designsys.appui.notify

import androidx.compose.ui.graphics.Color
import com.syverio.designsys.theme.AppColor

enum class AppNotifyType(val color: Color) {
    Primary(AppColor.Main.primary),
    Success(AppColor.Func.success),
    Warning(AppColor.Func.assist),
    Error(AppColor.Func.error)
}
