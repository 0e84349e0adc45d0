/*
 * Tests drive HotVm against StubServer by sending intents and polling its UI state until the
 * expected change shows. Each test signs in first. Then open() builds the view model, starts
 * collecting its effects into a shared list, waits for the login refresh and then for a loaded
 * first page, so later intents act on a filled feed under the chosen account. Like and favorite
 * are checked by reading one item's flag and count before and after toggling twice, which must
 * return both to where they started.
 */
package com.syverio.hot.ui

import androidx.test.core.app.ApplicationProvider
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.hot.ui.HotContract.UiEffect
import com.syverio.hot.ui.HotContract.UiIntent
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** The Hot feed: pages load from the video feed; like and favorite toggle on the server and in the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class HotVmTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    /**
     * Runs the effect collector on an IO thread so that it can keep collecting while the test
     * thread blocks and polls.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Synchronized because the collector appends from an IO thread while the test thread reads it
     * with contains.
     */
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())

    /**
     * Ends the effect collection and stops the stub server after each test, so no collector or
     * server is left for the next one.
     */
    @After fun tearDown() {
        scope.cancel()
        StubServer.stop()
    }

    /**
     * The collector is launched before any intent is sent, so that effects such as GoToLogin from
     * later intents reach the list.
     */
    private fun open(): HotVm = HotVm(app.video, app.post, app.storage, app.localProfile, NovelPlayerController(app, app.storage)).also { vm ->
        scope.launch { vm.uiEffectFlow.collect { effects += it } }
        // Waiting for the login refresh before Refresh makes the load and later like or favorite
        // decisions see the account signed in just before open().
        val login = vm.refreshLoginState()
        awaitUntil { login.isCompleted }
        vm.send(UiIntent.Refresh)
        // The condition also needs non-empty data, because the tests read items straight after
        // open() returns.
        awaitUntil { vm.currentUiState.pageLoadState == PageLoadState.Success && vm.currentUiState.data.isNotEmpty() }
    }

    /**
     * runBlocking only waits for sendUiIntent to return; each test still polls with awaitUntil for
     * the state the intent leads to.
     */
    private fun HotVm.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    /**
     * first throws if the id is not in the current list, so a missing video fails the test at that
     * point.
     */
    private fun HotVm.item(id: String) = currentUiState.data.first { it.itemId == id }

    @Test
    fun feedLoadsVideosAndAnEmptyNextPageAddsNothing() {
        app.signInAsGuest()
        val vm = open()
        val first = vm.currentUiState.data.map { it.itemId }
        // The seeded feed gives eight videos on its first page and an empty page after that.
        assertEquals(8, first.size)
        assertTrue(vm.currentUiState.data.all { it.itemType == PostType.VIDEO })
        assertEquals(false, vm.currentUiState.isFirstLoad)

        vm.send(UiIntent.OnLoadNextPage)
        // The state may already read Success before the next-page request is handled, so the sleep
        // leaves time for a late merge before the lists are compared.
        awaitUntil { vm.currentUiState.pageLoadState == PageLoadState.Success }
        Thread.sleep(300)
        assertEquals(first, vm.currentUiState.data.map { it.itemId })
    }

    @Test
    fun likeTogglesCountAndFlag() {
        app.signInWithPhone()
        val vm = open()
        val before = vm.item("2107").feedbackLikeCount
        // isLike = false marks the item as not yet liked, so this intent likes it: the flag
        // becomes 1 and the count goes up by one; the second send with true takes both back.
        vm.send(UiIntent.LikeItem(isLike = false, itemId = "2107", type = PostType.VIDEO, isCollection = false))
        awaitUntil { vm.item("2107").isLike == 1 }
        assertEquals(before + 1, vm.item("2107").feedbackLikeCount)

        vm.send(UiIntent.LikeItem(isLike = true, itemId = "2107", type = PostType.VIDEO, isCollection = false))
        awaitUntil { vm.item("2107").isLike == 0 }
        assertEquals(before, vm.item("2107").feedbackLikeCount)
    }

    @Test
    fun favoriteTogglesForABoundUserAndSendsAGuestToLogin() {
        app.signInAsGuest()
        val guest = open()
        guest.send(UiIntent.FavoriteItem("2107", SubmoduleContentType.VIDEO))
        awaitUntil { effects.contains(UiEffect.GoToLogin) }
        // The guest's favorite only leads to GoToLogin; the item's flag stays 0.
        assertEquals(0, guest.item("2107").isFavorite)

        // A new view model is opened after the phone sign-in, because open() is what refreshes the
        // login state.
        app.signInWithPhone()
        val vm = open()
        val before = vm.item("2107").favoriteCount
        // The same intent toggles: 0 to 1 with the count plus one, then 1 to 0 with the count back
        // to before.
        vm.send(UiIntent.FavoriteItem("2107", SubmoduleContentType.VIDEO))
        awaitUntil { vm.item("2107").isFavorite == 1 }
        assertEquals(before + 1, vm.item("2107").favoriteCount)
        vm.send(UiIntent.FavoriteItem("2107", SubmoduleContentType.VIDEO))
        awaitUntil { vm.item("2107").isFavorite == 0 }
        assertEquals(before, vm.item("2107").favoriteCount)
    }

    @Test
    fun drawAdsFollowTheStoredAllowAdFlag() {
        app.signInAsGuest()
        // The stored flag is set before open(), and vipState() is expected to turn it into
        // isAllowAd.
        app.storage.setAllowAd(1)
        val vm = open()
        vm.vipState()
        awaitUntil { vm.currentUiState.isAllowAd }
    }
}
