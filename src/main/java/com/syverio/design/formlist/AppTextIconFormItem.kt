package com.syverio.design.formlist

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 标题文本 + 右图标
 */
class AppTextIconFormItem(
    title: String,
    icon: ImageVector,
    titleColor: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Black,
    iconTint: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Gray,
    titleStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal),
    onClick: (() -> Unit)? = null,
    itemHeight: Dp = 56.dp
) : AppBaseFormItem(
    config = FormItemConfig(itemHeight = itemHeight, onClick = onClick),
    leftContent = {
        Text(text = title, color = titleColor, style = titleStyle)
    },
    rightContent = {
        Icon(imageVector = icon, contentDescription = null, tint = iconTint)
    }
)
