/*
 * Composes ObserveCurrentSection and ObserveCurrentGridSection with a section selector built from
 * a state-backed item list, and records each section they report. Each test swaps the items under
 * an unchanged scroll state and expects the reported section to follow, from A to B.
 */
package com.syverio.designsys.indexbar

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The index bar's current-section observers for lists and grids. */
@RunWith(RobolectricTestRunner::class)
class IndexedExtensionsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Backed by Compose state, so assigning a new list recomposes the content and gives
     * rememberSectionSelector the new items.
     */
    private var items by mutableStateOf(listOf("Apple", "Avocado"))
    private val sections = mutableListOf<String>()

    @Test
    fun listSectionFollowsNewItemsUnderTheSameListState() {
        val listState = LazyListState()
        rule.setContent {
            // No list is composed with this state, so its first visible index stays 0 and only the
            // items change.
            ObserveCurrentSection(listState, rememberSectionSelector(items) { it.take(1) }) { sections += it }
        }
        rule.waitForIdle()
        items = listOf("Banana", "Cherry")
        rule.waitForIdle()

        // Exactly two reports: A for Apple, then B for Banana after the items change.
        assertEquals(listOf("A", "B"), sections)
    }

    @Test
    fun gridSectionFollowsNewItemsUnderTheSameGridState() {
        val gridState = LazyGridState()
        rule.setContent {
            // The grid variant gets the same selector and must follow the same change.
            ObserveCurrentGridSection(gridState, rememberSectionSelector(items) { it.take(1) }) { sections += it }
        }
        rule.waitForIdle()
        items = listOf("Banana", "Cherry")
        rule.waitForIdle()

        assertEquals(listOf("A", "B"), sections)
    }
}
