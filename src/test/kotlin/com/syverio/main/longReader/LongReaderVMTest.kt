package com.syverio.main.longReader

import androidx.test.core.app.ApplicationProvider
import com.syverio.main.longReader.LongReaderContract.UiEffect
import com.syverio.main.longReader.LongReaderContract.UiIntent
import com.syverio.main.reader.long_.LongReaderScreenNavArgs
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.BookChaptersPagingReq
import com.syverio.network.apiresult.ApiResult
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/**
 * The long reader over book 1010 (four free chapters): the first chapter's text, the next and previous
 * chapters loaded at either end, the jump between them, and the reading progress kept and recorded; a
 * failed load of the chapter before is asked for again; a book with no first chapter ends on the retry view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class LongReaderVMTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())
    private lateinit var vm: LongReaderVM

    @Before fun setUp() {
        app.signInAsGuest()
        vm = LongReaderVM(app.localUserData, app.book, app.localBook)
        scope.launch { vm.uiEffectFlow.collect { effects += it } }
    }

    @After fun tearDown() {
        scope.cancel()
        StubServer.stop()
    }

    private fun send(intent: UiIntent) = runBlocking { vm.sendUiIntent { intent } }
    private val state get() = vm.currentUiState

    /** A chapter as the book detail's chapter list hands it to the reader. */
    private fun listedChapter(number: Int): BookChaptersResp = runBlocking {
        val page = app.book.getBookChapters(BookChaptersPagingReq(current = 1, size = 100, bookId = "1010"))
        (page as ApiResult.Success).data.data!!.records!![number - 1]
    }

    @Test
    fun opensAtTheFirstChapterThenLoadsAndJumpsToTheNext() {
        vm.initData(LongReaderScreenNavArgs(bookId = "1010"))
        awaitUntil { state.loadState == PageLoadState.Success }
        val first = state.data.single()
        assertEquals("101001", first.id)
        assertTrue(first.longChapterContentString.startsWith("第1章"))

        // The list reports its last chapter, then asks for the one after it.
        send(UiIntent.OnCurrentChapterChange(isStart = false, chapter = first))
        send(UiIntent.PreloadChapter(JumpChapterType.NEXT))
        awaitUntil { state.data.size == 2 && state.endLoadState == PageLoadState.Success }
        assertEquals("101002", state.data[1].id)
        assertTrue(state.data[1].longChapterContentString.startsWith("第2章"))
        assertFalse("chapter 2 of 4 is not the end", state.noMoreEnd)

        send(UiIntent.PreviousOrNextChapter(JumpChapterType.NEXT))
        awaitUntil { UiEffect.JumpChapter("101002") in effects }
        // Nothing stands before the first chapter in the list: no jump, the reader stays usable.
        send(UiIntent.PreviousOrNextChapter(JumpChapterType.UPPER))
        Thread.sleep(300)
        awaitUntil { state.loadState == PageLoadState.Success }
        assertEquals(listOf<UiEffect>(UiEffect.JumpChapter("101002")), effects.toList())
    }

    @Test
    fun aBookWhoseDetailListsNoChapterEndsOnTheRetryView() {
        // Book 1001 is a short book: its detail holds no volume with chapters.
        vm.initData(LongReaderScreenNavArgs(bookId = "1001"))
        awaitUntil { state.loadState == PageLoadState.Failed }
        assertTrue(state.data.isEmpty())
    }

    @Test
    fun openedAtAChapterLoadsTheOneBeforeItAndRecordsWhereTheTopChapterIs() {
        vm.initData(LongReaderScreenNavArgs(bookId = "1010", bookChaptersResp = listedChapter(2)))
        awaitUntil { state.loadState == PageLoadState.Success }
        assertEquals(listOf("101002"), state.data.map { it.id })

        send(UiIntent.PreloadChapter(JumpChapterType.UPPER))
        awaitUntil { state.data.size == 2 && state.startLoadState == PageLoadState.Success }
        assertEquals("101001", state.data[0].id)
        assertTrue(state.data[0].longChapterContentString.startsWith("第1章"))
        assertTrue("chapter 1 is the start of the book", state.noMoreStart)

        send(UiIntent.ChangeReadingProgress(0.4f))
        send(UiIntent.OnCurrentChapterChange(isStart = true, chapter = state.data[0]))
        awaitUntil { state.startChapterId == "101001" }
        assertEquals(1, state.chapterNumber)
        assertEquals(0.4f, state.readingProgress)
        val userId = runBlocking { app.localProfile.getCurrentUserId() }
        awaitUntil { StubServer.store!!.readings["$userId|1010"]?.chapterId == "101001" }
    }

    @Test
    fun aFailedLoadOfThePreviousChapterIsAskedForAgain() {
        vm.initData(LongReaderScreenNavArgs(bookId = "1010", bookChaptersResp = listedChapter(2)))
        awaitUntil { state.loadState == PageLoadState.Success }

        // The server is gone while the chapter before is asked for.
        StubServer.stop()
        send(UiIntent.PreloadChapter(JumpChapterType.UPPER))
        awaitUntil { state.startLoadState == PageLoadState.Failed }
        assertEquals(listOf("101002"), state.data.map { it.id })

        StubServer.start(app.port)
        app.signInAsGuest()
        send(UiIntent.PreloadChapter(JumpChapterType.UPPER))
        awaitUntil { state.data.size == 2 && state.startLoadState == PageLoadState.Success }
        assertEquals("101001", state.data[0].id)
    }
}
