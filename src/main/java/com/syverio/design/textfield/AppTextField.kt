/*
 * Draws one controlled text field. Its text, selection, error flag and error message come from the
 * controller's state flow, and each accepted edit goes back through controller.updateState.
 * Keyboard options and visual transformation follow the input type unless the controller config or
 * the caller overrides them. Every type except Normal is single-line. The style supplies the
 * colors, shape, padding and text style. Focus is tracked locally for the border color and also
 * forwarded to the controller. When the state carries an error with a message, that message is
 * drawn below the field.
 */
package com.syverio.design.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * 受控输入框：文本、选区和错误状态都由 [controller] 管理，
 * 键盘类型与显示方式由 [type] 决定，外观由 [style] 决定。
 *
 * @param controller 输入框控制器
 * @param type 输入类型
 * @param style 输入框样式
 * @param leadingIcon 前导图标
 * @param trailingIcon 尾部图标
 * @param content 占位内容，文本为空时显示
 * @param visualTransformation 显示变换，为 null 时按 [type] 决定
 */
@Composable
fun AppTextField(
    controller: TextFieldController,
    modifier: Modifier = Modifier,
    type: TextFieldType = TextFieldType.Normal,
    style: TextFieldStyle = TextFieldStyle(),
    enabled: Boolean = true,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation? = null,
) {
    // Collected again on each emission. The field displays exactly this state, so an edit that
    // never reaches updateState does not appear.
    val state by controller.state.collectAsState()
    // Read on each recomposition; the config's keyboard options and actions take precedence over
    // the type-based defaults.
    val config = controller.getConfig()
    // A local copy of focus, used only to pick the border color.
    var focused by remember { mutableStateOf(false) }

    // The test is equality with KeyboardOptions.Default, so a config that sets exactly the default
    // values falls back to the type's options.
    val keyboardOptions = if (config.keyboardOptions != KeyboardOptions.Default) {
        config.keyboardOptions
    } else {
        type.keyboardOptions()
    }
    // The explicit parameter comes first, then masking for Password, then a Custom type's own
    // transformation, and otherwise none.
    val transformation = visualTransformation ?: when (type) {
        TextFieldType.Password -> PasswordVisualTransformation()
        is TextFieldType.Custom -> type.visualTransformation
        else -> VisualTransformation.None
    }
    // An error outranks focus, so a field in error keeps the error border even while focused.
    val borderColor = when {
        state.isError -> style.errorBorderColor
        focused -> style.focusedBorderColor
        else -> style.unfocusedBorderColor
    }

    Column(modifier = modifier) {
        // The displayed value is rebuilt from state.text and state.selection on every
        // recomposition.
        BasicTextField(
            value = TextFieldValue(state.text, state.selection),
            onValueChange = { value ->
                if (type !is TextFieldType.Custom || type.validator(value.text)) {
                    // A Custom type runs the new text through its validator first. A rejected edit
                    // is dropped, so the field keeps its old text and selection. All other types
                    // accept every edit.
                    controller.updateState(value.text, value.selection)
                }
            },
            modifier = Modifier
                .focusRequester(controller.focusRequester)
                .onFocusChanged {
                    // Every focus event updates both the local flag and the controller.
                    focused = it.isFocused
                    controller.onFocusChanged(it.isFocused)
                },
            enabled = enabled,
            textStyle = style.textStyle.merge(color = style.contentColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = config.keyboardActions,
            singleLine = type != TextFieldType.Normal,
            visualTransformation = transformation,
            cursorBrush = SolidColor(if (state.isError) style.errorCursorColor else style.cursorColor),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .background(style.containerColor, style.shape)
                        .border(1.dp, borderColor, style.shape)
                        .padding(style.contentPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each icon gets its tint through LocalContentColor, and the 8dp gap is added
                    // only when that icon is present.
                    if (leadingIcon != null) {
                        CompositionLocalProvider(LocalContentColor provides style.leadingIconColor) { leadingIcon() }
                        Spacer(Modifier.width(8.dp))
                    }
                    // Weight 1 gives the text area all the width left over by the icons. The
                    // placeholder and the inner field are stacked in the same Box.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn beneath the inner field only while
                        // state.isEmpty is true and content is given.
                        if (state.isEmpty && content != null) {
                            CompositionLocalProvider(LocalContentColor provides style.placeholderColor) { content() }
                        }
                        innerTextField()
                    }
                    if (trailingIcon != null) {
                        Spacer(Modifier.width(8.dp))
                        CompositionLocalProvider(LocalContentColor provides style.trailingIconColor) { trailingIcon() }
                    }
                }
            }
        )
        val errorMessage = state.errorMessage
        // The message appears only when isError is true and a message is set; it uses the field's
        // text style with errorColor.
        if (state.isError && errorMessage != null) {
            Text(text = errorMessage, color = style.errorColor, style = style.textStyle.copy(color = Color.Unspecified))
        }
    }
}

// 按输入类型选择键盘
private fun TextFieldType.keyboardOptions(): KeyboardOptions = when (this) {
    // Number and VerificationCode share the numeric keyboard. Search changes only the IME action.
    // Normal keeps the defaults. Custom returns its own keyboardOptions.
    TextFieldType.Normal -> KeyboardOptions.Default
    TextFieldType.Number -> KeyboardOptions(keyboardType = KeyboardType.Number)
    TextFieldType.Phone -> KeyboardOptions(keyboardType = KeyboardType.Phone)
    TextFieldType.Email -> KeyboardOptions(keyboardType = KeyboardType.Email)
    TextFieldType.Password -> KeyboardOptions(keyboardType = KeyboardType.Password)
    TextFieldType.Search -> KeyboardOptions(imeAction = ImeAction.Search)
    TextFieldType.VerificationCode -> KeyboardOptions(keyboardType = KeyboardType.Number)
    is TextFieldType.Custom -> keyboardOptions
}
