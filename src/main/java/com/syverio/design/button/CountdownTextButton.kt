/*
 * Shows a text button driven by a CountDownManager, which supplies a state and the remaining time.
 * The button turns these into a label through the text config and decides whether a click is
 * allowed. A click calls onClick, or stops the countdown if it is running and interruptible. Both
 * wrappers create their own manager and start it in a composition-bound coroutine scope after the
 * click action. The manager is disposed when the button leaves composition.
 */
package com.syverio.design.button

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.tooling.preview.Preview

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.MainAppTheme
import com.syverio.design.utils.CountDownManager
import com.syverio.design.utils.CountDownState
import com.syverio.design.utils.rememberCountDownManager
import com.syverio.designsys.text.AppText

/**
 * 倒计时文字按钮组件
 * 用于处理验证码发送、短信重发等需要倒计时功能的场景
 *
 * @param onClick 点击回调，首次点击或倒计时结束后可重新点击时触发
 * @param modifier 修饰符
 * @param enabled 是否启用按钮, false 时按钮始终禁用
 * @param config 文本配置，包含初始文本、倒计时文本和重试文本的配置
 * @param countdownManager 倒计时管理器，默认60秒
 * @param interruptible 是否允许在倒计时期间中断，true 表示允许中断，false 表示不允许
 */
@Composable
fun CountdownTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    config: CountDownTextConfig = CountDownTextConfig(),
    countdownManager: CountDownManager = rememberCountDownManager(60),
    interruptible: Boolean = false,
) {
    // Each flow is collected on its own, so the label recomputes when either the state or the
    // seconds change.
    val state by countdownManager.state.collectAsState()
    val remainingTime by countdownManager.remainingTime.collectAsState()

    // Paused shows the counting text with the time frozen. Error and Finished both show retryText.
    // For example, Running with 42 left in the verification button gives "42秒后可重新发送".
    val text = remember(state, remainingTime) {
        when (state) {
            is CountDownState.Idle -> config.initialText
            is CountDownState.Running -> config.countingText(remainingTime)
            is CountDownState.Finished -> config.retryText
            is CountDownState.Error -> config.retryText
            is CountDownState.Paused -> config.countingText(remainingTime)
        }
    }

    // 计算最终的 enabled 状态
    val clickEnabled = remember(state, enabled, interruptible) {
        // Every state except Running can be clicked when enabled, Paused included. During Running,
        // only interruptible allows clicks.
        enabled && when (state) {
            is CountDownState.Running -> interruptible
            else -> true
        }
    }

    // 生命周期管理
    DisposableEffect(Unit) {
        // Keyed on Unit, so it is set up once. The manager is disposed on leaving composition,
        // even one passed in by the caller.
        onDispose {
            countdownManager.dispose() // 释放 CountDownManager 资源
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Box(
            modifier =
                Modifier
                    .debounceClick(enabled = clickEnabled) {
                        // With interruptible, a click during Running only stops the countdown and
                        // never calls onClick. From every other state, onClick runs.
                        if (state is CountDownState.Running) {
                            if (interruptible) countdownManager.stop() // 执行中断逻辑
                        } else {
                            onClick()
                        }
                    },
            contentAlignment = Alignment.TopStart,
        ) {
            // The label is drawn at half alpha whenever clicks are disabled.
            AppText(
                text = text,
                color = AppThemeUtils.colorScheme.primary.copy(alpha = if (clickEnabled) 1f else 0.5f),
                style = AppThemeUtils.typography.labelLarge,
            )
        }
    }
}

/**
 * 验证码发送倒计时文本按钮组件
 * 用于模拟验证码发送的场景，点击后开始倒计时，倒计时结束后可重新发送
 *
 * @param onSendVerificationCode 执行发送验证码的回调函数
 */
@Composable
fun VerificationCodeSendTextButton(
    onSendVerificationCode: () -> Unit,
) {
    val countdownManager = rememberCountDownManager(60)
    val scope = rememberCoroutineScope()
    // The send callback runs before start, so the countdown begins only after it returns. The
    // scope is cancelled with this composition.
    CountdownTextButton(
        onClick = {
            onSendVerificationCode()
            countdownManager.start(scope)
        },
        config =
            CountDownTextConfig(
                initialText = "获取验证码",
                countingText = { "${it}秒后可重新发送" },
                retryText = "重新发送",
            ),
        countdownManager = countdownManager,
        interruptible = false,
    )
}

/**
 * 中断式倒计时按钮示例
 * 展示如何在倒计时过程中添加中断功能的示例实现
 */
@Composable
fun InterruptibleCountdownButtonExample() {
    val countdownManager = rememberCountDownManager(60)
    val scope = rememberCoroutineScope()
    // The wiring matches the verification button, but interruptible = true makes a click during
    // Running call stop.
    CountdownTextButton(
        onClick = {
            /* 点击时执行的操作 */
            countdownManager.start(scope)
        },
        config =
            CountDownTextConfig(
                initialText = "发送验证码",
                countingText = { "点击终止倒计时(${it}s)" },
                retryText = "重新发送",
            ),
        countdownManager = countdownManager,
        interruptible = true,
    )
}

@Preview
@Composable
private fun CountdownButtonPreview() {
    MainAppTheme {
    }
}
