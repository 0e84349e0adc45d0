/*
 * Tests CommentListVm against the stub server of StubServerTestApp, mostly for item 2107. open()
 * collects effects into the shared list and waits for refreshLoginState to complete. It then asks
 * for the comment list and waits for Success, so each test starts with the login settled and the
 * list loaded. onServer reads page 1 of an item's comments straight from the post repository, so
 * the tests can check the server apart from the view model's list. The tests cover posting,
 * replying and deleting, reload and list end, how the dialogs keep or clear the selected comment,
 * and a guest's reply.
 */
package com.syverio.hot.comment

import androidx.test.core.app.ApplicationProvider
import com.syverio.hot.comment.CommentListContract.UiEffect
import com.syverio.hot.comment.CommentListContract.UiIntent
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.hasReply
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

/** The comment sheet of a video: load, comment, reply, delete; a guest's reply goes to login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class CommentListVmTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Synchronized because the effect collectors run on IO threads.
     */
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())

    @After fun tearDown() {
        // Stops the stub server so the next test starts on a fresh one.
        scope.cancel()
        StubServer.stop()
    }

    private fun open(itemId: String = "2107"): CommentListVm = CommentListVm(app.post, app.localProfile).also { vm ->
        scope.launch { vm.uiEffectFlow.collect { effects += it } }
        // The list is asked for only after the login refresh has completed, so isLogin is already
        // set.
        val login = vm.refreshLoginState()
        awaitUntil { login.isCompleted }
        vm.send(UiIntent.OnLoadCommentList(itemId))
        awaitUntil { vm.currentUiState.pageLoadState == PageLoadState.Success }
    }

    private fun CommentListVm.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    /**
     * Page 1 of the item's comments as the server returns them, reduced to their texts.
     */
    private fun onServer(itemId: String = "2107"): List<String?> = runBlocking {
        (app.post.getCommentList(itemId, 1) as ApiResult.Success).data.data!!.records.orEmpty().map { it.content }
    }

    @Test
    fun boundUserCommentsRepliesAndDeletes() {
        app.signInWithPhone()
        val vm = open()
        assertTrue(vm.currentUiState.isLogin)

        vm.send(UiIntent.SubmitComment("2107", "好看"))
        // The new comment comes first in the list.
        awaitUntil { vm.currentUiState.commentList.firstOrNull()?.content == "好看" }
        assertTrue("好看" in onServer())
        val mine = vm.currentUiState.commentList.first()
        assertEquals("刚刚", com.syverio.common.util.formatCommentTime(mine.createdAt!!)) // the sheet's time line

        // Selecting mine makes the next SubmitComment a reply to it.
        vm.send(UiIntent.OnSetComment(mine))
        vm.send(UiIntent.SubmitComment("2107", "同感"))
        awaitUntil { vm.currentUiState.commentList.first().replyList.firstOrNull()?.content == "同感" }
        assertTrue(vm.currentUiState.commentList.first().hasReply()) // the sheet shows its replies

        // Deleting removes the comment from the list, sends the ShowMsg effect and removes it from
        // the server.
        vm.send(UiIntent.OnDeleteComment(mine.id!!))
        awaitUntil { vm.currentUiState.commentList.none { it.id == mine.id } }
        awaitUntil { effects.contains(UiEffect.ShowMsg("删除成功！")) }
        assertTrue("好看" !in onServer())
    }

    @Test
    fun reloadStartsAtPageOneAndAShortPageEndsTheList() {
        app.signInWithPhone()
        val vm = open()
        // One comment, fewer than a full page.
        vm.send(UiIntent.SubmitComment("2107", "一"))
        awaitUntil { vm.currentUiState.commentList.size == 1 }
        vm.send(UiIntent.OnLoadCommentList("2107"))
        // Reloading asks for page 1 again. The short page sets commentListEnd, and the comment
        // appears once, not twice.
        awaitUntil { vm.currentUiState.commentListEnd }
        assertEquals(listOf("一"), vm.currentUiState.commentList.map { it.content })
        // The list has ended, so loading more asks the server for nothing and keeps the list.
        vm.send(UiIntent.OnLoadMoreCommentList)
        // The sleep leaves time for any load to come back before the size is checked.
        Thread.sleep(200)
        assertEquals(1, vm.currentUiState.commentList.size)
    }

    @Test
    fun cancelAndDeleteClearTheSelectionReplyKeepsIt() {
        app.signInWithPhone()
        val vm = open()
        vm.send(UiIntent.SubmitComment("2107", "一"))
        awaitUntil { vm.currentUiState.commentList.size == 1 }
        val mine = vm.currentUiState.commentList.first()
        // 取消, then the input: a top-level comment.
        vm.send(UiIntent.OnShowReplyDialog(true, clickComment = mine))
        vm.send(UiIntent.OnShowReplyDialog(false))
        vm.send(UiIntent.SubmitComment("2107", "二"))
        // Two entries show the submit did not become a reply.
        awaitUntil { vm.currentUiState.commentList.size == 2 }
        // 回复 opens the input, then hides the dialog: a reply to mine.
        vm.send(UiIntent.OnShowReplyDialog(true, clickComment = mine))
        vm.send(UiIntent.OnShowCommentInputDialog(true))
        vm.send(UiIntent.OnShowReplyDialog(false))
        vm.send(UiIntent.SubmitComment("2107", "三"))
        // The reply is found in mine's replyList.
        awaitUntil { vm.currentUiState.commentList.first { it.id == mine.id }.replyList.firstOrNull()?.content == "三" }
        // 删除 closes the dialog and drops the selection.
        vm.send(UiIntent.OnShowReplyDialog(true, clickComment = mine))
        vm.send(UiIntent.OnDeleteComment(mine.id!!))
        // Both the dialog flag and currentClickComment must be cleared.
        awaitUntil { !vm.currentUiState.isShowReplyDialog && vm.currentUiState.currentClickComment == null }
    }

    @Test
    fun guestReplyIsSentToLogin() {
        app.signInAsGuest()
        val vm = open()
        // Selecting a comment that has only an id is enough to make the submit a reply.
        vm.send(UiIntent.OnShowReplyDialog(true, clickComment = com.syverio.model.post.ItemCommentPageResp(id = "1")))
        vm.send(UiIntent.SubmitComment("2107", "回复"))
        awaitUntil { effects.contains(UiEffect.GoToLogin) }
    }
}
