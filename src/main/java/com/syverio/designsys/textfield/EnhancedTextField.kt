/*
 * Renders a labelled text input: an optional label, then a background box holding a row with the
 * leading icon, the input, and up to three trailing icons, then a row with the error text and a
 * character counter. The text is owned by the caller. Edits from the input and taps on the clear
 * button both go out through onValueChange, so the shown text changes only when the caller passes
 * a new value back. The component keeps just two pieces of its own state, password visibility and
 * focus. Styles, the hint text and which icons appear are derived from these, the parameters and
 * EnhancedTextFieldConfig, using remember blocks keyed on their inputs.
 */
package com.syverio.designsys.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.syverio.designsys.R
import com.syverio.designsys.text.AppText

/**
 * 增强型文本输入框 - 提供更多功能的输入框组件
 *
 * **特点**:
 * - 支持标签 - 显示在输入框上方的描述文本
 * - 支持密码可见性切换 - 可配置是否显示密码切换按钮
 * - 支持错误状态显示 - 当有错误消息且输入框有内容时显示在底部
 * - 支持字符计数 - 可配置最大长度，显示当前字符数和最大字符数
 * - 支持前缀/后缀图标 - 可在输入框前后添加图标
 *
 *
 * @param value 输入框的当前文字内容 必填参数，用于保存用户输入的值
 * @param onValueChange 输入变化的回调 必填参数，当用户输入内容发生变化时触发，并传递新的文本值
 * @param modifier Modifier 修饰符 对整个组件的修饰，可用于调整大小、边距等 默认为Modifier
 * @param label 标签文本 显示在输入框上方的描述文本，左对齐 默认为空字符串""
 * @param placeholder 占位符文本 输入框为空时显示的提示文本，有错误提示时改为显示错误提示 默认为空字符串""
 * @param keyboardType 键盘类型 控制手机输入时弹出的键盘类型，如普通键盘、数字键盘等 默认为KeyboardType.Text普通文本键盘
 * @param readOnly 是否只读 为true时输入框不可编辑，但用户仍能看到内容 默认为false
 * @param enabled 是否可用 为false时输入框不可交互，且使用禁用状态的文本样式和颜色 默认为true
 * @param showClearIcon 是否显示清除按钮 当为true且输入框获得焦点并有内容时，右侧显示一个"X"图标，点击可清空输入 默认为false
 * @param errorMessage 错误提示信息 当文本框有错误时显示的提示文字，同时标签颜色会变为错误色 默认为空字符串""
 * @param singleLine 是否单行模式 决定maxLines的默认值：为true时为1，为false时为Int.MAX_VALUE 默认为true
 * @param maxLines 最大行数 限制文本框最多显示的行数，为1时输入框为单行模式，默认在单行模式时为1，多行模式时为Int.MAX_VALUE无限制
 * @param minLines 最小行数 在多行模式下，文本框至少显示的行数 默认为1
 * @param maxLength 最大输入长度 限制用户最多能输入的字符数，超过此长度将不接受新输入 默认为null无限制
 * @param showCounter 是否显示字符计数 是否在输入框右下角显示当前字符数与最大允许字符数 默认为false
 * @param leadingIconRes 前缀图标资源ID 显示在输入框左侧的图标资源ID，用于提供视觉提示 默认为0无图标
 * @param trailingIconRes 后缀图标资源ID 显示在输入框右侧的图标资源ID，位于清除按钮和密码切换按钮之后 默认为0无图标
 * @param onTrailingIconClick 后缀图标点击事件 当用户点击后缀图标时触发的回调函数 默认为空操作
 */
