/*
 * Sends content feedback through FeedbackVm to the stub server of StubServerTestApp and checks
 * what the server stored. The test toggles reasons and submits them for item 2107. It waits for
 * the HideDialog effect before reading the stored entry, so the submit has finished by then.
 */
package com.syverio.hot.feedback

import androidx.test.core.app.ApplicationProvider
import com.syverio.hot.feedback.FeedbackContract.UiEffect
import com.syverio.hot.feedback.FeedbackContract.UiIntent
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.model.request.ItemType
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** Content feedback: the chosen reasons go to the server as their codes and the dialog closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class FeedbackVmTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Synchronized because the effect collector runs on an IO thread.
     */
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())

    @After fun tearDown() {
        // Ends the effect collector started by the test.
        scope.cancel()
        StubServer.stop()
    }

    private fun FeedbackVm.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    @Test
    fun chosenReasonsAreSentAsCodesAndTheDialogCloses() {
        app.signInAsGuest()
        val vm = FeedbackVm(app.book, app.storage)
        scope.launch { vm.uiEffectFlow.collect { effects += it } }
        vm.send(UiIntent.ToggleOption("低质内容"))
        vm.send(UiIntent.ToggleOption("其他"))
        // A second toggle of the same reason takes it out again, so two of the three reasons stay
        // chosen.
        vm.send(UiIntent.ToggleOption("低质内容"))
        vm.send(UiIntent.ToggleOption("涉政言论"))
        // The submit names the item and its type along with the chosen reasons.
        vm.send(UiIntent.OnSubmitFeedback("2107", ItemType.VIDEO))
        awaitUntil { effects.contains(UiEffect.HideDialog) }
        // The last feedback the stub server stored, read as a map of its fields.
        val sent = StubServer.store!!.feedback.last()
        assertEquals("2107", sent["itemId"])
        // The two remaining reasons arrive as two codes, and toSet ignores their order.
        assertEquals(setOf(5, 3), (sent["reasons"] as List<*>).toSet())
    }
}
