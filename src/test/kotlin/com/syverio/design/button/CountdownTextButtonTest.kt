/*
 * Puts CountdownTextButton and VerificationCodeSendTextButton into a Compose test activity with
 * the main clock's auto-advance turned off. Time therefore moves only when the test advances it.
 * Labels are found by their text, and a counter in the onClick lambda records how many sends went
 * through.
 */
package com.syverio.design.button

import androidx.activity.ComponentActivity
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.syverio.design.utils.CountDownManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "get verification code" button of the login and password screens. */
@RunWith(RobolectricTestRunner::class)
class CountdownTextButtonTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun sendStartsTheCountdownWhichBlocksResendingUntilItEnds() {
        val manager = CountDownManager()
        var sent = 0
        // With auto-advance on, the clock could run the whole two-second countdown before the
        // label is checked.
        rule.mainClock.autoAdvance = false
        rule.setContent {
            val scope = rememberCoroutineScope()
            CountdownTextButton(
                onClick = { sent++; manager.start(scope, seconds = 2) },
                config = CountDownTextConfig(),
                countdownManager = manager,
            )
        }
        rule.onNodeWithText("获取验证码").performClick()
        // One frame lets the started countdown recompose the label to its first value.
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("2秒后重试").assertExists()

        // A running, non-interruptible countdown ignores clicks.
        rule.onNodeWithText("2秒后重试").performClick()
        // 2.5 s covers the two-second countdown, after which the label reads 重新获取. A count still
        // at 1 shows that the click made during the countdown sent nothing.
        rule.mainClock.advanceTimeBy(2_500)
        rule.onNodeWithText("重新获取").assertExists()
        assertEquals(1, sent)

        // Once the countdown has ended, a click sends again.
        rule.onNodeWithText("重新获取").performClick()
        assertEquals(2, sent)
    }

    @Test
    fun verificationCodeButtonStartsItsCountdownOnSend() {
        var sent = 0
        rule.mainClock.autoAdvance = false
        rule.setContent { VerificationCodeSendTextButton(onSendVerificationCode = { sent++ }) }
        rule.onNodeWithText("获取验证码").performClick()
        rule.mainClock.advanceTimeByFrame()
        // The click during the 60 s countdown is ignored, so sent stays at 1.
        rule.onNodeWithText("60秒后可重新发送").performClick()
        assertEquals(1, sent)
    }
}
