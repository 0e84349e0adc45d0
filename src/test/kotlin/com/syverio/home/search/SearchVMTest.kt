/*
 * Drives the search view model through a fake server, with a real MMKV-backed storage repository
 * so the search history can be read back from storage. Each test sends OnValueChange with the
 * query and then OnSearch with a tab index: 2 for books, 1 for dramas (video collections) and 0
 * for pictures (image collections). Results reach uiStateFlow asynchronously, so every check waits
 * with awaitUntil before asserting. Paging is judged by page size: a full page of ten leaves the
 * end flag off, a shorter page sets it, and a failed page is requested again by a retry or by the
 * next load.
 */
package com.syverio.home.search

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.syverio.data.api.BookApiService
import com.syverio.data.api.PostApiService
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.PostRepository
import com.syverio.datastore.AppStorageManager
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.failingOnceAfterPageOne
import com.syverio.home.ok
import com.syverio.home.pagesAsked
import com.syverio.home.search.SearchContract.UiIntent
import com.syverio.model.commontypes.PageLoadState
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** Search on the home tab: history, the three result tabs with their paging end, and the password code. */
@RunWith(RobolectricTestRunner::class)
class SearchVMTest {

    /**
     * Recreated in setUp for every test; the history tests read it directly to check what was
     * persisted.
     */
    private lateinit var storage: LocalStorageRepository

    @Before
    fun setUp() {
        // Initializes MMKV with the test application context before the storage repository below
        // is built.
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        storage = LocalStorageRepository(AppStorageManager(Gson()))
    }

    /**
     * Builds n book records with ids starting at b<from>; books(3, 10) gives b10, b11 and b12,
     * which continue the ids of a ten-book first page.
     */
    private fun books(n: Int, from: Int = 0) =
        (from until from + n).joinToString(",", "[", "]") { """{"bookId":"b$it","title":"书$it"}""" }

    /**
     * One fake server backs both the book and the post repository, so each test maps only the
     * paths it expects to be called.
     */
    private fun vm(server: FakeServer) =
        SearchVM(BookRepository(server.service<BookApiService>()), storage, PostRepository(server.service<PostApiService>()))

    /**
     * Blocks only until sendUiIntent returns; the state change may land later, which is why each
     * send is followed by an awaitUntil.
     */
    private fun SearchVM.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    @Test
    fun searchingKeepsTheHistoryAndFillsTheBookTabUntilAShortPage() {
        // The handler tells pages apart by the current field in the request body: 10 records for
        // page 1 and 3 for any other page.
        val server = FakeServer(mapOf("/app/search" to { body ->
            // Page 1 is full, page 2 is short.
            if (body.contains("\"current\":1")) ok("""{"recBookResp":{"records":${books(10)}}}""")
            else ok("""{"recBookResp":{"records":${books(3, 10)}}}""")
        }))
        val vm = vm(server)
        vm.send(UiIntent.OnValueChange("剑"))
        vm.send(UiIntent.OnSearch(2))
        awaitUntil("first page") { vm.uiStateFlow.value.searchBooksData.size == 10 }
        with(vm.uiStateFlow.value) {
            assertEquals(listOf("剑"), searchHistory)
            assertTrue(queryState)
            assertFalse(showSearchHistory)
            assertTrue(isSearchBook)
            // Ten results fill a page, so the book tab may still load more.
            assertFalse(bookEndReached)
        }
        vm.send(UiIntent.LoadNextBook)
        // 10 from the full page plus 3 from the short page gives 13, and the short page sets
        // bookEndReached.
        awaitUntil("second page") { vm.uiStateFlow.value.searchBooksData.size == 13 }
        assertTrue(vm.uiStateFlow.value.bookEndReached)
        // The page-2 request, the last one made, still carries the query that was searched.
        assertTrue(server.requests.last().second.contains("\"query\":\"剑\""))

        // A newer query goes to the front; a deleted entry is gone from the stored history too.
        vm.send(UiIntent.OnValueChange("刀"))
        vm.send(UiIntent.OnSearch(2))
        // The newer query goes ahead of the older one, and the older one stays in the list.
        awaitUntil("history") { vm.uiStateFlow.value.searchHistory == listOf("刀", "剑") }
        vm.send(UiIntent.DeleteHistory("剑"))
        awaitUntil("deleted") { vm.uiStateFlow.value.searchHistory == listOf("刀") }
        // Reads storage directly, so the deletion is checked in persisted history and not only in
        // the state.
        assertEquals(listOf("刀"), storage.getSearchHistory())
    }

    @Test
    fun aPasswordCodeHitOpensTheBookInsteadOfListingIt() {
        // passwordQueryFlag true marks the reply as a code hit; the single book b0, the promoter
        // id and the code should all come back in the effect.
        val server = FakeServer(mapOf("/app/search" to { _ ->
            ok("""{"recBookResp":{"records":${books(1)}},"passwordQueryFlag":true,"promoterUserId":"p9","passwordCode":"K7"}""")
        }))
        val vm = vm(server)
        val effects = CopyOnWriteArrayList<SearchContract.UiEffect>()
        // Collects effects on an IO coroutine into a thread-safe list, because the view model
        // emits them while the test thread polls the list.
        CoroutineScope(Dispatchers.IO).launch { vm.uiEffectFlow.collect { effects += it } }
        vm.send(UiIntent.OnValueChange("K7"))
        vm.send(UiIntent.OnSearch(2))
        awaitUntil("password effect") { effects.isNotEmpty() }
        // single() also proves that exactly one effect was emitted.
        val effect = effects.single() as SearchContract.UiEffect.OnPasswordCodeSearch
        assertEquals("b0", effect.bookResp.bookId)
        assertEquals("p9", effect.promoterUserId)
        assertEquals("K7", effect.passwordCode)
        // After a code hit the history comes back into view and no result rows are kept.
        awaitUntil("history shown") { vm.uiStateFlow.value.showSearchHistory }
        assertTrue(vm.uiStateFlow.value.searchBooksData.isEmpty())
    }

