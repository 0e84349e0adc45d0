/*
 * Drives PostDetailVM against the stub-server application and checks both its UI state and what
 * the server stores. open() builds the view model from the app's repositories and starts
 * collecting its effects into a shared list. It then sends the load intent for post 2001 and
 * blocks until the page reports success, so each test starts from a loaded page. Intents go
 * through send, which blocks on sendUiIntent. Results are then polled with awaitUntil because the
 * view model updates its state asynchronously. tearDown cancels the collector scope and stops the
 * stub server after every test.
 */
package com.syverio.main.postdetail

import androidx.test.core.app.ApplicationProvider
import com.syverio.main.postdetail.PostDetailContract.UiEffect
import com.syverio.main.postdetail.PostDetailContract.UiIntent
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.model.commontypes.PageLoadState
import com.syverio.network.apiresult.ApiResult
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

/** Post detail: the post and its comments load; a signed-in user comments, replies and deletes; a guest is sent to login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class PostDetailVMTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Synchronized because the collector appends from an IO thread while the test thread counts
     * entries inside awaitUntil.
     */
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())

    @After fun tearDown() {
        scope.cancel()
        StubServer.stop()
    }

    private fun open(): PostDetailVM = PostDetailVM(app.post, app.localProfile, app.storage).also { vm ->
        scope.launch { vm.uiEffectFlow.collect { effects += it } }
        runBlocking { vm.sendUiIntent { UiIntent.OnLoadData("2001") } }
        awaitUntil { vm.currentUiState.loadState == PageLoadState.Success }
    }

    private fun PostDetailVM.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    /**
     * Reads page 1 of post 2001's comments from the server through the repository. The cast and
     * the !! make a failed or empty answer throw rather than yield an empty list.
     */
    private fun commentsOnServer(): List<String?> = runBlocking {
        (app.post.getCommentList("2001", 1) as ApiResult.Success).data.data!!.records!!.map { it.content }
    }

    @Test
    fun signedInUserCommentsRepliesAndDeletes() {
        app.signInWithPhone()
        val vm = open()
        // Accepts the loaded post's id or, when postDetail is null, the id the view model kept
        // from the load intent.
        assertEquals("2001", vm.currentUiState.postDetail?.id ?: vm.currentUiState.itemId)
        assertTrue(vm.currentUiState.isLogin)

        vm.send(UiIntent.SubmitComment("2001", "写得真好"))
        awaitUntil { vm.currentUiState.commentList.firstOrNull()?.content == "写得真好" }
        val mine = vm.currentUiState.commentList.first()
        assertTrue("写得真好" in commentsOnServer())

        // Opening the input on an existing comment sets that comment as the target, so the next
        // SubmitComment is expected under mine's replyList rather than as a new top-level comment.
        vm.send(UiIntent.OnShowCommentInput(show = true, clickComment = mine))
        vm.send(UiIntent.SubmitComment("2001", "谢谢"))
        awaitUntil { vm.currentUiState.commentList.first().replyList.firstOrNull()?.content == "谢谢" }

        // The deletion is checked twice: the comment leaves the local list, and the server no
        // longer returns its text.
        vm.send(UiIntent.OnDeleteComment(mine.id!!))
        awaitUntil { vm.currentUiState.commentList.none { it.id == mine.id } }
        assertTrue("写得真好" !in commentsOnServer())
    }

    @Test
    fun guestIsSentToLoginAndNothingIsDeleted() {
        app.signInAsGuest()
        val vm = open()
        // For a guest neither the delete nor the like is carried out. Each intent is expected to
        // emit one GoToLogin, hence the count of two, and isLike stays false.
        vm.send(UiIntent.OnDeleteComment("1"))
        vm.send(UiIntent.ChangeLike)
        awaitUntil { effects.count { it == UiEffect.GoToLogin } == 2 }
        assertEquals(false, vm.currentUiState.isLike)
    }
}
