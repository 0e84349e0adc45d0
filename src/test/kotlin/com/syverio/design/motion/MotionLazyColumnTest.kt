/*
 * Drives a MotionLazyColumn inside a MotionProgressEnvironment with synthetic drags and reads the
 * header progress from the manager captured during composition. showList composes the list and
 * stores that manager, and dragUp moves a pointer that must already be down, so each test presses
 * first. The first test relates progress to the scroll offset on a density-2 screen. The second
 * checks that progress stays at 1 once the scroll moves past the first item.
 */
package com.syverio.design.motion

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A list under a collapsing header: the header's progress follows the list's scroll. */
@RunWith(RobolectricTestRunner::class)
class MotionLazyColumnTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Created outside composition so the tests can read the scroll position directly after each
     * drag.
     */
    private val listState = LazyListState()
    /**
     * Assigned inside composition by showList, so reading it before showList has run throws.
     */
    private lateinit var manager: MotionProgressManager

    private fun showList(mode: ScrollTriggerMode, itemHeight: Dp) {
        rule.setContent {
            MotionProgressEnvironment {
                manager = requireMotionManager()
                MotionLazyColumn(Modifier.fillMaxSize().testTag("list"), listState, mode) {
                    items(20) { Box(Modifier.fillMaxWidth().height(itemHeight)) }
                }
            }
        }
    }

    private fun dragUp(px: Float) {
        // A negative y moves the content up, and the pointer is never lifted here, so the list
        // only moves as far as the drag.
        rule.onNodeWithTag("list").performTouchInput { moveBy(Offset(0f, -px)) }
        rule.waitForIdle()
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun headerCollapsesOverItsHeightDifferenceInDpOnADenseScreen() {
        // 1000dp items keep the 250px drag inside the first item, so the offset read below is the
        // whole scroll.
        showList(ScrollTriggerMode.FIRST_ITEM_ONLY, 1000.dp)
        rule.onNodeWithTag("list").performTouchInput { down(center) }
        dragUp(250f)

        // 280dp - 80dp = 200dp = 400px at density 2.
        val offset = listState.firstVisibleItemScrollOffset
        // The expected progress is the offset over the 400px range; for example, an offset of
        // 250px expects 0.625, within 0.01.
        assertEquals(offset / 400f, manager.progress, 0.01f)
    }

    @Test
    fun scrollingIntoTheSecondItemKeepsTheHeaderCollapsed() {
        // At the default density the 200dp header range is 200px, so the first 250px drag already
        // saturates progress, and the next 100px carries the list past item 0's 300px.
        showList(ScrollTriggerMode.ANY_EXPAND, 300.dp)
        rule.onNodeWithTag("list").performTouchInput { down(center) }
        dragUp(250f)
        assertEquals(1f, manager.progress)

        dragUp(100f)
        assertEquals(1, listState.firstVisibleItemIndex)
        assertEquals(1f, manager.progress)
    }
}
