/*
 * Composes VerifyCodeButton with a send callback that returns whether the send was accepted,
 * clicks its label, and checks the number of sends and whether the button is enabled. The one-time
 * manager is fetched statically, so the VERIFY_CODE countdown is unregistered after each test.
 */
package com.syverio.designsys.coutdowns

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The verify-code button counts down only when sending was accepted, and ignores taps meanwhile. */
@RunWith(RobolectricTestRunner::class)
class VerifyCodeButtonTest {

    @get:Rule
    val rule = createComposeRule()

    @After
    fun tearDown() {
        CountdownManager.getOneTimeInstance().unregisterCountdown(CountdownType.VERIFY_CODE)
    }

    @Test
    fun refusedSendKeepsButtonIdle() {
        var sends = 0
        // Returning false refuses the send, so the label stays the same and no countdown starts.
        rule.setContent { VerifyCodeButton(countdownSeconds = 60) { sends++; false } }
        rule.onNodeWithText("获取验证码").performClick()
        rule.waitForIdle()
        assertEquals(1, sends)
        rule.onNodeWithText("获取验证码").assertIsEnabled()
    }

    @Test
    fun acceptedSendStartsCountdownAndDisablesButton() {
        var sends = 0
        rule.setContent { VerifyCodeButton(countdownSeconds = 60) { sends++; true } }
        rule.onNodeWithText("获取验证码").performClick()
        rule.waitForIdle()
        // Right after an accepted send, the label shows the full 60 seconds.
        rule.onNodeWithText("60秒后重发").assertIsNotEnabled()
        // A tap on the disabled button must not call the send callback again, so sends stays at 1.
        rule.onNodeWithText("60秒后重发").performClick()
        rule.waitForIdle()
        assertEquals(1, sends)
    }
}
