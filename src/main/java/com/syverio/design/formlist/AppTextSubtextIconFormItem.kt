/*
 * Builds a form row with a title stacked above a subtitle on the start side and a tinted icon on
 * the end side, by handing AppBaseFormItem two composable slots. The height and optional click
 * callback are wrapped in a FormItemConfig instead of being applied here. The icon has no content
 * description.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 文本 + 次级文本 + 辅助图标表单项.
 *
 * 结构：Start: Text + Subtext（垂直排列）End: Icon
 */
class AppTextSubtextIconFormItem(
    title: String,
    subtitle: String,
    icon: ImageVector,
    titleColor: Color = Color.Black,
    subtitleColor: Color = Color.Gray,
    iconTint: Color = Color.Gray,
    titleStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal),
    subtitleStyle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
    onClick: (() -> Unit)? = null,
    itemHeight: Dp = 64.dp
) : AppBaseFormItem(
    config = FormItemConfig(itemHeight = itemHeight, onClick = onClick),
    leftContent = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is emitted first, so it sits above the subtitle, and Arrangement.Top packs
            // both lines at the top of the column.
            Text(text = title, color = titleColor, style = titleStyle)
            // By default the subtitle is drawn gray at 14sp, against the title's black at 16sp, so
            // it reads as the secondary line.
            Text(text = subtitle, color = subtitleColor, style = subtitleStyle)
        }
    },
    rightContent = {
        Icon(imageVector = icon, contentDescription = null, tint = iconTint)
    }
)
