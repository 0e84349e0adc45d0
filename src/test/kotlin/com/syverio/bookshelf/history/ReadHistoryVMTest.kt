/*
 * Seeds two readings through the stub backend's record endpoint. It then follows ReadHistoryVM
 * from the paged list, through an add-to-shelf intent, to a delete in management mode. Each result
 * is checked both in the view model's state and by calling the backend directly. Effects collects
 * uiEffectFlow and Presented collects the paging flow, and both are closed at the end so their
 * collection stops.
 */
package com.syverio.bookshelf.history

import com.syverio.book_store.Effects
import com.syverio.book_store.Presented
import com.syverio.book_store.StubBackend
import com.syverio.book_store.waitUntil
import com.syverio.common.util.dateToRelativeDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The read-history tab: the guest's readings, adding one to the shelf, and deleting a selected one. */
@RunWith(RobolectricTestRunner::class)
class ReadHistoryVMTest {
    private val backend = StubBackend()

    @After
    fun down() = backend.stop()

    @Test
    fun historyListsReadingsAddsToShelfAndDeletesTheSelected() {
        // The readings are recorded in this order, so 1003 is the newer one and comes first in the
        // list.
        backend.call("novel-customer/userReading/record", """{"bookId":"1001"}""")
        backend.call("novel-customer/userReading/record", """{"bookId":"1003"}""")

        val vm = ReadHistoryVM(backend.bookRepository, backend.localProfile, backend.localBooks, backend.storage)
        val effects = Effects(vm.uiEffectFlow)
        val history = Presented(vm.userReadingPagingFlow)
        waitUntil(what = "history") { history.items.size == 2 }
        // The latest reading first.
        assertEquals(listOf("1003", "1001"), history.items.map { it.bookId })
        // Read just now: both fall in the 今天 group.
        assertEquals(listOf(0, 0), history.items.map { it.updatedAt?.dateToRelativeDate() })

        val scope = CoroutineScope(Dispatchers.IO)
        // The shelf call is checked twice: the id appears in addToBookshelfItems, and the
        // backend's shelf search returns exactly that book.
        vm.sendUiIntent(scope) { ReadHistoryContract.UiIntent.AddToBookshelf("1001") }
        waitUntil(what = "shelved") { "1001" in vm.uiStateFlow.value.addToBookshelfItems }
        val shelf = backend.call("novel-customer/bookSelf/searchBookShelf").asJsonObject["data"].asJsonArray
        assertEquals(listOf("1001"), shelf.map { it.asJsonObject["bookId"].asString })

        vm.sendUiIntent(scope) { ReadHistoryContract.UiIntent.OnChangeManagementMode(true) }
        // Management mode is switched on before the tap. history.items[0] is the 1003 reading, so
        // deleting it leaves only 1001.
        vm.sendUiIntent(scope) { ReadHistoryContract.UiIntent.OnItemSelected(history.items.toSet(), history.items[0]) }
        waitUntil(what = "selected") { vm.uiStateFlow.value.selectedItems.size == 1 }
        vm.sendUiIntent(scope) { ReadHistoryContract.UiIntent.RemoveReadHistory }
        // The delete is awaited through the OnDeleteHistory effect; by that point management mode
        // is already off again.
        waitUntil(what = "deleted") { effects.seen.contains(ReadHistoryContract.Effect.OnDeleteHistory) }
        assertEquals(false, vm.uiStateFlow.value.isManagementMode)
        val left = backend.call("novel-customer/userReading/page?current=1&size=10").asJsonObject["data"].asJsonObject["records"].asJsonArray
        assertEquals(listOf("1001"), left.map { it.asJsonObject["bookId"].asString })
        history.close()
        effects.close()
    }
}
