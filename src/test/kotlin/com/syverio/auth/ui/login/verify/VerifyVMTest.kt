/*
 * Drives VerifyVM against RepoTestApp's FakeApi. Each test sets its own login and user-info
 * answers and reads request counts back. initData runs as the view model is built and gives every
 * test the same phone number. Each intent is sent and then awaited with awaitUntil, because state
 * changes and repository writes happen asynchronously. The session and VIP results are checked in
 * the local profile and storage repositories, not in UI state.
 */
package com.syverio.auth.ui.login.verify

import androidx.test.core.app.ApplicationProvider
import com.syverio.auth.testing.RepoTestApp
import com.syverio.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The verify-code screen's view model: sign-in with the code, the 4-digit rule, five tries per code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RepoTestApp::class)
class VerifyVMTest {

    private val app = ApplicationProvider.getApplicationContext<RepoTestApp>()
    private val vm = VerifyVM(app.auth, app.user, app.storage).apply {
        initData(VerifyScreenNavArgs(phoneNumber = "13800138000", dst = "index", backToSaveState = false))
    }

    private fun send(intent: VerifyContract.UiIntent) = runBlocking { vm.sendUiIntent { intent } }

    @Test
    fun rightCodeSavesTheSessionAndTheVipState() {
        // FakeApi matches on the end of the path, so this answer serves the login call. The id in
        // its userDetail is what the local profile must end up holding.
        app.api.answer(
            "/login/login",
            """{"code":0,"message":"ok","data":{"token":"t1","isNewUser":0,
               "userDetail":{"id":"u1","nickName":"用户8000","phone":"13800138000","status":"common"}}}"""
        )
        // getVipState must become true from this user-info answer.
        app.api.answer("/user/baseUserInfo", """{"code":0,"message":"ok","data":{"id":"u1","userVip":{"adsVipStatus":1}}}""")

        send(VerifyContract.UiIntent.PhoneLogin("1234"))
        // The current user id is read inside runBlocking on each poll, until the login's user
        // detail has been saved.
        awaitUntil { runBlocking { app.localProfile.getCurrentUserId() } == "u1" }
        awaitUntil { app.storage.getVipState() }
    }

    @Test
    fun loginIsEnabledOnlyForAFourDigitCode() {
        // Each input is awaited until codeInput echoes it, so isLoginEnabled is read for that
        // exact input: three digits leave login disabled, four enable it.
        send(VerifyContract.UiIntent.OnCodeInputChange("123"))
        awaitUntil { vm.currentUiState.codeInput == "123" }
        assertFalse(vm.currentUiState.isLoginEnabled)
        send(VerifyContract.UiIntent.OnCodeInputChange("1234"))
        awaitUntil { vm.currentUiState.codeInput == "1234" }
        assertTrue(vm.currentUiState.isLoginEnabled)
    }

    @Test
    fun aWrongCodeMarksTheInputWrong() {
        // A non-zero code on the login path is a failed login, which must turn isInputCorrect
        // false.
        app.api.answer("/login/login", """{"code":-1,"message":"验证码错误","data":null}""")
        send(VerifyContract.UiIntent.PhoneLogin("0000"))
        awaitUntil { !vm.currentUiState.isInputCorrect }
    }

    @Test
    fun fiveTriesPerSentCodeThenANewCodeGivesFiveMore() {
        app.api.answer("/login/login", """{"code":-1,"message":"验证码错误","data":null}""")

        // verifyTime counts tries and stops at 6. For i from 0 to 6 the expected values are 1, 2,
        // 3, 4, 5, 6, 6, so the seventh try leaves the counter where it is.
        repeat(7) { i ->
            send(VerifyContract.UiIntent.PhoneLogin("0000"))
            awaitUntil { vm.currentUiState.verifyTime == minOf(i + 1, 6) }
        }
        // Only five of the seven tries reach the server.
        awaitUntil { app.api.count("/login/login") == 5 }
        // The sleep gives a late sixth or seventh request time to arrive before the count is
        // checked again.
        Thread.sleep(200)
        assertEquals("the sixth and seventh tries send no request", 5, app.api.count("/login/login"))

        // Sending a new code resets verifyTime to 0, so the next wrong code counts as try 1 and
        // goes out as the sixth login request.
        send(VerifyContract.UiIntent.SendVerifyCode)
        awaitUntil { app.api.count("/login/sms.e") == 1 && vm.currentUiState.verifyTime == 0 }
        send(VerifyContract.UiIntent.PhoneLogin("0000"))
        awaitUntil { app.api.count("/login/login") == 6 }
        assertEquals(1, vm.currentUiState.verifyTime)
    }
}
