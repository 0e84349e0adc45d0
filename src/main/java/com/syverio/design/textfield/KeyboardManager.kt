/*
 * Provides a modifier that clears focus and hides the soft keyboard when the modified element is
 * tapped, using the focus manager and keyboard controller read from composition locals.
 */
package com.syverio.design.textfield

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

// 点击外部区域关闭键盘的扩展函数
@Composable
fun Modifier.dismissKeyboardOnClickOutside(): Modifier {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, so the gesture coroutine is not restarted on recomposition and keeps the
    // references it captured first; the controller may be null, hence the safe call.
    return this.pointerInput(Unit) {
        detectTapGestures(onTap = {
            focusManager.clearFocus()
            keyboardController?.hide()
        })
    }
}
