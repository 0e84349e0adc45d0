/*
 * Loads book 1010 through BookDetailVM from StubServer and checks its title and that it starts off
 * the shelf. It then feeds the view model's chapter paging flow into a headless paging presenter
 * to read the loaded chapters. Finally it sends AddToBookshelf and confirms the change both in the
 * UI state and with a fresh detail request to the server.
 */
package com.syverio.main.bookdetail

import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.network.apiresult.ApiResult
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Book detail: the long book's detail and its chapter list load, and "add to shelf" puts it on the server's shelf. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class BookDetailVMTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)

    @After fun tearDown() {
        scope.cancel()
        StubServer.stop()
    }

    @Test
    fun detailAndChaptersLoadAndTheBookGoesOnTheShelf() {
        app.signInAsGuest()
        val vm = BookDetailVM(app.book, app.localBook)
        // fetchData starts the load; the test polls for Success instead of waiting on a result.
        vm.fetchData("1010")
        awaitUntil { vm.currentUiState.loadState == PageLoadState.Success }
        assertEquals("Apprentice of Ink", vm.currentUiState.bookDetail?.title)
        assertFalse(vm.currentUiState.isInBookshelf)

        // The presenter ignores its events because only snapshot() is read; no list UI is
        // involved.
        val chapters = object : PagingDataPresenter<BookChaptersResp>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<BookChaptersResp>) = Unit
        }
        // collectLatest drops an earlier PagingData as soon as a newer one arrives, so the
        // snapshot follows the latest generation.
        scope.launch { vm.bookChaptersPagingFlow.collectLatest { chapters.collectFrom(it) } }
        awaitUntil { chapters.snapshot().items.size == 4 }
        // Four chapters of the seeded book, in order.
        assertEquals(listOf("101001", "101002", "101003", "101004"), chapters.snapshot().items.map { it.id })

        runBlocking { vm.sendUiIntent { BookDetailContract.UiIntent.AddToBookshelf } }
        awaitUntil { vm.currentUiState.isInBookshelf }
        // The detail is fetched again from the repository, so the check covers the server's shelf
        // and not only the view model's flag.
        val onServer = runBlocking { app.book.getBookDetail("1010") } as ApiResult.Success
        assertEquals(1, onServer.data.data?.isShelf)
    }
}
