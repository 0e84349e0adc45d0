/*
 * Drives SpecialColumnDetailVM against a StubBackend. The paging flow for column 1 is collected
 * through Presented, and the test waits until three books have arrived before it checks their ids
 * and order.
 */
package com.syverio.book_store.special_column.detail

import com.syverio.book_store.Presented
import com.syverio.book_store.StubBackend
import com.syverio.book_store.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A special column's books, paged from the column's detail. */
@RunWith(RobolectricTestRunner::class)
class SpecialColumnDetailVMTest {
    private val backend = StubBackend()

    @After
    fun down() = backend.stop()

    @Test
    fun columnDetailListsTheColumnsBooks() {
        val vm = SpecialColumnDetailVM(backend.bookRepository)
        val books = Presented(vm.getSpecialColumnDetailPagingFlow(1L))
        // Paging loads asynchronously, so the test waits on the item count instead of reading the
        // list at once.
        waitUntil(what = "column books") { books.items.size == 3 }
        assertEquals(listOf("1001", "1003", "1008"), books.items.map { it.bookId })
        books.close()
    }
}
