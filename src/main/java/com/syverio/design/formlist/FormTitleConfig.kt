package com.syverio.design.formlist

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 表单标题区域配置
 *
 * 控制表单标题区域的标题/副标题/分隔线样式
 */
data class FormTitleConfig(
    val backgroundColor: Color? = null,
    val titleColor: Color? = null,
    val subtitleColor: Color? = null,
    val horizontalPadding: Dp = 16.dp,
    val verticalPadding: Dp = 12.dp,
    val showDivider: Boolean = true,
    val dividerColor: Color? = null,
    val dividerHeight: Dp = 1.dp,
    val titleFontSize: Dp = 16.dp,
    val subtitleFontSize: Dp = 14.dp,
    val titleFontWeight: FontWeight = FontWeight.Medium,
    val subtitleFontWeight: FontWeight = FontWeight.Normal
)
