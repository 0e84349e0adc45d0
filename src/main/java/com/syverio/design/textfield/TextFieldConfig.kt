/*
 * Bundles a field's settings: length cap, keyboard options and actions, validator, formatter,
 * change and focus callbacks, input limit. By default there is no length cap, and all text is
 * accepted unchanged.
 */
package com.syverio.design.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions

data class TextFieldConfig(
    val maxLength: Int = Int.MAX_VALUE,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val keyboardActions: KeyboardActions = KeyboardActions.Default,
    val validator: (String) -> Boolean = { true },
    val formatter: (String) -> String = { it },
    val onTextChanged: (String) -> Unit = {},
    val onFocusChanged: (Boolean) -> Unit = {},
    val inputLimit: InputLimit = InputLimit()
)
