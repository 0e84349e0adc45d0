package com.syverio.design.formlist

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 表单项配置类，支持无障碍和交互状态
 * @param itemHeight 自定义Item的高度
 * @param horizontalPadding 水平方向的边距
 * @param verticalPadding 垂直方向的边距
 * @param contentSpacing 内容元素之间的间距
 * @param backgroundColor 自定义背景颜色
 * @param rippleColor 自定义点击波纹颜色
 * @param rippleEnabled 是否启用点击波纹效果
 * @param semanticContentDescription 无障碍内容描述
 * @param onClick 点击回调函数
 */
data class FormItemConfig(
    val itemHeight: Dp = 56.dp,
    val horizontalPadding: Dp = 16.dp,
    val verticalPadding: Dp = 8.dp,
    val contentSpacing: Dp = 12.dp,
    val backgroundColor: Color = Color.Transparent,
    val rippleColor: Color? = null,
    val rippleEnabled: Boolean = true,
    val semanticContentDescription: String? = null,
    val onClick: (() -> Unit)? = null
)
