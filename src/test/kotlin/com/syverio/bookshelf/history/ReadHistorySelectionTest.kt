/*
 * Exercises ReadHistoryVM's selection intents with two hand-made readings and a null placeholder,
 * so the selection steps do not depend on any history loaded from the backend. Each intent is sent
 * on an IO scope and handled asynchronously, so every step waits on uiStateFlow before asserting.
 * The steps must run in this order because each starts from the selection the previous one left.
 */
package com.syverio.bookshelf.history

import com.syverio.book_store.StubBackend
import com.syverio.book_store.waitUntil
import com.syverio.model.book.UserReading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Selection rules of the history's management mode: paging placeholders never count, select-all
 * toggles, and the all-selected flag follows single taps.
 */
@RunWith(RobolectricTestRunner::class)
class ReadHistorySelectionTest {
    private val backend = StubBackend()

    @After
    fun down() = backend.stop()

    @Test
    fun selectAllTogglesAndSingleTapsKeepTheFlagInStep() {
        val vm = ReadHistoryVM(backend.bookRepository, backend.localProfile, backend.localBooks, backend.storage)
        val scope = CoroutineScope(Dispatchers.IO)
        val a = UserReading(id = "r1", bookId = "1001")
        val b = UserReading(id = "r2", bookId = "1003")
        // The paged snapshot may hold placeholders (null), which are never selected.
        val snapshot: Set<UserReading?> = setOf(a, b, null)

        // With nothing selected, select-all takes every non-null element of the snapshot: {a, b,
        // null} gives {a, b}.
        vm.sendUiIntent(scope) { ReadHistoryContract.UiIntent.OnAllSelected(snapshot) }
        waitUntil(what = "all") { vm.uiStateFlow.value.isSelectedAll }
        assertEquals(setOf(a, b), vm.uiStateFlow.value.selectedItems)

        // Tapping a selected item removes it; with one of the two items left, the all-selected
        // flag goes false.
        vm.sendUiIntent(scope) { ReadHistoryContract.UiIntent.OnItemSelected(snapshot, a) }
        waitUntil(what = "one off") { vm.uiStateFlow.value.selectedItems == setOf(b) }
        assertFalse(vm.uiStateFlow.value.isSelectedAll)

        // Tapping a again restores both items, and the flag turns true without any select-all
        // because the selection now matches the snapshot's two non-null items.
        vm.sendUiIntent(scope) { ReadHistoryContract.UiIntent.OnItemSelected(snapshot, a) }
        waitUntil(what = "back to all") { vm.uiStateFlow.value.selectedItems == setOf(a, b) }
        assertTrue(vm.uiStateFlow.value.isSelectedAll)

        // Select-all while everything is already selected clears the selection instead of
        // selecting again.
        vm.sendUiIntent(scope) { ReadHistoryContract.UiIntent.OnAllSelected(snapshot) }
        waitUntil(what = "cleared") { vm.uiStateFlow.value.selectedItems.isEmpty() }
        assertFalse(vm.uiStateFlow.value.isSelectedAll)
    }
}
