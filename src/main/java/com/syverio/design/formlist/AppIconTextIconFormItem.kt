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
 * 左图标 + 标题 + 右图标
 */
class AppIconTextIconFormItem(
    title: String,
    leftIcon: ImageVector,
    rightIcon: ImageVector,
    titleColor: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Black,
    leftIconTint: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Gray,
    rightIconTint: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Gray,
    titleStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal),
    onClick: (() -> Unit)? = null,
    itemHeight: Dp = 56.dp
) : AppBaseFormItem(
    config = FormItemConfig(itemHeight = itemHeight, onClick = onClick),
    leftContent = {
        Icon(imageVector = leftIcon, contentDescription = null, tint = leftIconTint)
    },
    middleContent = {
        Text(text = title, color = titleColor, style = titleStyle)
    },
    rightContent = {
        Icon(imageVector = rightIcon, contentDescription = null, tint = rightIconTint)
    }
)
