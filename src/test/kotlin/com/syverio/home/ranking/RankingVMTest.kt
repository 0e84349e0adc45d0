/*
 * Covers two ranking view models against a fake server. RankingVM loads the site's tag
 * classification on creation, keeps 16 of the 20 tags for its rail, and starts on the all tab
 * until an UpdateTabIndex intent moves it. RankingAllVM loads the combined ranking on creation and
 * asks for ten books. A Refresh intent then replaces its rows with the next reply instead of
 * adding to them.
 */
package com.syverio.home.ranking

import com.syverio.data.api.BookApiService
import com.syverio.data.api.CommonApiService
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.ok
import com.syverio.home.ranking.all.RankingAllContract
import com.syverio.home.ranking.all.RankingAllVM
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ranking page: the site's tags as the rail (at most 16) and the combined ranking list. */
@RunWith(RobolectricTestRunner::class)
class RankingVMTest {

    @Test
    fun theRailShowsAtMostSixteenSiteTagsAndStartsOnAll() {
        // Builds a JSON array of 20 tags, t1 to t20, which is four more than the rail may show.
        val tags = (1..20).joinToString(",", "[", "]") { """{"code":"t$it","name":"标签$it"}""" }
        val server = FakeServer(mapOf("/site/selectByAppId.e" to { _ -> ok("""{"tagClassification":$tags}""") }))
        val vm = RankingVM(CommonRepository(server.service<CommonApiService>(), GlobalConfigManager()))
        awaitUntil("tags") { vm.uiStateFlow.value.tagList.isNotEmpty() }
        assertEquals(16, vm.uiStateFlow.value.tagList.size)
        assertEquals(RANKING_TAB_ALL, vm.uiStateFlow.value.selectedTabIndex)
        runBlocking { vm.sendUiIntent { RankingContract.UiIntent.UpdateTabIndex(3) } }
        awaitUntil("tab") { vm.uiStateFlow.value.selectedTabIndex == 3 }
    }

    @Test
    fun theCombinedRankingAsksTheSiteForTenBooksAndReplacesItsRowsOnRefresh() {
        // Counts handler calls: the first reply carries books a and b, and every later reply
        // carries only c.
        var round = 0
        val server = FakeServer(mapOf("/app/ranking" to { _ ->
            round++
            if (round == 1) ok("""{"items":[{"bookId":"a"},{"bookId":"b"}]}""") else ok("""{"items":[{"bookId":"c"}]}""")
        }))
        val vm = RankingAllVM("all", BookRepository(server.service<BookApiService>()))
        awaitUntil("ranking") { vm.uiStateFlow.value.rankingData.size == 2 }
        // The first recorded request body belongs to the load made on creation, and it must ask
        // for 10 books.
        assertTrue(server.requests.first().second.contains("\"requireNum\":10"))
        runBlocking { vm.sendUiIntent { RankingAllContract.UiIntent.Refresh } }
        // Waiting for exactly [c] proves that Refresh dropped a and b; appending would give [a, b,
        // c].
        awaitUntil("refreshed") { vm.uiStateFlow.value.rankingData.map { it.bookId } == listOf("c") }
        assertEquals(PageLoadState.Success, vm.uiStateFlow.value.pageLoadState)
    }
}
