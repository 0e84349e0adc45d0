package com.syverio.hot.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.hot.comment.CommentListVm
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.recorder
import com.syverio.testing.awaitUntil
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.stubserver.StubServer
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** The Hot tab: the feed's first video shows with its author and actions; the comment button opens the comment sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class, qualifiers = "w393dp-h851dp-port-xhdpi")
class HotScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val navCalls = Collections.synchronizedList(mutableListOf<String>())

    @After fun tearDown() = StubServer.stop()

    @Test
    fun feedShowsTheFirstVideoAndCommentOpensTheSheet() {
        app.signInAsGuest()
        val vm = HotVm(app.video, app.post, app.storage, app.localProfile, NovelPlayerController(app, app.storage))
        val commentVm = CommentListVm(app.post, app.localProfile)
        rule.setContent {
            HotScreen(
                navigator = recorder<IAppExternalNavigator>(navCalls),
                destinationsNavigator = recorder<DestinationsNavigator>(navCalls),
                vm = vm,
                playerVm = VideoPlayerPoolVm(androidx.lifecycle.SavedStateHandle()),
                commentVm = commentVm,
            )
        }
        awaitUntil { rule.waitForIdle(); vm.currentUiState.data.isNotEmpty() }
        val first = vm.currentUiState.data.first()
        awaitUntil { rule.waitForIdle(); rule.onAllNodesWithText("@" + first.authorName).fetchSemanticsNodes().isNotEmpty() }

        // The side bar holds the favorite, like and comment counts in this order; the first video
        // of the seed has neither favorites nor comments, so the second "0" is the comment button.
        rule.onAllNodesWithText(first.commentCount.toString())[1].performClick()
        awaitUntil { rule.waitForIdle(); vm.currentUiState.isShowCommentListDialog }
        // The open sheet loads the comments of the shown video.
        awaitUntil { rule.waitForIdle(); commentVm.currentUiState.itemId == first.itemId }
        assertTrue(navCalls.none { it == "navigateToLogin" })
    }
}
