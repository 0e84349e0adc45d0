package com.syverio.shutiaonovel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.syverio.main.MainNavActivity
import com.syverio.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The start: App and MainNavActivity with the local server, the privacy dialog, a guest, then Home. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val server = object : ExternalResource() {
        override fun before() {
            StubServer.start(18765)
        }

        override fun after() = StubServer.stop()
    }

    private val rule = createAndroidComposeRule<MainNavActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(server).around(rule)

    @Test
    fun agreeingToThePrivacyDialogSignsInAGuestAndHomeShowsTheServersChannelsAndPosts() {
        awaitText("同意")
        rule.onNodeWithText("同意").performClick()

        // Channel names come from the server's seed (stubs/server/.../seed.json).
        awaitText("Dramas")
        // The start tab (Picks > 最新) lists the server's posts, newest first (a card shows the text).
        awaitText("A harbour, sped up.")
        assertTrue(StubServer.store!!.guestByDevice.isNotEmpty())
    }

    /** Lets real time pass for the server's answers on OkHttp's threads, and looper time for the UI. */
    private fun awaitText(text: String) {
        val until = System.currentTimeMillis() + 20_000
        while (rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) {
            assertTrue("\"$text\" did not show", System.currentTimeMillis() < until)
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            rule.mainClock.advanceTimeBy(50)
        }
    }
}
