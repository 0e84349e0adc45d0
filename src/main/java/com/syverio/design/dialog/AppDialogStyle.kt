/*
 * Groups a dialog's layout and behaviour settings: width, padding, corners, button sizes and
 * whether the back key or an outside tap may close it. It provides a default preset and a
 * fixed-width variant.
 */
package com.syverio.design.dialog

import androidx.compose.ui.graphics.Color

data class AppDialogStyle(
    val backgroundColor: Color = Color.White,
    val horizontalPadding: Int = 39, //左右边距
    val width: Int = 297, //宽度
    val fixedWidth: Boolean = false, // 是否使用固定宽度
    val corner: Int = 18, //圆角
    val btnBottomPadding: Int = 17, // 按钮下边距
    val btnInnerPadding: Int = 9, //按钮间距
    val btnHorizontalPadding: Int = 18, //按钮左右边距
    val btnHeight: Int = 38, //按钮高度
    val dismissOnBackPress: Boolean = true, // dialog 是否可以通过返回键关闭
    val dismissOnClickOutside: Boolean = true, // dialog 是否可以通过点击外部关闭
) {
    companion object {
        val DEFAULT = AppDialogStyle()
        val FixWidth = AppDialogStyle(fixedWidth = true)
    }
}
