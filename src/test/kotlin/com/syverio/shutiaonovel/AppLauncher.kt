package com.syverio.shutiaonovel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import com.syverio.main.MainNavActivity
import com.syverio.stubserver.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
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
 *                  then a content description)
 *   type TEXT      type TEXT into the focused text field (else the first one on the screen)
 *   smscode PHONE  type the SMS code the server last sent to PHONE (the server prints it too)
 *   wait MS        let MS milliseconds pass: the server answers, timers and animations run
 *   swipe DIR      left/right: flick the screen; up/down: drag half the screen
 *   back           press back
 *   quit           stop here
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
                    "type" -> typeText(arg)
                    "tap" -> arg.split(' ').map { it.toFloat() }.let { (x, y) ->
                        rule.onAllNodes(isRoot())[0].performTouchInput { click(androidx.compose.ui.geometry.Offset(x, y)) }
                    }
                    "smscode" -> typeText(StubServer.store!!.sms.getValue(arg).code)
                    "wait" -> pass(arg.toLong())
                    "swipe" -> rule.onAllNodes(isRoot())[0].performTouchInput {
                        // Sideways a full flick (pagers turn); up and down half a screen, slowly, so a list doesn't fling.
                        when (arg) {
                            "left" -> swipeLeft()
                            "right" -> swipeRight()
                            "up" -> swipeUp(height * 0.75f, height * 0.25f, 1500)
                            else -> swipeDown(height * 0.25f, height * 0.75f, 1500)
                        }
                    }
                    "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
                    "quit", "exit" -> return
                    else -> println("  unknown command: $cmd")
                }
            } catch (e: Throwable) {
                println("  failed: ${e.toString().lines().take(3).joinToString(" ")}")
            }
            idle()
        }
    }

    private fun typeText(text: String) {
        val focused = rule.onAllNodes(isFocused() and hasSetTextAction())
        val field = if (focused.fetchSemanticsNodes().isNotEmpty()) focused[0]
        else rule.onAllNodes(hasSetTextAction())[0]
        field.performTextInput(text)
    }

    private fun find(text: String): SemanticsNodeInteraction {
        for (nodes in listOf(
            rule.onAllNodesWithText(text, useUnmergedTree = true),
            rule.onAllNodesWithText(text, substring = true, useUnmergedTree = true),
            rule.onAllNodesWithContentDescription(text, substring = true, useUnmergedTree = true),
        )) {
            if (nodes.fetchSemanticsNodes().isNotEmpty()) return nodes[0]
        }
        throw AssertionError("no node shows \"$text\"")
    }

    /** Real time for the server's answers on OkHttp's threads, looper and compose time for the UI. */
    private fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100L)
            Thread.sleep(step)
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            rule.mainClock.advanceTimeBy(step)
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
        decor.draw(canvas)
        val global = Class.forName("android.view.WindowManagerGlobal")
        val wmg = global.getMethod("getInstance").invoke(null)
        fun <T> field(name: String): List<T> =
            @Suppress("UNCHECKED_CAST")
            (global.getDeclaredField(name).apply { isAccessible = true }.get(wmg) as List<T>).toList()
        val views = field<View>("mViews")
        val params = field<WindowManager.LayoutParams>("mParams")
        views.forEachIndexed { i, v ->
            if (v === decor || v.width == 0 || v.height == 0) return@forEachIndexed
            val p = params.getOrNull(i)
            if (p != null && p.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((p.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val g = p?.gravity ?: Gravity.CENTER
            val x = when (g and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> 0; Gravity.RIGHT -> bitmap.width - v.width; else -> (bitmap.width - v.width) / 2
            }
            val y = when (g and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> 0; Gravity.BOTTOM -> bitmap.height - v.height; else -> (bitmap.height - v.height) / 2
            }
            canvas.save()
            canvas.translate(x.toFloat(), y.toFloat())
            v.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }
}
