/*
 * Builds the input rows of an auth form: phone, password and verification-code fields, all built
 * on AppTextField. Each field is drawn inside AuthTextFieldBox, so every row gets the same fixed
 * height, start alignment and thin bottom divider. Text state and the countdown are owned by the
 * caller, which passes in the controllers and the CountDownManager.
 */
package com.syverio.auth.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import com.syverio.design.button.CountDownTextConfig
import com.syverio.design.button.CountdownTextButton
import com.syverio.design.textfield.AppTextField
import com.syverio.design.textfield.TextFieldController
import com.syverio.design.textfield.TextFieldStyle
import com.syverio.design.textfield.TextFieldType
import com.syverio.design.theme.color33
import com.syverio.design.theme.colorC2C2C2
import com.syverio.design.utils.CountDownManager

/**
 * Wraps one form row in a 52dp frame whose height stays fixed whatever the content measures, with
 * the content centered vertically at the start edge.
 */
@Composable
fun AuthTextFieldBox(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        content()
        // This is declared after content, so it is drawn on top of it. Its own BottomCenter
        // alignment overrides the box's CenterStart, which pins it to the bottom edge.
        HorizontalDivider(
            modifier = Modifier.align(Alignment.BottomCenter),
            thickness = 0.3.dp,
            color = colorC2C2C2
        )
    }
}

/**
 * Lays out the code input and the countdown button in one row. onSendVerifyCode is only forwarded
 * to the button, so sending the code is left to the caller.
 */
@Composable
fun AuthVerifyCodeTextField(
    verifyController: TextFieldController,
    verifyCountDown: CountDownManager,
    modifier: Modifier = Modifier,
    onSendVerifyCode: () -> Unit,
) {
    AuthTextFieldBox(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1F) lets the field take whatever width remains after the button measures its
            // wrap-content size, so the button is never squeezed.
            AppTextField(
                controller = verifyController,
                modifier = Modifier.weight(1F).wrapContentHeight(),
                type = TextFieldType.VerificationCode,
                style = TextFieldStyle(contentColor = color33),
                content = { Text(text = "请输入验证码") }
            )
            // The countdown text is built from the remaining seconds, e.g. 60 gives "60s后可重发".
            // A click does not start the countdown; it runs from verifyCountDown, which the caller
            // supplies.
            CountdownTextButton(
                onClick = onSendVerifyCode,
                modifier = Modifier.wrapContentSize(),
                config = CountDownTextConfig(
                    initialText = "获取验证码",
                    countingText = { "${it}s后可重发" },
                    retryText = "重新发送",
                ),
                countdownManager = verifyCountDown,
            )
        }
    }
}

/**
 * The phone field fills the whole row, and its hint is fixed text rather than a resource.
 */
@Composable
fun AuthPhoneTextField(
    controller: TextFieldController,
    modifier: Modifier = Modifier,
) {
    AuthTextFieldBox(modifier = modifier) {
        AppTextField(
            controller = controller,
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            type = TextFieldType.Phone,
            style = TextFieldStyle(contentColor = color33),
            content = { Text(text = "请输入手机号") }
        )
    }
}

/**
 * The hint is a resource id resolved with stringResource, so one component can serve several
 * password prompts. PasswordVisualTransformation masks only the displayed characters and leaves
 * the entered text unchanged.
 */
@Composable
fun AuthPwdTextField(
    controller: TextFieldController,
    @StringRes hint: Int,
    modifier: Modifier = Modifier,
) {
    AuthTextFieldBox(modifier = modifier) {
        AppTextField(
            controller = controller,
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            type = TextFieldType.Password,
            style = TextFieldStyle(contentColor = color33),
            content = { Text(text = stringResource(hint)) },
            visualTransformation = PasswordVisualTransformation()
        )
    }
}
