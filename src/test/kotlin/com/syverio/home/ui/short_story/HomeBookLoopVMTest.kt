/*
 * Checks how HomeBookLoopVM pages the /app/feed endpoint through a FakeServer whose answer depends
 * on the page asked for. The view model loads its first page without being asked, and each
 * OnLoadNextPage sent through next() asks for one more. The tests read the request bodies in order
 * from server.requests. A short page ends a round, after which loading starts again at page 1 with
 * an empty lastBookId. A short first page stops all further loading, and a failed first page stays
 * Failed until a Refresh.
 */
package com.syverio.home.ui.short_story

import com.syverio.data.api.BookApiService
import com.syverio.data.repo.BookRepository
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.ok
import com.syverio.home.ui.short_story.book.loop.HomeBookLoopContract
import com.syverio.home.ui.short_story.book.loop.HomeBookLoopVM
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

/** The short-story feed under the Home channel: endless pages that start over after a short page. */
@RunWith(RobolectricTestRunner::class)
class HomeBookLoopVMTest {

    /**
     * A JSON array of n books with bookIds from b<from> on; books(3, 10) gives b10 to b12.
     */
    private fun books(n: Int, from: Int) =
        (from until from + n).joinToString(",", "[", "]") { """{"bookId":"b$it","title":"书$it"}""" }

    /**
     * Blocks only until sendUiIntent returns, so each test awaits the result afterwards.
     */
    private fun HomeBookLoopVM.next() = runBlocking { sendUiIntent { HomeBookLoopContract.UiIntent.OnLoadNextPage } }

    @Test
    fun aShortPageEndsTheRoundAndTheNextLoadStartsAgainWithoutACursor() {
        // Page 1 gets 10 books and any other page gets 3.
        val server = FakeServer(mapOf("/app/feed" to { body ->
            if (body.contains("\"current\":1")) ok("""{"items":${books(10, 0)}}""") else ok("""{"items":${books(3, 10)}}""")
        }))
        val vm = HomeBookLoopVM("feed", BookRepository(server.service<BookApiService>()))
        awaitUntil("first page") { vm.uiStateFlow.value.data.size == 10 }
        // Only the first request carries isNewIn 1.
        assertTrue(server.requests[0].second.contains("\"isNewIn\":1"))
        vm.next()
        awaitUntil("second page") { vm.uiStateFlow.value.data.size == 13 }
        val second = server.requests[1].second
        // Page 2 passes b9, the last book of page 1, as its cursor.
        assertTrue(second.contains("\"current\":2") && second.contains("\"lastBookId\":\"b9\""))
        assertFalse(second.contains("isNewIn"))
        // The page of 3 sets endReached.
        assertTrue(vm.uiStateFlow.value.endReached)
        vm.next()
        // 10 + 3 + 10 = 23: the new round appends page 1 again rather than replacing the list.
        awaitUntil("next round") { vm.uiStateFlow.value.data.size == 23 }
        val third = server.requests[2].second
        // The new round asks for page 1 with an empty lastBookId.
        assertTrue(third.contains("\"current\":1") && third.contains("\"lastBookId\":\"\""))
    }

    @Test
    fun aShortFirstPageIsShownOnceAndNotRepeated() {
        val server = FakeServer(mapOf("/app/feed" to { _ -> ok("""{"items":${books(4, 0)}}""") }))
        val vm = HomeBookLoopVM("feed", BookRepository(server.service<BookApiService>()))
        awaitUntil("page") { vm.uiStateFlow.value.data.size == 4 }
        // A first page of 4 sets onlyOnePage.
        assertTrue(vm.uiStateFlow.value.onlyOnePage)
        vm.next()
        // The sleep gives any load the intent might start time to reach the server before the
        // counts are read.
        Thread.sleep(200)
        awaitUntil("idle") { true }
        // Only the initial request was ever made, and the list still holds its 4 books.
        assertEquals(1, server.requests.size)
        assertEquals(4, vm.uiStateFlow.value.data.size)
    }

    @Test
    fun aFailedFirstPageShowsTheFailedStateAndARefreshLoadsIt() {
        val failed = AtomicBoolean(false)
        // The first call gets a code-500 body and every later call gets 10 books.
        val server = FakeServer(mapOf("/app/feed" to { _ ->
            if (!failed.getAndSet(true)) """{"code":500,"message":"busy","data":null}""" else ok("""{"items":${books(10, 0)}}""")
        }))
        val vm = HomeBookLoopVM("feed", BookRepository(server.service<BookApiService>()))
        awaitUntil("failed first page") { vm.uiStateFlow.value.pageLoadState == PageLoadState.Failed }
        // Refresh after Failed asks again and fills the list.
        runBlocking { vm.sendUiIntent { HomeBookLoopContract.UiIntent.Refresh } }
        awaitUntil("page after retry") { vm.uiStateFlow.value.data.size == 10 }
    }
}
