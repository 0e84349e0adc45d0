/*
 * Drives the real feedback screen in Compose against the stub server and reads what the server
 * stored. The navigator is a dynamic proxy that records each called method name. It answers true
 * for Boolean methods and null for anything else, so the screen can navigate without a navigation
 * graph. The test registers the device first and renders the screen with a view model built from
 * the app's repositories. It then picks a type chip, fills the two text fields in order, submits,
 * and waits for navigateUp.
 */
package com.syverio.profile.ui.feedback

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.syverio.profile.testing.ServerTestApp
import com.syverio.stubserver.StubServer
import com.syverio.testing.awaitUntil
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.Collections

/** The app feedback page: the form's type, problem and contact are submitted, then the page goes back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class, qualifiers = "w393dp-h851dp-port-xhdpi")
class ProfileFeedbackScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()
    private val navCalls = Collections.synchronizedList(mutableListOf<String>())
    private val navigator = Proxy.newProxyInstance(DestinationsNavigator::class.java.classLoader, arrayOf(DestinationsNavigator::class.java)) { _, method, _ ->
        navCalls.add(method.name); if (method.returnType == Boolean::class.javaPrimitiveType) true else null
    } as DestinationsNavigator

    @After fun stopServer() = StubServer.stop()

    @Test
    fun theFormIsSubmittedAndThePageGoesBack() {
        runBlocking { app.auth.deviceRegister() }
        rule.setContent { ProfileFeedbackScreen(navigator, vm = ProfileFeedbackVM(app.user, app.common)) }
        rule.onNodeWithText("问题/Bug").performClick()
        // The fields are found by position: the first editable node takes the problem text and the
        // second the contact. Reordering them on screen therefore swaps what is sent.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("章节加载不出来")
        fields[1].performTextInput("13800000000")
        rule.onNodeWithText("提交").performClick()

        // Calling waitForIdle inside the poll lets Compose run pending recompositions and effects
        // between checks.
        awaitUntil { rule.waitForIdle(); "navigateUp" in navCalls }
        // single() also proves the submit sent exactly one feedback.
        val sent = StubServer.store!!.feedback.single()
        assertEquals("问题/Bug", sent["contentType"])
        assertEquals("章节加载不出来", sent["content"])
        assertEquals("13800000000", sent["contactWay"])
    }
}
