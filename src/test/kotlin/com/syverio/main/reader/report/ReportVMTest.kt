/*
 * Exercises ReportVM's form rules for book 1010 through its intents. The view model is built and
 * initialised as a field, so each test gets a fresh instance. Effects are collected on an IO scope
 * into a synchronized list, and the scope is cancelled after the test. Each send blocks until the
 * intent is accepted. The state is then polled because it changes asynchronously.
 */
package com.syverio.main.reader.report

import androidx.test.core.app.ApplicationProvider
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** The report form: up to three reasons, a description of at most 200 characters, submit confirms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class ReportVMTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val vm = ReportVM(app.book).apply { initData(ReportScreenNavArgs(bookId = "1010")) }
    private val scope = CoroutineScope(Dispatchers.IO)
    private val effects = Collections.synchronizedList(mutableListOf<ReportContract.Effect>())

    @After fun tearDown() = scope.cancel()

    private fun send(intent: ReportContract.UiIntent) = runBlocking { vm.sendUiIntent { intent } }

    @Test
    fun reasonsToggleUpToThreeAndSubmitConfirms() {
        scope.launch { vm.uiEffectFlow.collect { effects += it } }
        assertFalse(vm.currentUiState.isBtnEnable)
        // Picking 0, 2, 5 and then 6 leaves only {0, 2, 5}: a fourth reason is refused once three
        // are selected. Three picks are also what enables the button.
        listOf(0, 2, 5, 6).forEach { send(ReportContract.UiIntent.OnSelectedChange(it)) }
        awaitUntil { vm.currentUiState.selectedIndex == setOf(0, 2, 5) }
        assertTrue(vm.currentUiState.isBtnEnable)
        // Picking an index that is already selected removes it, so {0, 2, 5} becomes {0, 5}.
        send(ReportContract.UiIntent.OnSelectedChange(2))
        awaitUntil { vm.currentUiState.selectedIndex == setOf(0, 5) }

        // A 250-character description is cut to its first 200. The test waits for a non-empty
        // description before checking the length, so the length check runs only after the update
        // has landed.
        send(ReportContract.UiIntent.OnDescriptionChange("字".repeat(250)))
        awaitUntil { vm.currentUiState.description.isNotEmpty() }
        assertEquals(200, vm.currentUiState.description.length)

        send(ReportContract.UiIntent.Submit)
        // The list must hold exactly one effect, the submit success, with no error effect before
        // it.
        awaitUntil { effects == listOf(ReportContract.Effect.OnSubmitSuccess) }
        assertEquals("1010", vm.currentUiState.bookId)
    }
}
