/*
 * A Compose button for requesting a verification code, driven by the shared one-time countdown for
 * the VERIFY_CODE type. Clicking while idle calls onSendClick, and the countdown is triggered only
 * if that call returns true. The button then stays disabled and shows the remaining seconds until
 * the flow reports completion. The type is unregistered when the button leaves composition.
 */
package com.syverio.designsys.coutdowns

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

enum class VerifyCodeButtonState {
    IDLE,
    COUNTING,
    DISABLED
}

/**
 * 验证码按钮组件
 *
 * [idleText] : 验证码按钮初始文案
 * [countingTextFormat] : 倒计时进行时文案格式，%d表示剩余秒数
 * [onSendClick] : 发送验证码回调，返回布尔值判断是否可以进行倒计时
 * */
@Composable
fun VerifyCodeButton(
    modifier: Modifier = Modifier,
    countdownSeconds: Long = 60L,
    idleText: String = "获取验证码",
    countingTextFormat: String = "%d秒后重发",
    onSendClick: () -> Boolean
) {
    val countdownManager = remember { CountdownManager.getOneTimeInstance() as OneTimeCountdownManager }
    // This is remembered without keys, so a later change to countdownSeconds does not register the
    // countdown again.
    val flow = remember { countdownManager.getVerifyCodeCountdown(countdownSeconds) }
    // The initial value is idle, so the button is enabled before the flow emits anything.
    val countdownEvent by flow.collectAsState(
        initial = CountdownEvent(
            type = CountdownType.VERIFY_CODE,
            remainingSeconds = 0,
            totalSeconds = countdownSeconds,
            isComplete = true
        )
    )
    val isIdle = countdownEvent.isComplete

    DisposableEffect(Unit) {
        onDispose {
            // This runs once, when the button leaves composition, because the Unit key never
            // changes.
            countdownManager.unregisterCountdown(CountdownType.VERIFY_CODE)
        }
    }

    // Keying on isIdle keeps the lambda in step with the current state. The isIdle check also
    // ignores a click that arrives after counting has begun.
    val handleClick = remember(onSendClick, isIdle) {
        {
            if (isIdle) {
                val canCountdown = onSendClick()
                if (canCountdown) {
                    countdownManager.triggerCountdownNow(CountdownType.VERIFY_CODE)
                }
            }
        }
    }

    Button(
        onClick = handleClick,
        modifier = modifier.height(48.dp),
        enabled = isIdle,
        colors = ButtonDefaults.buttonColors(
            disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
            disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant
        )
    ) {
        val text = if (isIdle) {
            idleText
        } else {
            // With the default format and 42 seconds left, %d is replaced by 42.
            String.format(countingTextFormat, countdownEvent.remainingSeconds)
        }

        Text(
            text = text,
            textAlign = TextAlign.Center
        )
    }
}
