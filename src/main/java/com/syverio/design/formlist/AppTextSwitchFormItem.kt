package com.syverio.design.formlist

import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.switch_.AppSwitch
import com.syverio.design.switch_.AppSwitchConfig

/**
 * 文本 + 开关表单项.
 */
class AppTextSwitchFormItem(
    title: String,
    appSwitchConfig: AppSwitchConfig = AppSwitchConfig(),
    initialChecked: Boolean = false,
    titleColor: Color = Color.Black,
    titleStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal),
    onCheckedChange: ((Boolean) -> Unit)? = null,
    itemHeight: Dp = 56.dp
) : AppBaseFormItem(
    config = FormItemConfig(itemHeight = itemHeight),
    leftContent = {
        Text(text = title, color = titleColor, style = titleStyle)
    },
    rightContent = {
        val checked = remember { mutableStateOf(initialChecked) }
        AppSwitch(checked.value, { value -> checked.value = value; onCheckedChange?.invoke(value) }, config = appSwitchConfig)
    }
)
