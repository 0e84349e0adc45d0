/*
 * Tests ProfileFeedbackVM directly, without a screen. Each test registers the device before it
 * runs and stops the stub server after. Intents are sent one at a time and block until accepted.
 * The stored submissions are then read from the server's in-memory store.
 */
package com.syverio.profile.ui.feedback

import androidx.test.core.app.ApplicationProvider
import com.syverio.profile.testing.ServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** App feedback: type, problem and contact reach the server; no type means nothing is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class ProfileFeedbackVMTest {
    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()

    @Before fun signInAsGuest() = runBlocking { app.auth.deviceRegister(); Unit }
    @After fun stopServer() = StubServer.stop()

    private fun send(vm: ProfileFeedbackVM, intent: ProfileFeedbackContract.UiIntent) = runBlocking { vm.sendUiIntent { intent } }

    @Test
    fun feedbackIsSubmittedWithItsType() {
        val vm = ProfileFeedbackVM(app.user, app.common)
        // The PROBLEM type is expected to reach the server as the label 问题/Bug in contentType.
        send(vm, ProfileFeedbackContract.UiIntent.UpdateType(FeedbackType.PROBLEM))
        send(vm, ProfileFeedbackContract.UiIntent.UpdateProblem("章节加载不出来"))
        send(vm, ProfileFeedbackContract.UiIntent.UpdateContactWay("13800000000"))
        send(vm, ProfileFeedbackContract.UiIntent.Feedback)
        // feedbackSuccess turning true marks the request as done, so the store can be read right
        // after.
        awaitUntil { vm.uiStateFlow.value.feedbackSuccess }

        val sent = StubServer.store!!.feedback.single()
        assertEquals("章节加载不出来", sent["content"])
        assertEquals("问题/Bug", sent["contentType"])
        assertEquals("13800000000", sent["contactWay"])
    }

    @Test
    fun withoutATypeNothingIsSent() {
        val vm = ProfileFeedbackVM(app.user, app.common)
        send(vm, ProfileFeedbackContract.UiIntent.UpdateProblem("没有选类型"))
        send(vm, ProfileFeedbackContract.UiIntent.Feedback)
        // With nothing sent there is no state to wait on. A fixed 300 ms pause gives a request
        // started by mistake time to reach the server before the count is checked.
        Thread.sleep(300)
        assertEquals(0, StubServer.store!!.feedback.size)
    }
}
