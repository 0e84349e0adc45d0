package com.syverio.shutiaonovel

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import com.syverio.main.MainNavActivity
import com.syverio.stubserver.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.test.StandardTestDispatcher
import java.util.concurrent.TimeUnit

/**
 * Starts the app under Robolectric, with the local server (stubs/server) on the loopback port that
 * BuildConfig.BASE_URL names, and drives MainNavActivity from a small script. It is NOT part of
 * the test suite (surefire excludes it). Run it with
 *   mvn -B -q test -Dtest=AppLauncher -Dapp.script='shot start; tree; click 同意; wait 2000; shot home'
 * or -Dapp.script.file=FILE (one command a line). Commands (';' separated):
 *   shot NAME      save target/app-run/NAME.png (the activity and any dialog above it)
 *   tree           print the semantics tree of every window: what the screen shows
 *   click TEXT     click the first node showing TEXT (exact text first, then a part of a text,
 *                  then a content description; a clickable one first) in the topmost window
 *                  that shows it (a dialog or sheet before the screen under it)
 *   longpress TEXT long-press that node (own comments and replies are deleted from a long press)
 *   type TEXT      type TEXT into the focused text field (else the first one on the screen)
 *   tap X Y        tap pixel X, Y as a shot shows it, in the topmost window there
 *   smscode PHONE  type the SMS code the server last sent to PHONE (the server prints it too)
 *   elsewhere PHONE sign PHONE in at the server as another device would (its SMS and login
 *                  endpoints), so the app's token is replaced: its next request gets -140003
 *   wait MS        let MS milliseconds pass: the server answers, timers and animations run
 *   swipe DIR      left/right: flick the screen; up/down: drag half the screen slowly
 *   flick DIR      up/down: a quick long stroke, so a full-screen vertical pager turns
 *   intent URI     hand the running activity a VIEW intent with URI, as the system does for a link
 *   restart        end the activity and start the app again, its data kept (the splash resource
 *                  shows only on a later start)
 *   back           press back: the topmost dialog or sheet gets it, else the activity
 *   quit           stop here
 * Touches go to the topmost window, as the system's do. Each toast is printed as it shows
 * ("app toast: TEXT").
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-port-xhdpi")
class AppLauncher {
    private val server = object : ExternalResource() {
        override fun before() {
            StubServer.start(18765)
        }

        override fun after() = StubServer.stop()
    }

    // Effects run on a standard test dispatcher, so a LaunchedEffect resumes on the main thread as on a
    // device, not on the thread that sent to it (the default unconfined one).
    private val rule = createAndroidComposeRule<MainNavActivity>(StandardTestDispatcher())

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(server).around(rule)

    /** The scenario `restart` started; the rule's scenario follows it too, as it follows the newest MainNavActivity. */
    private var restarted: ActivityScenario<MainNavActivity>? = null
    private var toasts = 0

    @Test
    fun run() {
        val outDir = File(System.getProperty("app.out", "target/app-run")).apply { mkdirs() }
        val script = System.getProperty("app.script.file")?.let { File(it).readLines() }
            ?: System.getProperty("app.script", "shot start; tree").split(';')
        // The native runtime looks up its java.nio classes once, on first use; done here, so no image thread does it.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        idle()
        for (raw in script) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            val cmd = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "").trim()
            println("app> $line")
            try {
                when (cmd) {
                    "shot" -> {
                        val f = File(outDir, arg.ifEmpty { "screen" } + ".png")
                        f.outputStream().use { drawScreen().compress(Bitmap.CompressFormat.PNG, 100, it) }
                        println("  saved ${f.absolutePath}")
                    }
                    "tree" -> rule.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach { i ->
                        println(rule.onAllNodes(isRoot())[i].printToString())
                    }
                    "click" -> find(arg).performClick()
                    "longpress" -> find(arg).performTouchInput { longClick() }
                    "type" -> typeText(arg)
                    "tap" -> arg.split(' ').map { it.toFloat() }.let { (x, y) ->
                        // The topmost window under the point takes the tap, at the point within its compose view.
                        val layer = layers().first { it.roots.isNotEmpty() && x >= it.x && x < it.x + it.view.width && y >= it.y && y < it.y + it.view.height }
                        val at = IntArray(2).also { layer.roots[0].view.getLocationInWindow(it) }
                        rootOf(layer).performTouchInput { click(Offset(x - layer.x - at[0], y - layer.y - at[1])) }
                    }
                    "smscode" -> typeText(StubServer.store!!.sms.getValue(arg).code)
                    "elsewhere" -> signInElsewhere(arg)
                    "wait" -> pass(arg.toLong())
                    "swipe", "flick" -> rootOf(layers().first { it.roots.isNotEmpty() }).performTouchInput {
                        // Sideways a full flick (pagers turn). Up and down: a swipe drags half a screen slowly, so a
                        // list doesn't fling; a flick is a quick long stroke, so a vertical pager turns.
                        val quick = cmd == "flick"
                        when (arg) {
                            "left" -> swipeLeft()
                            "right" -> swipeRight()
                            "up" -> if (quick) swipeUp(height * 0.8f, height * 0.2f, 150) else swipeUp(height * 0.75f, height * 0.25f, 1500)
                            else -> if (quick) swipeDown(height * 0.2f, height * 0.8f, 150) else swipeDown(height * 0.25f, height * 0.75f, 1500)
                        }
                    }
                    "back" -> layers().first().view.let { top ->
                        // The system hands back to the topmost window: a dialog or sheet gets the key, the activity its dispatcher.
                        if (top === rule.activity.window.decorView) rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
                        else rule.runOnUiThread {
                            top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                            top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                        }
                    }
                    "intent" -> rule.runOnUiThread {
                        // A link for a running singleTask activity: the system hands it to onNewIntent.
                        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, Intent(Intent.ACTION_VIEW, Uri.parse(arg)))
                    }
                    "restart" -> {
                        // Ends the activity and starts the app again in the same process: files, preferences and the
                        // database are kept. Later commands act on the new activity's windows.
                        (restarted ?: rule.activityRule.scenario).moveToState(Lifecycle.State.DESTROYED)
                        restarted = ActivityScenario.launch(MainNavActivity::class.java)
                    }
                    "quit", "exit" -> break
                    else -> println("  unknown command: $cmd")
                }
            } catch (e: Throwable) {
                println("  failed: ${e.toString().lines().take(3).joinToString(" ")}")
            }
            idle()
            printToasts()
        }
        restarted?.close()
    }

    private fun rootOf(layer: Layer) = rule.onNode(isRoot() and layer.inside, useUnmergedTree = true)

    /** Signs PHONE in at the server as another device would (an SMS code, then the login), through the app's endpoints. */
    private fun signInElsewhere(phone: String) {
        fun call(path: String, body: String? = null): String {
            val c = URL(BuildConfig.BASE_URL + "novel-customer/login/" + path).openConnection() as HttpURLConnection
            c.setRequestProperty("deviceId", "another-device")
            if (body != null) {
                c.requestMethod = "POST"
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/json")
                c.outputStream.use { it.write(body.toByteArray()) }
            }
            return c.inputStream.bufferedReader().readText()
        }
        call("sms.e?businessType=CUS_SMS_CODE_CER&phone=$phone")
        val answer = call("login", """{"phone":"$phone","smsCode":"${StubServer.store!!.sms.getValue(phone).code}"}""")
        println("  server: ${answer.take(120)}")
    }

    /** Prints the toasts shown since the last call. */
    private fun printToasts() {
        val shown = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        while (toasts < shown.size) println("  app toast: " + ReflectionHelpers.getField<String>(Shadow.extract(shown[toasts++]), "text"))
    }

    private fun typeText(text: String) {
        val focused = rule.onAllNodes(isFocused() and hasSetTextAction())
        val field = if (focused.fetchSemanticsNodes().isNotEmpty()) focused[0]
        else rule.onAllNodes(hasSetTextAction())[0]
        field.performTextInput(text)
    }

    /**
     * The first node showing TEXT in the topmost window that has one: exact text, else part of a text, else a content
     * description; of those, one that can be clicked (a dialog's button before its title of the same text).
     */
    private fun find(text: String): SemanticsNodeInteraction {
        val clickable = hasClickAction() or hasAnyAncestor(hasClickAction())
        for (layer in layers()) for (m in listOf(hasText(text), hasText(text, substring = true), hasContentDescription(text, substring = true))) {
            for (nodes in listOf(rule.onAllNodes(m and layer.inside and clickable, true), rule.onAllNodes(m and layer.inside, true))) {
                if (nodes.fetchSemanticsNodes().isNotEmpty()) return nodes[0]
            }
        }
        throw AssertionError("no node shows \"$text\"")
    }

    /** A window on the screen: its view, its place as [drawScreen] draws it, and the compose roots in it. */
    private class Layer(val view: View, val x: Int, val y: Int, val params: WindowManager.LayoutParams?, val roots: List<ViewRootForTest>) {
        val inside = SemanticsMatcher("in window") { it.root in roots }
    }

    /** The app's windows, the topmost first: the activity's and those above it (dialogs, sheets, popups). */
    private fun layers(): List<Layer> {
        val decor = rule.activity.window.decorView
        val global = Class.forName("android.view.WindowManagerGlobal")
        val wmg = global.getMethod("getInstance").invoke(null)
        fun <T> field(name: String): List<T> =
            @Suppress("UNCHECKED_CAST")
            (global.getDeclaredField(name).apply { isAccessible = true }.get(wmg) as List<T>).toList()
        val params = field<WindowManager.LayoutParams>("mParams")
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        val views = field<View>("mViews")
        return views.mapIndexedNotNull { i, v ->
            if (v !== decor && (v.width == 0 || v.height == 0 || views.indexOf(decor) > i)) return@mapIndexedNotNull null
            val p = params.getOrNull(i)
            val g = if (v === decor) Gravity.TOP or Gravity.LEFT else p?.gravity ?: Gravity.CENTER
            val x = when (g and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> 0; Gravity.RIGHT -> decor.width - v.width; else -> (decor.width - v.width) / 2
            }
            val y = when (g and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> 0; Gravity.BOTTOM -> decor.height - v.height; else -> (decor.height - v.height) / 2
            }
            Layer(v, x, y, p, roots(v))
        }.reversed()
    }

    /** Real time for the server's answers on OkHttp's threads, looper and compose time for the UI. */
    private fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100L)
            Thread.sleep(step)
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            rule.mainClock.advanceTimeBy(step)
            printToasts()
            left -= step
        }
    }

    private fun idle() {
        runCatching { rule.waitForIdle() }.onFailure { println("  (not idle: ${it.javaClass.simpleName})"); if (it !is androidx.test.espresso.AppNotIdleException) println(it.stackTraceToString().lines().filter { l -> "syverio" in l || "Exception" in l || "Error" in l }.take(12).joinToString("\n")) }
    }

    /** Draws the activity's window and every window above it (dialogs) into one bitmap. */
    private fun drawScreen(): Bitmap {
        val decor = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (layer in layers().reversed()) {
            val p = layer.params
            if (layer.view !== decor && p != null && p.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((p.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // A window through PixelCopy, which Robolectric renders with the hardware renderer as a device does (on a
            // software canvas the haze blur of the video cards takes RenderScript, which fails here); a popup is drawn.
            val window = runCatching { layer.view.javaClass.getDeclaredField("mWindow").apply { isAccessible = true }.get(layer.view) as Window }
            val shot = Bitmap.createBitmap(layer.view.width, layer.view.height, Bitmap.Config.ARGB_8888)
            window.onSuccess { PixelCopy.request(it, shot, {}, Handler(Looper.getMainLooper())) }.onFailure { layer.view.draw(Canvas(shot)) }
            canvas.drawBitmap(shot, layer.x.toFloat(), layer.y.toFloat(), null)
        }
        return bitmap
    }
}
