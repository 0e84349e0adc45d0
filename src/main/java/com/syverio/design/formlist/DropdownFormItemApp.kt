/*
 * Builds a form row with a title on the left and, on the right, the current value plus an arrow
 * that opens a menu of choices. The class hands AppBaseFormItem a config carrying the item height
 * and two composable lambdas, and that base class lays them out. Tapping the value area sets a
 * remembered expanded flag, and picking an entry passes it to onOptionSelected and closes the
 * menu. The shown value always comes from the selectedOption given at construction, and nothing
 * here changes it, so a new choice appears only when the caller supplies the new value.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 下拉列表表单项
 *
 * 注意：该组件支持泛型类型T
 *
 * @param title 标题文本
 * @param selectedOption 当前选中的选项
 * @param options 可选项列表
 * @param onOptionSelected 选项被选中时的回调函数
 * @param optionToString 将选项转换为字符串的函数，默认使用toString()
 * @param dropdownIcon 下拉图标，默认使用KeyboardArrowDown
 * @param titleColor 标题文字颜色，默认为黑色
 * @param valueColor 选中值文字颜色，默认为黑色
 * @param titleStyle 标题文字样式
 * @param valueStyle 选中值文字样式
 * @param itemHeight 表单项的高度，默认为56dp
 */
class DropdownFormItemApp<T>(
    private val title: String,
    private val selectedOption: T,
    private val options: List<T>,
    private val onOptionSelected: (T) -> Unit,
    private val optionToString: (T) -> String = { it.toString() },
    private val dropdownIcon: ImageVector = Icons.Default.KeyboardArrowDown,
    private val titleColor: Color = Color.Black,
    private val valueColor: Color = Color.Black,
    private val titleStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal),
    private val valueStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal),
    private val itemHeight: Dp = 56.dp
) : AppBaseFormItem(
    config = FormItemConfig(itemHeight = itemHeight),
    leftContent = {
        Text(
            text = title,
            style = titleStyle,
            color = titleColor,
            modifier = Modifier.semantics { contentDescription = "下拉选择标题: $title" }
        )
    },
    rightContent = {
        val expanded = remember { mutableStateOf(false) }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.clickable { expanded.value = true }
        ) {
            // One line with an ellipsis keeps a long option string from pushing the arrow aside.
            // optionToString runs twice here, once for the text and once for the accessibility
            // description, so it should give the same result each time.
            Text(
                text = optionToString(selectedOption),
                style = valueStyle,
                color = valueColor,
                modifier = Modifier.semantics { contentDescription = "当前选中: ${optionToString(selectedOption)}" },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A fixed 4 dp gap separates the value text from the arrow.
            Spacer(modifier = Modifier.width(4.dp))
            // The arrow uses valueColor so it matches the value text. It has no click handler of
            // its own, so taps on it reach the Row's clickable.
            Icon(
                imageVector = dropdownIcon,
                contentDescription = "展开下拉菜单",
                tint = valueColor
            )

            // Declared inside the Row, so the menu opens next to the value area and shows while
            // expanded is true. A dismiss request, such as tapping outside, clears the flag.
            // Entries follow the order of options. An empty list opens a menu with no entries, and
            // duplicate entries each pass the same value.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                content = {
                    options.forEach { option ->
                        DropdownMenuItem(
                            text = { Text(text = optionToString(option), style = valueStyle) },
                            onClick = {
                                onOptionSelected(option)
                                expanded.value = false
                            }
                        )
                    }
                }
            )
        }
    }
)
