/*
 * Drives ImageFeedVm against a FakeServer that answers two paths, then checks the requests it
 * sends and the state it publishes. Each test builds real repositories over the fake server's
 * services and starts a collector on uiEffectFlow. It then sends intents and waits with awaitUntil
 * for the state they should lead to. The feed stub's answer depends on the request body, so a
 * filter that reaches the server shows up as a different record id in feedData. The second test
 * fails the first tag request to show that a later Refresh still loads the tags.
 */
package com.syverio.home.ui.image_feed

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.syverio.data.api.CommonApiService
import com.syverio.data.api.VideoApiService
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.datastore.AppStorageManager
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.ok
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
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
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

/** The picture channel: image collections filtered by the level-2 tag, and the album dialog. */
@RunWith(RobolectricTestRunner::class)
class ImageFeedVmTest {

    @Test
    fun aLevelTwoTagFiltersTheImageCollectionsAndACollectionOpensItsAlbum() {
        // MMKV is set up in each test before any storage manager below is built.
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        // Two level-2 rows share the level-1 code P. The feed answers with id "old" only when the
        // body names P_2, so the feedData assertion proves the level-2 filter reached the server.
        val server = FakeServer(mapOf(
            "/site/selectByAppId.e" to { _ -> ok("""{"imageCollectionsTagClassification":[
                {"lvl1Code":"P","lvl1Name":"人像","lvl2Code":"P_1","lvl2Name":"清新"},
                {"lvl1Code":"P","lvl1Name":"人像","lvl2Code":"P_2","lvl2Name":"复古"}]}""") },
            "/videoCollections/page" to { body -> ok("""{"records":[{"id":"${if (body.contains("P_2")) "old" else "any"}"}]}""") },
        ))
        val vm = ImageFeedVm(
            ChannelResp(id = "img"),
            CommonRepository(server.service<CommonApiService>(), GlobalConfigManager()),
            LocalStorageRepository(AppStorageManager(Gson())),
            VideoRepository(server.service<VideoApiService>()),
        )
        // The effects are collected and dropped. The second test shows that the first load only
        // ends once its effect is taken.
        CoroutineScope(Dispatchers.IO).launch { vm.uiEffectFlow.collect { } }
        // The server sends one level-1 code, but two level-1 tags are awaited, so the view model
        // adds one entry of its own; likewise three level-2 tags come from two rows.
        awaitUntil("tags") { vm.uiStateFlow.value.level1Tags.size == 2 }
        runBlocking { vm.sendUiIntent { ImageFeedContract.UiIntent.OnTabLv1Selected("P") } }
        awaitUntil("level 2") { vm.uiStateFlow.value.level2Tags.size == 3 && vm.uiStateFlow.value.feedData.isNotEmpty() }
        // last() is the latest request on any path, which at this point is the feed page asked for
        // by choosing P.
        assertTrue(server.requests.last().second.contains("\"tagCode\":[\"P\"]"))
        runBlocking { vm.sendUiIntent { ImageFeedContract.UiIntent.OnTabLv2Selected("P_2") } }
        awaitUntil("filtered") { vm.uiStateFlow.value.feedData.map { it.id } == listOf("old") }
        // Filtering by path keeps the check on the feed request even if a request to another path
        // came after it.
        val request = server.requests.last { it.first.endsWith("/videoCollections/page") }.second
        assertTrue(request.contains("COLLECTION_IMAGE") && request.contains("\"tagCode\":[\"P_2\"]"))

        // Opening the album for "old" must set both the dialog flag and the id it shows.
        runBlocking { vm.sendUiIntent { ImageFeedContract.UiIntent.OnShowAlbumDialog(true, "old") } }
        awaitUntil("album") { vm.uiStateFlow.value.isShowAlbumDialog }
        assertEquals("old", vm.uiStateFlow.value.showAlbumId)
    }

    @Test
    fun aFailedTagRequestStillEndsTheFirstLoadSoARefreshLoadsTheTags() {
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        // The first tag request gets a code-500 body that is not wrapped by ok. Every later
        // request gets one tag row.
        val tagCalls = AtomicInteger(0)
        val server = FakeServer(mapOf(
            "/site/selectByAppId.e" to { _ ->
                if (tagCalls.getAndIncrement() == 0) """{"code":500,"message":"busy","data":null}"""
                else ok("""{"imageCollectionsTagClassification":[{"lvl1Code":"P","lvl1Name":"人像","lvl2Code":"P_1","lvl2Name":"清新"}]}""")
            },
            "/videoCollections/page" to { _ -> ok("""{"records":[{"id":"any"}]}""") },
        ))
        val vm = ImageFeedVm(
            ChannelResp(id = "img"),
            CommonRepository(server.service<CommonApiService>(), GlobalConfigManager()),
            LocalStorageRepository(AppStorageManager(Gson())),
            VideoRepository(server.service<VideoApiService>()),
        )
        // The first load ends after its effect is taken (the main looper then runs its end), and
        // only then is a Refresh handled.
        val effects = AtomicInteger(0)
        // Counts the effects, and the wait below needs exactly one of them.
        CoroutineScope(Dispatchers.IO).launch { vm.uiEffectFlow.collect { effects.incrementAndGet() } }
        // The failed tag request must not stop the first load from reaching Success.
        awaitUntil("first load ended") { effects.get() == 1 && vm.uiStateFlow.value.pageLoadState == PageLoadState.Success }
        // Robolectric's main looper runs posted work only when told, so idle() runs it before
        // Refresh is sent.
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { vm.sendUiIntent { ImageFeedContract.UiIntent.Refresh } }
        // Two level-1 tags mean the second, successful tag request was made: its one code plus the
        // added entry.
        awaitUntil("tags after refresh") { vm.uiStateFlow.value.level1Tags.size == 2 }
    }
}
