/*
 * Builds RankingVM and RankingAllVM on StubBackend and waits until both have loaded, which they do
 * without any intent. The expected ranking is fetched straight from the server with call, so the
 * test compares against the server's own order rather than a fixed list.
 */
package com.syverio.book_store.ranking

import com.syverio.book_store.StubBackend
import com.syverio.book_store.ranking.all.RankingAllVM
import com.syverio.book_store.waitUntil
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ranking page: its tag rail from the site, the all-books ranking and switching tabs. */
@RunWith(RobolectricTestRunner::class)
class RankingVMTest {
    private val backend = StubBackend()

    @After
    fun down() = backend.stop()

    @Test
    fun rankingShowsTheSiteTagsAndTheTopTenOfAll() {
        val tabs = RankingVM(backend.commonRepository)
        val all = RankingAllVM("all", backend.bookRepository)
        waitUntil(what = "ranking") {
            tabs.uiStateFlow.value.tagList.isNotEmpty() && all.uiStateFlow.value.pageLoadState == PageLoadState.Success
        }
        // The site's tag rail must have exactly five tags.
        assertEquals(5, tabs.uiStateFlow.value.tagList.size)
        val ranked = all.uiStateFlow.value.rankingData
        assertEquals(10, ranked.size)
        // Highest score first, as the server ranks them.
        val hot = backend.call("novel-customer/app/ranking", """{"requireNum":10}""")
            .asJsonObject["data"].asJsonObject["items"].asJsonArray.map { it.asJsonObject["bookId"].asString }
        // The order must match the server's, item by item.
        assertEquals(hot, ranked.map { it.bookId })

        // Switching tabs is checked only by the selected index changing.
        tabs.sendUiIntent(CoroutineScope(Dispatchers.IO)) { RankingContract.UiIntent.UpdateTabIndex(2) }
        waitUntil(what = "tab") { tabs.uiStateFlow.value.selectedTabIndex == 2 }
    }
}
