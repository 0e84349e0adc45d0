/*
 * Runs BookFeedVm on a channel with a single type-17 book module, against a fake server that
 * answers module items, the site's tag classification and the paged feed. On creation the view
 * model fills the module rows and the level-1 tag row; that row starts with an extra entry that is
 * not in the site reply, followed by one entry per group. Picking a level-1 tag fills the level-2
 * row from that group and loads feed page 1 filtered by the tag's code. OnLoadFeed(false) then
 * loads the next page, and once a short page sets isLoadEnd, a further load sends no request.
 */
package com.syverio.home.ui.book_feed

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.syverio.data.api.BookApiService
import com.syverio.data.api.CommonApiService
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.datastore.AppStorageManager
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.ok
import com.syverio.model.common.ChannelResp
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The book-feed channel: its modules, the two tag rows and the feed that pages to its end. */
@RunWith(RobolectricTestRunner::class)
class BookFeedVmTest {

    /**
     * Book records with ids starting at b<from>; books(2, 10) gives b10 and b11.
     */
    private fun books(n: Int, from: Int) =
        (from until from + n).joinToString(",", "[", "]") { """{"bookId":"b$it"}""" }

    @Test
    fun tagsFilterTheFeedAndAShortPageEndsIt() {
        // MMKV is initialized before the MMKV-backed storage repository is created below.
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        // Feed pages are told apart by the current field: ten books on page 1 and two on any later
        // page.
        val server = FakeServer(mapOf(
            "/channelModuleItem/page" to { _ -> ok("""{"records":[{"book":{"bookId":"top1"}}]}""") },
            "/site/selectByAppId.e" to { _ -> ok("""{"tagClassification":[
                {"lvl1Code":"L1","lvl1Name":"男频","lvl2Code":"L1_a","lvl2Name":"玄幻"},
                {"lvl1Code":"L1","lvl1Name":"男频","lvl2Code":"L1_b","lvl2Name":"都市"},
                {"lvl1Code":"L2","lvl1Name":"女频","lvl2Code":"L2_a","lvl2Name":"言情"}]}""") },
            "/app/feed" to { body -> if (body.contains("\"current\":1")) ok("""{"items":${books(10, 0)}}""") else ok("""{"items":${books(2, 10)}}""") },
        ))
        // The channel has one BOOK module of type 17, whose rows come from the module-item path.
        val channel = Gson().fromJson(
            """{"id":"c1","modulesList":[{"id":"m1","moduleType":17,"contentType":"BOOK","weight":1}]}""",
            ChannelResp::class.java
        )
        val vm = BookFeedVm(
            channel,
            CommonRepository(server.service<CommonApiService>(), GlobalConfigManager()),
            LocalStorageRepository(AppStorageManager(Gson())),
            BookRepository(server.service<BookApiService>()),
        )
        CoroutineScope(Dispatchers.IO).launch { vm.uiEffectFlow.collect { } }
        awaitUntil("modules") { vm.uiStateFlow.value.level1Tags.isNotEmpty() }
        with(vm.uiStateFlow.value) {
            // Three site records make two groups because two of them share L1; the extra first
            // entry comes before both groups.
            assertEquals(listOf("全部", "男频", "女频"), level1Tags.map { it.lvl1Name })
            assertEquals(listOf("top1"), subModuleData.single().bookDataList.map { it.bookId })
        }

        runBlocking { vm.sendUiIntent { BookFeedContract.UiIntent.OnTabLv1Selected("L1") } }
        awaitUntil("first page") { vm.uiStateFlow.value.feedData.size == 10 }
        // The level-2 row shows only the two tags under L1, after the same extra first entry.
        assertEquals(listOf("全部", "玄幻", "都市"), vm.uiStateFlow.value.level2Tags.map { it.lvl2Name })
        // The feed request filters by the chosen level-1 code, sent as a one-element list.
        assertTrue(server.requests.last().second.contains("\"tagCode\":[\"L1\"]"))

        runBlocking { vm.sendUiIntent { BookFeedContract.UiIntent.OnLoadFeed(false) } }
        awaitUntil("end") { vm.uiStateFlow.value.isLoadEnd }
        // 10 + 2 = 12, and the two-book page is short, so it ends the feed.
        assertEquals(12, vm.uiStateFlow.value.feedData.size)
        // Counted before the extra load so the count afterwards can be compared with it.
        val feedRequests = server.requests.count { it.first.endsWith("/app/feed") }
        runBlocking { vm.sendUiIntent { BookFeedContract.UiIntent.OnLoadFeed(false) } }
        // A fixed wait, because a skipped load changes no state that could be awaited; any request
        // it made would raise the count.
        Thread.sleep(200)
        assertEquals(feedRequests, server.requests.count { it.first.endsWith("/app/feed") })
    }
}
