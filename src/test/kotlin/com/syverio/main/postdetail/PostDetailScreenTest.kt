/*
 * Compose tests under Robolectric on a fixed phone-sized screen. Navigators come from recorder,
 * whose calls end up as names in navCalls, which the tests search for "navigateToLogin". The first
 * test seeds a comment and its reply through the repository, then renders only the comment items
 * from the view model's state. The second renders the full screen for a post the server lacks. The
 * third renders the picture screen and saves a picture served by the stub server.
 */
package com.syverio.main.postdetail

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.syverio.designsys.appui.AppUIManager
import com.syverio.main.postdetail.image.PostImageScreen
import com.syverio.main.postdetail.image.PostImageScreenNavArgs
import com.syverio.main.postdetail.image.PostImageVM
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentReplyReq
import com.syverio.model.request.CommentReq
import com.syverio.network.apiresult.ApiResult
import com.syverio.stubserver.StubServer
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.recorder
import com.syverio.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections

/** The post detail screen: a comment with its reply; a long press on one's own comment opens the dialog that deletes it; a guest's like opens sign-in; a post picture saves without a permission prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class, qualifiers = "w393dp-h851dp-port-xhdpi")
class PostDetailScreenTest {
    /**
     * The rule hosts the composition in a ComponentActivity; the third test reads that activity's
     * requested permissions.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * The test application serves the stub server and holds the repositories and sign-in helpers
     * used here.
     */
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()

    /**
     * Synchronized because the composition records calls into it while the test thread reads it.
     */
    private val navCalls = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Stops the stub server after each test.
     */
    @After fun tearDown() = StubServer.stop()

    @Test
    fun aLongPressOnOwnCommentSelectsItForTheDeleteDialog() {
        app.signInWithPhone()
        // The comment is posted as the signed-in phone user, so it is that user's own comment; the
        // cast and !! fail the test if the post fails.
        val mine = runBlocking { (app.post.comment(CommentReq("2001", CommentEnum.POST, "写得真好")) as ApiResult.Success).data.data!! }
        // The reply is shown under the comment; waiting for its text shows that the item has fully
        // rendered.
        runBlocking { app.post.commentReply(CommentReplyReq("谢谢", mine.id!!)) }
        // The view model is built and loaded before setContent, so the list already holds the
        // comment when the items are first composed.
        val vm = PostDetailVM(app.post, app.localProfile, app.storage)
        vm.refreshLoginState()
        runBlocking { vm.sendUiIntent { PostDetailContract.UiIntent.OnLoadData("2001") } }
        awaitUntil { vm.currentUiState.loadState == PageLoadState.Success && vm.currentUiState.commentList.isNotEmpty() }
        rule.setContent {
            val uiState = vm.uiStateFlow.collectAsState()
            val scope = rememberCoroutineScope()
            // Only the comment items are composed; each gets the shared list, the view model, a
            // scope and the state.
            LazyColumn { items(uiState.value.commentList.size) { PostDetailCommentItem(uiState.value.commentList, vm, scope, uiState)(this, it) } }
        }
        awaitUntil { rule.waitForIdle(); rule.onAllNodesWithText("谢谢").fetchSemanticsNodes().isNotEmpty() }

        // A long press on the comment's text is expected to open the dialog with that comment
        // selected.
        rule.onNodeWithText("写得真好").performTouchInput { longClick() }
        awaitUntil { rule.waitForIdle(); vm.currentUiState.isShowReplyDialog && vm.currentUiState.currentClickComment?.id == mine.id }
    }

    @Test
    fun aGuestsLikeOpensSignIn() {
        app.signInAsGuest()
        val vm = PostDetailVM(app.post, app.localProfile, app.storage)
        // A post the server lacks leaves the screen on its error state, without the feedback and unlist
        // dialogs (their view models come from Hilt); the bottom bar still takes the like.
        rule.setContent { PostDetailScreen(recorder(navCalls), recorder(navCalls), PostDetailScreenNavArgs("0"), vm = vm, resultRecipient = recorder(navCalls)) }
        // Post "0" is unknown to the server, so the load ends as Failed.
        awaitUntil { rule.waitForIdle(); vm.currentUiState.loadState == PageLoadState.Failed }

        // The like's count comes before the favorite's.
        rule.onAllNodesWithText("0")[0].performClick()
        awaitUntil { rule.waitForIdle(); "navigateToLogin" in navCalls }
    }

    @Test
    fun savingAPostImageAsksForNoPermission() {
        // The picture is served by the stub server on the test application's port.
        val url = "http://127.0.0.1:${app.port}/img/post-2001.png"
        rule.setContent { PostImageScreen(recorder(navCalls), recorder(navCalls), PostImageScreenNavArgs(arrayOf(url), 0), vm = PostImageVM(), resultNavigator = recorder(navCalls)) }

        // The save runs at once and its end closes the loading dialog.
        rule.onNodeWithContentDescription("图片下载").performClick()
        // After the click the loading dialog's flag goes false when the save ends.
        awaitUntil { rule.waitForIdle(); !AppUIManager.getController().loadingFlow.value }
        // No runtime permission request was recorded on the activity.
        assertNull(shadowOf(rule.activity).lastRequestedPermission)
    }
}