    @Test
    fun theDramaAndPictureTabsSearchCollectionsOfTheirType() {
        // The request body decides the reply: a body naming COLLECTION_VIDEO gets id v1 and any
        // other body gets i1, so a wrong content type shows up in the returned id.
        val server = FakeServer(mapOf("/videoCollections/search" to { body ->
            val type = if (body.contains("COLLECTION_VIDEO")) "v" else "i"
            ok("""{"records":[{"id":"${type}1","title":"合集"}],"current":1}""")
        }))
        val vm = vm(server)
        vm.send(UiIntent.OnValueChange("海"))
        vm.send(UiIntent.OnSearch(1))
        awaitUntil("videos") { vm.uiStateFlow.value.searchVideosData.isNotEmpty() }
        assertEquals("v1", vm.uiStateFlow.value.searchVideosData.single().id)
        // One record is a short page, so the drama tab reaches its end right away.
        assertTrue(vm.uiStateFlow.value.videoEndReached)
        vm.send(UiIntent.OnSearch(0))
        awaitUntil("images") { vm.uiStateFlow.value.searchImagesData.isNotEmpty() }
        assertEquals("i1", vm.uiStateFlow.value.searchImagesData.single().id)
        // Searching the picture tab leaves the drama tab's flag set, so both flags are true.
        assertTrue(vm.uiStateFlow.value.isSearchVideo && vm.uiStateFlow.value.isSearchImage)
    }

    @Test
    fun aBlankSearchIsNotSavedInTheHistory() {
        val vm = vm(FakeServer(mapOf("/app/search" to { _ -> ok("""{"recBookResp":{"records":${books(1)}}}""") })))
        // The query is whitespace only; the search still runs, but the query must stay out of the
        // history.
        vm.send(UiIntent.OnValueChange("  "))
        vm.send(UiIntent.OnSearch(2))
        // queryState turning on shows that the search ran, so the history checks below cannot pass
        // too early.
        awaitUntil("search shown") { vm.uiStateFlow.value.queryState }
        assertFalse("  " in vm.uiStateFlow.value.searchHistory)
        assertFalse("  " in storage.getSearchHistory())
    }

    /**
     * Like books but with a prefix on each id; collections("i", 3, 10) gives i10, i11 and i12.
     */
    private fun collections(prefix: String, n: Int, from: Int) =
        (from until from + n).joinToString(",", "[", "]") { """{"id":"$prefix$it","title":"合集"}""" }

    @Test
    fun aPartialRetryOnThePictureTabAsksForTheFailedPicturePageAgain() {
        // As these asserts show, the helper answers page 1 with the first body, fails the first
        // page-2 request and answers the next one with the second body.
        val server = FakeServer(mapOf("/videoCollections/search" to failingOnceAfterPageOne(
            """{"records":${collections("i", 10, 0)}}""", """{"records":${collections("i", 3, 10)}}""")))
        val vm = vm(server)
        vm.send(UiIntent.OnValueChange("海"))
        vm.send(UiIntent.OnSearch(0))
        awaitUntil("first page") { vm.uiStateFlow.value.searchImagesData.size == 10 }
        vm.send(UiIntent.LoadNextImage)
        awaitUntil("failed page") { vm.uiStateFlow.value.loadState == PageLoadState.Failed }
        // type 0 retries the picture tab, the same index that OnSearch uses for pictures.
        vm.send(UiIntent.Retry(type = 0))
        awaitUntil("retried page") { vm.uiStateFlow.value.imageEndReached }
        // Page 1 is asked for once and page 2 twice, once failing and once on retry.
        assertEquals(listOf("\"current\":1", "\"current\":2", "\"current\":2"), server.pagesAsked("/videoCollections/search"))
        // 10 + 3 = 13, so the failed request added no rows.
        assertEquals(13, vm.uiStateFlow.value.searchImagesData.size)
    }

    @Test
    fun aDramaPageThatFailedIsAskedForAgainByTheNextLoad() {
        val server = FakeServer(mapOf("/videoCollections/search" to failingOnceAfterPageOne(
            """{"records":${collections("v", 10, 0)}}""", """{"records":${collections("v", 3, 10)}}""")))
        val vm = vm(server)
        vm.send(UiIntent.OnValueChange("海"))
        vm.send(UiIntent.OnSearch(1))
        awaitUntil("first page") { vm.uiStateFlow.value.searchVideosData.size == 10 }
        vm.send(UiIntent.LoadNextVideo)
        awaitUntil("failed page") { vm.uiStateFlow.value.loadState == PageLoadState.Failed }
        // A plain next-page load and not Retry; it must ask for page 2 again rather than move on
        // to page 3.
        vm.send(UiIntent.LoadNextVideo)
        awaitUntil("next load") { vm.uiStateFlow.value.videoEndReached }
        assertEquals(listOf("\"current\":1", "\"current\":2", "\"current\":2"), server.pagesAsked("/videoCollections/search"))
        assertEquals(13, vm.uiStateFlow.value.searchVideosData.size)
    }
}
