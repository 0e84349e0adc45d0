package com.syverio.book_store.classification.result

import com.syverio.book_store.Presented
import com.syverio.book_store.StubBackend
import com.syverio.book_store.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A second-level category's books, paged by tag and audience, and liking one of them. */
@RunWith(RobolectricTestRunner::class)
class ClassificationResultVMTest {
    private val backend = StubBackend()

    @After
    fun down() = backend.stop()

    @Test
    fun booksOfTheTagAndAudienceThenALikeMarksTheBookUntilRefresh() {
        val vm = ClassificationResultVM(backend.bookRepository)
        val books = Presented(vm.getClassificationResultPagingFlow("GIRL", "t_city"))
        waitUntil(what = "result page") { books.items.isNotEmpty() }
        // t_city books for female readers only: 1001 and 1007.
        assertEquals(setOf("1001", "1007"), books.items.map { it.bookId }.toSet())

        val scope = CoroutineScope(Dispatchers.IO)
        vm.sendUiIntent(scope) { ClassificationContract.UiIntent.LikeBook("1001", false) }
        waitUntil(what = "like") { vm.uiStateFlow.value.likeBookChangeList == setOf("1001") }
        // A book not liked before is sent as a like, so the server now holds it.
        assertEquals(1, backend.call("novel-customer/book/bookDetail/1001").asJsonObject["data"].asJsonObject["isLike"].asInt)

        vm.sendUiIntent(scope) { ClassificationContract.UiIntent.Refresh }
        waitUntil(what = "refresh") { vm.uiStateFlow.value.likeBookChangeList.isEmpty() }
        books.close()
    }
}
