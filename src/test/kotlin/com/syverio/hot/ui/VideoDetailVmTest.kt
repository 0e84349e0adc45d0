/*
 * Tests drive VideoDetailVm against StubServer. open() collects its effects, waits for the login
 * refresh, sends OnLoadVideo for one id and waits until the list holds more than one entry, the
 * opened video followed by the feed. The tests then check that order and size, like, favorite and
 * a posted comment for a phone user, GoToLogin for a guest, a favorite reply that lands on an
 * emptied list, and two overlapping refreshes held apart by the view model's mutex.
 */
package com.syverio.hot.ui

import androidx.test.core.app.ApplicationProvider
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.hot.ui.VideoDetailContract.UiEffect
import com.syverio.hot.ui.VideoDetailContract.UiIntent
import com.syverio.model.commontypes.PostType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.network.apiresult.ApiResult
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.Collections

/** Video detail: the opened video comes first and the feed follows; like, favorite and the comment box. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class VideoDetailVmTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())

    @After fun tearDown() {
        scope.cancel()
        StubServer.stop()
    }

    private fun open(itemId: String = "2107"): VideoDetailVm =
        VideoDetailVm(app.video, app.post, app.storage, app.localProfile).also { vm ->
            scope.launch { vm.uiEffectFlow.collect { effects += it } }
            val login = vm.refreshLoginState()
            awaitUntil { login.isCompleted }
            vm.send(UiIntent.OnLoadVideo(itemId))
            // The size must pass one because the opened video alone does not mean the feed has
            // been added.
            awaitUntil { vm.currentUiState.data.size > 1 }
        }

    private fun VideoDetailVm.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    private fun VideoDetailVm.first() = currentUiState.data.first()

    @Test
    fun openedVideoStaysFirstWithTheFeedAfterIt() {
        app.signInAsGuest()
        val vm = open("2107")
        assertEquals("2107", vm.first().itemId)
        // One opened video plus the eight videos of the feed's first page.
        assertEquals(1 + 8, vm.currentUiState.data.size)
    }

    @Test
    fun likeFavoriteAndCommentForABoundUser() {
        app.signInWithPhone()
        val vm = open("2107")
        val likes = vm.first().feedbackLikeCount
        // Positional arguments in the same order as the named ones in the Hot feed test: not yet
        // liked, the id, a video, not a collection.
        vm.send(UiIntent.LikeItem(false, "2107", PostType.VIDEO, false))
        awaitUntil { vm.first().isLike == 1 }
        assertEquals(likes + 1, vm.first().feedbackLikeCount)

        vm.send(UiIntent.FavoriteItem("2107", SubmoduleContentType.VIDEO))
        awaitUntil { vm.first().isFavorite == 1 }

        vm.send(UiIntent.OnChangeCommentDialog(true))
        awaitUntil { vm.currentUiState.isShowCommentDialog }
        // The text is set before OnSendComment; the dialog closing is what shows that the send has
        // finished.
        vm.send(UiIntent.OnChangeCommentText("第一条"))
        vm.send(UiIntent.OnSendComment("2107"))
        awaitUntil { !vm.currentUiState.isShowCommentDialog }
        // Reads page 1 of the comments straight from the server; the cast and !! fail the test if
        // the request failed or returned no data.
        val onServer = runBlocking { (app.post.getCommentList("2107", 1) as ApiResult.Success).data.data!!.records.orEmpty() }
        assertTrue(onServer.any { it.content == "第一条" })
    }

    @Test
    fun favoriteReplyAfterAPullDownRefreshEmptiedTheListChangesNothing() {
        app.signInWithPhone()
        val vm = open("2107")
        // A pull-down refresh empties the list before its first page returns; a favorite reply
        // arriving in between finds its video gone.
        vm.setUiState { copy(data = listOf()) }
        // Calls the favorite handler directly with true; the list must stay empty, so the handler
        // neither adds an item nor fails when the id is gone.
        FavoriteToggleHandler(vm, "2107")(true)
        assertEquals(0, vm.currentUiState.data.size)
    }

    @Test
    fun guestIsSentToLoginForLikeAndCommentBox() {
        app.signInAsGuest()
        val vm = open("2107")
        vm.send(UiIntent.LikeItem(false, "2107", PostType.VIDEO, false))
        vm.send(UiIntent.OnChangeCommentDialog(true))
        // Both intents send one GoToLogin each, so a count of two shows that the guest was stopped
        // twice; the comment dialog stays closed.
        awaitUntil { effects.count { it == UiEffect.GoToLogin } == 2 }
        assertEquals(false, vm.currentUiState.isShowCommentDialog)
    }

    @Test
    fun aSecondRefreshWhileTheFirstIsLoadingShowsTheFeedOnce() {
        app.signInAsGuest()
        val vm = open("2107")
        // Holding the merge lock keeps the first refresh's page in flight while the second comes.
        runBlocking { vm.mutex.lock() }
        vm.send(UiIntent.Refresh)
        vm.send(UiIntent.Refresh)
        // An empty list shows that a refresh has cleared the data while its merge is blocked.
        awaitUntil { vm.currentUiState.data.isEmpty() }
        // Running the main looper's pending tasks and sleeping let the second refresh reach the
        // lock as well before it is released.
        ShadowLooper.idleMainLooper()
        Thread.sleep(300)
        vm.mutex.unlock()
        // The lock is fair: once it is ours, both loads have merged.
        runBlocking { vm.mutex.withLock { } }
        // Two merged pages of eight would give sixteen; eight distinct ids show the feed was added
        // only once.
        val ids = vm.currentUiState.data.map { it.itemId }
        assertEquals(8, ids.size)
        assertEquals(ids.distinct(), ids)
    }
}
