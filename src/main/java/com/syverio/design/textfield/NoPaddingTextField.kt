/*
 * Provides two overloads of a Material3-styled text field with zero content padding. One takes a
 * plain String; the other takes a TextFieldValue so that cursor and selection are kept. Both build
 * a BasicTextField and hand the container, indicator and placeholder to
 * TextFieldDefaults.DecorationBox through one private helper. Each overload remembers its own
 * MutableInteractionSource and passes that same instance to the field and to the decoration box,
 * which is how the box sees focus for its colors. The cursor color comes from the supplied
 * TextFieldColors.
 */
package com.syverio.design.textfield

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.interaction.MutableInteractionSource

/**
 * 无内边距的输入框：外观同 Material3 TextField，但内容区不留默认 16dp 内边距，
 * 便于放进自定义高度的容器里。
 */
@Composable
fun NoPaddingTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle.Default,
    placeholder: @Composable (() -> Unit)? = null,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors = TextFieldDefaults.colors(),
) {
    // One source per composition. Sharing it with the decoration box lets focus and press changes
    // reach the box's colors.
    val interactionSource = remember { MutableInteractionSource() }
    // onValueChange is passed through unchanged, so the caller owns the text and the field shows
    // only what value holds.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor),
        decorationBox = { innerTextField ->
            NoPaddingDecorationBox(value, innerTextField, enabled, singleLine, interactionSource, placeholder, colors)
        },
    )
}

/**
 * [TextFieldValue] 版本，可保留光标与选区
 */
@Composable
fun NoPaddingTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle.Default,
    placeholder: @Composable (() -> Unit)? = null,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors = TextFieldDefaults.colors(),
) {
    // Same wiring as the String overload. Only value.text goes to the decoration box, which uses
    // it to decide whether the placeholder shows.
    val interactionSource = remember { MutableInteractionSource() }
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor),
        decorationBox = { innerTextField ->
            NoPaddingDecorationBox(value.text, innerTextField, enabled, singleLine, interactionSource, placeholder, colors)
        },
    )
}

/**
 * The opt-in is needed because DecorationBox is experimental API. VisualTransformation.None
 * matches the fields, which apply no transformation, and PaddingValues(0.dp) replaces the box's
 * default inner padding.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NoPaddingDecorationBox(
    text: String,
    innerTextField: @Composable () -> Unit,
    enabled: Boolean,
    singleLine: Boolean,
    interactionSource: MutableInteractionSource,
    placeholder: @Composable (() -> Unit)?,
    colors: TextFieldColors,
) {
    TextFieldDefaults.DecorationBox(
        value = text,
        innerTextField = innerTextField,
        enabled = enabled,
        singleLine = singleLine,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        placeholder = placeholder,
        colors = colors,
        contentPadding = PaddingValues(0.dp),
    )
}
