/*
 * Renders one numeric-input form row by handing a title label and a text field to AppBaseFormItem,
 * with only the row height forwarded through FormItemConfig. Every edit runs through formatter,
 * and the result goes to onValueChange. The field always shows the value passed to this instance,
 * so the caller must keep the state and build the item again with the new value. The IME Done
 * action hides the soft keyboard.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 数值输入表单项组件
 *
 * 使用 Compose Material3 内置组件
 */
class NumberInputFormItemApp(
    private val title: String,
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val formatter: (String) -> String = { it },
    private val keyboardType: KeyboardType = KeyboardType.Number,
    private val titleColor: Color = Color.Black,
    private val valueColor: Color = Color.Black,
    private val titleStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    ),
    private val valueStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    ),
    private val itemHeight: Dp = 56.dp
) : AppBaseFormItem(
    config = FormItemConfig(
        itemHeight = itemHeight
    ),
    leftContent = @Composable {
        // The title label sets its own content description and does not merge the semantics of its
        // descendants.
        Text(
            text = title,
            modifier = Modifier.semantics(mergeDescendants = false) {
                // The description embeds the title, so each row is announced with its own label.
                contentDescription = "数值输入标题: $title"
            },
            color = titleColor,
            style = titleStyle
        )
    },
    rightContent = @Composable {
        // The keyboard controller is read inside the composable lambda, so it comes from the
        // composition where rightContent runs. It may be null, which is why hide is called with a
        // safe call.
        val keyboardController = LocalSoftwareKeyboardController.current

        // The field sizes to its minimum intrinsic width. A formatter that strips letters would
        // turn "12a" into "12" before the caller sees it.
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                val formattedValue = formatter(newValue)
                onValueChange(formattedValue)
            },
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .semantics(mergeDescendants = false) {
                    // The description uses the value captured by this instance.
                    contentDescription = "$title 数值输入，当前值: $value"
                },
            textStyle = valueStyle,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                }
            ),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = valueColor,
                unfocusedTextColor = valueColor
            )
        )
    }
)
