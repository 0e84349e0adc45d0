/*
 * Drives AppPullRefreshLoadList with touch input over plain LazyColumns and counts onLoadMore
 * calls. showList also captures the load-more offset that the container passes to its content, so
 * a test can see whether anything is left pulled. The tests cover a swipe that only scrolls a long
 * list and a short pull at the end that springs back. They also cover a pull after a recomposition
 * that swaps in a new state and callback, which must reach only the new ones.
 */
package com.syverio.design.pullrefresh

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pull-to-refresh, pull-up-to-load list container. */
@RunWith(RobolectricTestRunner::class)
class AppPullRefreshLoadListTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val listState = LazyListState()
    /**
     * Counts onLoadMore calls; a gesture that should only scroll or spring back must leave this at
     * zero.
     */
    private var loads = 0
    /**
     * Rewritten on each composition of the content lambda, so after idling it holds the latest
     * offset.
     */
    private var footerOffset = 0.dp

    private fun showList(itemCount: Int) {
        rule.setContent {
            AppPullRefreshLoadList(onLoadMore = { loads++ }) { _, loadMoreOffset ->
                footerOffset = loadMoreOffset
                LazyColumn(Modifier.fillMaxSize().testTag("list"), listState) {
                    items(itemCount) { Box(Modifier.fillMaxWidth().height(100.dp)) }
                }
            }
        }
    }

    @Test
    fun swipingUpMidListScrollsTheListAndLoadsNothing() {
        // Fifty 100dp items are far taller than the screen, so the swipe stays mid-list.
        showList(50)
        rule.onNodeWithTag("list").performTouchInput { swipeUp() }
        rule.waitForIdle()

        assertTrue(listState.firstVisibleItemIndex > 0)
        assertEquals(0, loads)
    }

    @Test
    fun aShortPullUpAtTheEndSpringsBackWithoutLoading() {
        // Two 100dp items do not fill the screen, so the list is already at its end and any upward
        // drag becomes a pull.
        showList(2)
        rule.onNodeWithTag("list").performTouchInput {
            down(center)
            // A 60px pull followed by release is too short to load, so the offset must return to
            // 0.dp.
            moveBy(Offset(0f, -60f))
            up()
        }
        rule.waitForIdle()

        assertEquals(0, loads)
        assertEquals(0.dp, footerOffset)
    }

    @Test
    fun aPullUpAfterARecompositionLoadsWithTheNewStateAndCallback() {
        // Changing page after the first composition hands the container a second state object and
        // a callback that captures page 2.
        var page by mutableStateOf(1)
        // Two separate state objects let the test tell which one the container used for the load.
        val states = listOf(AppPullRefreshLoadListStateImpl(), AppPullRefreshLoadListStateImpl())
        val loadedPages = mutableListOf<Int>()
        var footerState: RefreshState? = null
        rule.setContent {
            val current = page
            AppPullRefreshLoadList(
                state = states[current - 1],
                onLoadMore = { loadedPages += current },
                footerIndicator = { footerState = it.currentState }
            ) { _, _ ->
                LazyColumn(Modifier.fillMaxSize().testTag("list")) {
                    items(2) { Box(Modifier.fillMaxWidth().height(100.dp)) }
                }
            }
        }
        // Changed outside composition; waitForIdle lets the page-2 recomposition finish before the
        // pull starts.
        page = 2
        rule.waitForIdle()
        rule.onNodeWithTag("list").performTouchInput {
            down(center)
            // A 400px pull on the short list is long enough to start loading.
            moveBy(Offset(0f, -400f))
            up()
        }
        rule.waitForIdle()

        // Only the new callback ran, and it ran once; the second state and the footer both show
        // LOADING.
        assertEquals(listOf(2), loadedPages)
        assertEquals(RefreshState.LOADING, states[1].refreshState)
        assertEquals(RefreshState.LOADING, footerState)
    }
}
