/*
 * Runs ShortReaderVM as a guest against the stub server. setUp signs in as a guest and builds the
 * view model from the app's repositories plus a fresh PaymentUseCase, GlobalConfigManager and
 * NovelPlayerController. It also starts collecting effects into a synchronized list on an IO
 * scope; tearDown cancels that scope and stops the server. open() starts reading a book through
 * initData. It waits until loading has succeeded and more than one book page is present, so the
 * opened book and at least one following book are available. Tests then send intents and poll
 * state or effects with awaitUntil.
 */
package com.syverio.main.shortReader

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.main.reader.short_.ShortReaderNavArgs
import com.syverio.main.shortReader.ShortReaderContract.UiEffect
import com.syverio.main.shortReader.ShortReaderContract.UiIntent
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.model.commontypes.PageLoadState
import com.syverio.profile.ui.pay.PaymentUseCase
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/**
 * The short reader: the first book's free part is read and its paid part stays locked, free books of
 * the next page come with both parts, a watched reward ad unlocks the paid part, and a retry after a
 * failed next page asks for that page again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class ShortReaderVMTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())
    private lateinit var vm: ShortReaderVM

    @Before fun setUp() {
        app.signInAsGuest()
        vm = ShortReaderVM(
            app.user, app.book, app.post, PaymentUseCase(app.user, Gson()), app.localProfile, app.storage,
            GlobalConfigManager(), NovelPlayerController(app, app.storage)
        )
        scope.launch { vm.uiEffectFlow.collect { effects += it } }
    }

    @After fun tearDown() {
        scope.cancel()
        StubServer.stop()
    }

    /**
     * A getter, so every use reads the view model's latest state instead of a snapshot taken once.
     */
    private val state get() = vm.currentUiState

    private fun open(bookId: String) {
        vm.initData(ShortReaderNavArgs(bookId = bookId, isPasswordCode = false, promoterUserId = "", passwordCode = ""))
        // Waiting for more than one entry ensures the list holds more than just the opened book
        // before the assertions look for a following free book.
        awaitUntil { state.loadState == PageLoadState.Success && state.bookPageData.size > 1 }
    }

    @Test
    fun paidPartStaysLockedUntilARewardAdUnlocksIt() {
        open("1001")
        val first = state.bookPageData.first()
        assertEquals("1001", first.bookId)
        assertTrue(first.shortFreeContentString.startsWith("Every night Ana"))
        assertEquals("the paid part of a paid book is not served", "", first.shortContentString)
        // A free book of the next page comes with its second part as well.
        val free = state.bookPageData.first { it.payMode == 0 }
        assertTrue(free.shortFreeContentString.isNotEmpty() && free.shortContentString.isNotEmpty())

        // The reward targets the first book's locked part. Success shows as an
        // OnAdUnlockResult(true) effect, after which the paid text must appear both in the page
        // list and in expandBook.
        runBlocking { vm.sendUiIntent { UiIntent.OnAdRewardSuccess } }
        awaitUntil { UiEffect.OnAdUnlockResult(true) in effects }
        assertTrue(state.bookPageData.first().shortContentString.startsWith("She rang the bell"))
        assertTrue(state.expandBook!!.shortContentString.startsWith("She rang the bell"))
    }

    @Test
    fun aRetryAfterAFailedNextPageLoadsThatPage() {
        // Only the book id is set here; nothing is loaded or awaited before the server is stopped.
        vm.setBookId("1001")
        // With the server down, the next-page request fails and nextPageDataLoadState becomes
        // Failed.
        StubServer.stop()
        runBlocking { vm.sendUiIntent { UiIntent.LoadNextPage } }
        awaitUntil { state.nextPageDataLoadState == PageLoadState.Failed }

        // Restarted on app.port so the app's client, whose base URL holds that port, reaches it
        // again; the guest signs in again before the retry.
        StubServer.start(app.port)
        app.signInAsGuest()
        runBlocking { vm.sendUiIntent { UiIntent.LoadNextPage } }
        awaitUntil { state.nextPageDataLoadState == PageLoadState.Success }
        assertFalse("the failed page is asked for again, not the one after it", state.endReached)
        assertTrue(state.bookPageData.isNotEmpty())
    }

    @Test
    fun aRewardForABookWithNothingLockedReportsAFailedUnlock() {
        // Book 1003 is expected to have nothing locked, so a reward for it must not unlock
        // anything.
        open("1003")
        runBlocking { vm.sendUiIntent { UiIntent.OnAdRewardSuccess } }
        awaitUntil { effects.isNotEmpty() }
        // When the first effect arrives it must be the only one, and it must be a failed unlock.
        assertEquals(listOf<UiEffect>(UiEffect.OnAdUnlockResult(false)), effects.toList())
    }
}
