/*
 * Builds a form row with a title on the left and a date followed by a calendar icon on the right,
 * by passing two composable lambdas and a FormItemConfig to AppBaseFormItem. The whole row's click
 * goes through the config's onClick, so nothing inside the row handles clicks itself. By default
 * the text is black, the icon is gray, the text is 16sp and normal weight, and the row is 56dp
 * tall.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 日期选择表单项
 */
class DatePickerFormItemApp(
    private val title: String,
    private val date: String,
    private val onClick: () -> Unit,
    private val dateIcon: ImageVector = Icons.Default.CalendarToday,
    private val titleColor: Color = Color.Black,
    private val dateColor: Color = Color.Black,
    private val iconTint: Color = Color.Gray,
    private val titleStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    ),
    private val dateStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    ),
    private val itemHeight: Dp = 56.dp,
) : AppBaseFormItem(
    config = FormItemConfig(
        itemHeight = itemHeight,
        onClick = onClick // 点击整行触发日期选择
    ),
    leftContent = {
        Text(
            text = title,
            color = titleColor,
            style = titleStyle,
            modifier = Modifier.semantics { contentDescription = "日期选择标题: $title" }
        )
    },
    rightContent = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The date string is shown exactly as given, so the caller must format it. Its
            // semantics description adds a fixed prefix for accessibility services.
            Text(
                text = date,
                color = dateColor,
                style = dateStyle,
                modifier = Modifier.semantics { contentDescription = "当前日期: $date" }
            )
            // The gap between the date and the icon stays 8dp whatever itemHeight is.
            Spacer(modifier = Modifier.width(8.dp))
            // The icon has no click handler of its own, so a tap reaches onClick only through the
            // row-level click. Its description is fixed, unlike the two text descriptions.
            Icon(
                imageVector = dateIcon,
                contentDescription = "选择日期",
                tint = iconTint
            )
        }
    }
)