@Composable
fun EnhancedTextField(
    value: String, // 必填参数：输入框的当前文字内容
    onValueChange: (String) -> Unit, // 必填参数：当用户输入内容变化时触发的回调
    modifier: Modifier = Modifier, // 可选参数：修饰符，用于调整组件的布局、样式和行为
    label: String = "", // 可选参数：输入框上方的标签文字，用于描述输入内容
    placeholder: String = "", // 可选参数：输入框为空时显示的提示文字
    keyboardType: KeyboardType = KeyboardType.Text, // 可选参数：弹出的键盘类型，如普通文本键盘
    readOnly: Boolean = false, // 可选参数：是否为只读模式（不可编辑）
    enabled: Boolean = true, // 可选参数：是否启用输入框（禁用时不能输入）
    showClearIcon: Boolean = false, // 可选参数：是否显示清除内容按钮
    errorMessage: String = "", // 可选参数：错误提示信息，显示在输入框下方
    singleLine: Boolean = true, // 可选参数：是否为单行模式（决定maxLines的默认值）
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE, // 可选参数：最大行数限制
    minLines: Int = 1, // 可选参数：最小行数限制
    maxLength: Int? = null, // 可选参数：最大输入长度限制，null表示无限制
    showCounter: Boolean = false, // 可选参数：是否显示字符计数
    leadingIconRes: Int = 0, // 可选参数：输入框前缀图标
    trailingIconRes: Int = 0, // 可选参数：输入框后缀图标
    onTrailingIconClick: () -> Unit = {}, // 可选参数：后缀图标点击事件
    config: EnhancedTextFieldConfig = EnhancedTextFieldConfig(), // 可选参数：配置对象，包含样式、颜色和行为设置
    onFocusChange: ((Boolean) -> Unit)? = null // 可选参数：焦点变化回调
) {
    // 状态管理 - 使用remember确保状态在重组时保持
    // 保存密码可见性状态，默认为不可见
    val passwordVisible = remember { mutableStateOf(false) }
    
    // 状态管理 - 保存输入框是否获得焦点，用于控制清除按钮的显示
    val isFocused = remember { mutableStateOf(false) }

    // 判断当前的keyboardType是否为密码输入类型
    val isPassword = remember(keyboardType) {
        // Both password keyboard types count here, so the mask and the eye toggle below apply to
        // numeric PINs as well as text passwords.
        keyboardType == KeyboardType.Password || keyboardType == KeyboardType.NumberPassword
    }

    // 密码转换规则 - 根据密码可见性状态决定是否需要将输入的密码字符显示为掩码
    // 如果不可见且为密码类型，则使用PasswordVisualTransformation将字符显示为配置的掩码字符
    val visualTransformation = remember(isPassword, passwordVisible.value) {
        // The remember is keyed on passwordVisible.value, so each tap on the eye icon rebuilds
        // this value and switches between masked and plain rendering.
        if (isPassword && !passwordVisible.value) {
                    PasswordVisualTransformation(mask = config.passwordMaskChar)
        } else {
            VisualTransformation.None
        }
    }

    // 键盘选项配置 - 设置键盘类型
    val keyboardOptions = remember(keyboardType) {
        // This is keyed only on keyboardType, so the same KeyboardOptions instance is reused
        // across recompositions until the type changes.
        KeyboardOptions(keyboardType = keyboardType)
    }

    // 动态计算文本样式 - 根据启用状态调整文本颜色
    val textColor = remember(enabled, config) {
        // The colour is chosen separately and then copied into whichever base style applies. This
        // way the config colour wins over any colour set inside textStyle or disabledTextStyle.
        if (enabled) config.textColor else config.disabledTextColor
    }
    
    val textStyle = remember(enabled, textColor, config) {
        // A disabled field switches to a different base style, not just a different colour, so
        // font and size may differ too.
        if (enabled) config.textStyle.copy(color = textColor) else config.disabledTextStyle.copy(color = textColor)
    }

    // 动态计算占位符样式 - 根据错误状态调整占位符文本颜色和风格
    val placeholderColor = remember(errorMessage, config) {
        // The error colour applies to the placeholder because the error message itself becomes the
        // placeholder text when the field is empty (see hint below).
        if (errorMessage.isNotEmpty()) config.errorColor else config.placeholderColor
    }
    
    // With an error, the placeholder takes errorStyle rather than placeholderStyle, so an empty
    // field shows its error styled like the error line.
    val placeholderStyle = remember(placeholderColor, errorMessage, config) {
        if (errorMessage.isNotEmpty()) {
            config.errorStyle.copy(color = placeholderColor)
        } else {
            config.placeholderStyle.copy(color = placeholderColor)
        }
    }

    // 处理提示信息显示 - 在错误状态下显示错误消息，否则显示普通占位符
    val hint = remember(errorMessage, placeholder) {
        // The error therefore has two places to appear. If value is empty, it appears inside the
        // field as the hint. If value is not empty, it appears in the row below the box. For
        // example, errorMessage "Required" with value "" shows "Required" as the placeholder only.
        if (errorMessage.isNotEmpty()) errorMessage else placeholder
    }

    // 计算是否显示清除按钮 - 当输入框获得焦点、有文字且设置了显示清除按钮时显示
    val showClearButton = remember(isFocused.value, value, showClearIcon) {
        // All three conditions are needed, so the clear icon disappears when focus leaves the
        // field or the text becomes empty.
        showClearIcon && isFocused.value && value.isNotEmpty()
    }

    // 主布局容器 - 垂直排列所有组件
    Column(modifier = modifier) {
        // 标签文字 - 显示在输入框上方的描述性文字
        // 根据错误状态自动调整标签颜色
        if (label.isNotEmpty()) {
            // The label switches to the error colour whenever errorMessage is non-empty, even
            // while the field is empty.
            AppText(
                text = label,
                style = config.labelStyle,
                color = if (errorMessage.isNotEmpty()) config.errorColor else config.textColor,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }

        // 输入框容器 - 带有背景的容器，包含所有输入框内容
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(config.backgroundColor, config.backgroundShape)
                .padding(horizontal = config.contentPadding, vertical = 8.dp)
        ) {
            // Children are laid out left to right: leading icon, input (weighted to take the
            // remaining width), clear button, password toggle, then trailing icon.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 前缀图标 - 显示在输入框左侧的图标
                if (leadingIconRes != 0) {
                    // The leading icon has no contentDescription and no click handler, so it is
                    // purely decorative.
                    Icon(
                        painter = painterResource(leadingIconRes),
                        contentDescription = null,
                        tint = config.iconTint,
                        modifier = Modifier.size(config.iconSize)
                    )
                    // The spacer is inside the same branch as its icon, so spacing exists only
                    // when the icon is present.
                    Spacer(modifier = Modifier.width(config.spaceBetweenItems))
                }

                // 实际输入框 - 核心输入组件
                // 处理内容变更、限制长度、根据配置调整样式和行为
                AppTextFieldInput(
                    value = value,
                    onValueChange = { newValue ->
                        // 检查最大长度限制
                        if (maxLength == null || newValue.length <= maxLength) {
                        // An edit that would exceed maxLength is dropped whole, not truncated.
                        // With maxLength 10 and 8 characters, pasting 5 more gives length 13, so
                        // no callback fires and the text stays at 8.
                        onValueChange(newValue)
                    }
                    },
                    modifier = Modifier
                        .weight(1f) // 填充剩余空间
                        .onFocusChanged { focusState ->
                            // 更新焦点状态
                            isFocused.value = focusState.isFocused
                            // 通知调用方焦点状态
                            onFocusChange?.invoke(focusState.isFocused)
                        },
                    enabled = enabled,
                    readOnly = readOnly,
                    inputTextStyle = textStyle,
                    placeholder = hint,
                    placeholderColor = placeholderStyle,
                    keyboardOptions = keyboardOptions,
                    visualTransformation = visualTransformation,
                    singleLine = maxLines == 1,
                    maxLines = maxLines,
                    minLines = minLines,
                    cursorColor = config.cursorColor
                )

                // 清除按钮 - 当获得焦点且有内容时显示的清除按钮
                if (showClearButton) {
                    // Each trailing icon brings its own leading spacer, so gaps appear only
                    // between icons that are actually shown.
                    Spacer(modifier = Modifier.width(config.spaceBetweenItems))
                    // Tapping calls onValueChange("") directly, skipping the maxLength check; an
                    // empty string passes it anyway.
                    Icon(
                        painter = painterResource(R.drawable.ic_round_cancel_24),
                        contentDescription = "清除",
                        tint = config.clearIconTint,
                        modifier = Modifier
                            .size(config.iconSize)
                            .clip(CircleShape)
                            .clickable { onValueChange("") } // 点击清空输入框
                    )
                }

                // 密码可见性切换 - 仅在密码输入模式下显示的眼睛图标
                if (isPassword && config.showPasswordToggle) {
                    // The toggle also requires config.showPasswordToggle. When that is off, a
                    // password field stays masked with no way to reveal it from this component.
                    Spacer(modifier = Modifier.width(config.spaceBetweenItems))
                    // The icon and its description reflect the current state. The open-eye icon
                    // with "隐藏密码" is shown while the text is visible, offering to hide it.
                    Icon(
                        painter = painterResource(
                            if (passwordVisible.value) R.drawable.ic_baseline_visibility_24
                            else R.drawable.ic_baseline_visibility_off_24
                        ),
                        contentDescription = if (passwordVisible.value) "隐藏密码" else "显示密码",
                        tint = config.passwordIconTint,
                        modifier = Modifier
                            .size(config.iconSize)
                            .clip(CircleShape)
                            .clickable { passwordVisible.value = !passwordVisible.value } // 切换密码可见性
                    )
                }

                // 后缀图标 - 显示在输入框右侧的图标（除清除按钮外的其他图标）
                if (trailingIconRes != 0) {
                    // The caller's trailing icon always comes last, after the clear button and the
                    // password toggle.
                    Spacer(modifier = Modifier.width(config.spaceBetweenItems))
                    // Unlike the other trailing icons, this one is not clipped to a circle before
                    // clickable, so its tap area and ripple follow the square icon bounds.
                    Icon(
                        painter = painterResource(trailingIconRes),
                        contentDescription = null,
                        tint = config.iconTint,
                        modifier = Modifier
                            .size(config.iconSize)
                            .clickable { onTrailingIconClick() } // 添加点击功能
                    )
                }
            }
        }

        // 错误提示和字符计数行 - 显示在输入框下方
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 错误提示信息 - 当有错误且输入框有内容时显示
            if (errorMessage.isNotEmpty() && value.isNotEmpty()) {
                // The padding is applied inside this branch only, so the top gap below the input
                // appears only when there is error text or a counter.
                AppText(
                    text = errorMessage,
                    style = config.errorStyle,
                    color = config.errorColor,
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 4.dp)
                )
            } else {
                // The weighted spacer fills the width when there is no error text, which keeps the
                // counter pushed to the right edge.
                Spacer(modifier = Modifier.weight(1f))
            }

            // 字符计数 - 显示当前字符数和最大允许字符数
            if (showCounter && maxLength != null) {
                // The counter reads as value length over limit, for example "3/10". It turns to
                // the error colour only when value.length exceeds maxLength. Typed edits cannot
                // cause this because of the length check above, but a longer value passed in by
                // the caller can, such as 12 characters with maxLength 10 showing "12/10".
                AppText(
                    text = "${value.length}/$maxLength",
                    style = config.counterStyle,
                    color = if (value.length > maxLength) config.errorColor else config.placeholderColor,
                    textAlign = TextAlign.End,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
        }
    }
}
