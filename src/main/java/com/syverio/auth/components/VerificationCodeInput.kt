/*
 * Lets the user type a numeric code into a text field drawn only as codeLength boxes, one digit
 * per box. The decoration never places the inner text field, so the boxes are all that shows. Each
 * edit is cut down to digits and to codeLength characters before it is stored. The value survives
 * configuration changes, and the field asks for focus once when first composed. onValueChange
 * fires on each accepted change, and onComplete fires whenever the value reaches full length.
 */
package com.syverio.auth.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.theme.color10
import com.syverio.design.theme.colorF7
import com.syverio.designsys.text.AppText

/**
 * 验证码输入框：codeLength 个方格，每格显示一位数字
 * 只接受数字，最多 codeLength 位；输入满 codeLength 位时回调 onComplete
 *
 * @param isInputCorrect 为 false 时方格显示红色边框
 */
@Composable
fun VerificationCodeInput(
    isInputCorrect: Boolean,
    onComplete: (String) -> Unit,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    codeLength: Int = 4,
) {
    // The code is local saveable state, so it survives rotation, but the parent can neither set
    // nor clear it from outside.
    var code by rememberSaveable { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }

    // 进入页面时自动获取焦点，弹出键盘
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the composable enters composition, not on
        // recomposition.
        focusRequester.requestFocus()
    }

    BasicTextField(
        value = code,
        onValueChange = { input ->
            val filtered = input.filter { it.isDigit() }.take(codeLength)
            if (filtered != code) {
                // Edits that filter to the current value, such as typing a letter, are dropped and
                // fire no callback. For example, with codeLength 4, pasting "12a345" stores
                // "1234".
                code = filtered
                onValueChange(filtered)
                // Completion is checked on every accepted change, so deleting a digit and typing
                // it again calls onComplete again.
                if (filtered.length == codeLength) {
                    onComplete(filtered)
                }
            }
        },
        modifier = modifier.focusRequester(focusRequester),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done
        ),
        singleLine = true,
        decorationBox = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // All boxes share one border colour: red when isInputCorrect is false, transparent
                // otherwise.
                repeat(codeLength) { index ->
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(colorF7, RoundedCornerShape(12.dp))
                            .border(
                                1.dp,
                                if (isInputCorrect) Color.Transparent else Color(0xFFE63D3D),
                                RoundedCornerShape(12.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Boxes past the typed length get null from getOrNull and show blank. For
                        // example, code "12" with 4 boxes fills boxes 0 and 1.
                        AppText(
                            text = code.getOrNull(index)?.toString() ?: "",
                            color = color10,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    )
}
