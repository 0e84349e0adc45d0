/*
 * Builds a real HomeVM over an in-memory Room database, MMKV-backed storage and a fake server that
 * answers the channel list and the teenager-mode status. The tests send no load intent and only
 * wait on uiStateFlow, because creating the view model already starts both requests. The first
 * test checks three things: channels are sorted by descending weight, some module types are taken
 * out of nested children, and getColumnType picks a ChannelType for each channel. The second test
 * checks that a failed list shows Failed and that fetchData loads it again.
 */
package com.syverio.home.ui

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.myapp.core.data.DataStoreTokenManager
import com.google.gson.Gson
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.data.api.CommonApiService
import com.syverio.data.api.UserApiService
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.UserRepository
import com.syverio.database.AppDatabase
import com.syverio.datastore.AppStorageManager
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.ok
import com.syverio.model.commontypes.ChannelType
import com.syverio.model.commontypes.PageLoadState
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home tab's channel list: loading, the channel type each page is drawn with, and the teenager prompt. */
@RunWith(RobolectricTestRunner::class)
class HomeVMTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        MMKV.initialize(context)
        // Each test gets a fresh in-memory database; allowMainThreadQueries stops Room from
        // rejecting calls made on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * Each call creates a new token manager and a profile repository on this test's database; the
     * user repository shares that profile repository.
     */
    private fun vm(server: FakeServer): HomeVM {
        val tokenManager = DataStoreTokenManager(context)
        val localRepo = LocalProfileRepository(db.userDao(), tokenManager)
        return HomeVM(
            CommonRepository(server.service<CommonApiService>(), GlobalConfigManager()),
            localRepo,
            tokenManager,
            UserRepository(server.service<UserApiService>(), localRepo),
            NovelPlayerController(context, LocalStorageRepository(AppStorageManager(Gson())))
        )
    }

    /**
     * One module whose id is m followed by its module type, so ids in the asserts name the type;
     * for example, m10 is type 10.
     */
    private fun module(type: Int) = """{"id":"m$type","moduleType":$type}"""

    /**
     * Six channels listed out of weight order (5, 9, 7, 1, 3, 2). Some hold modules directly and
     * others hold them through children; c5 is an H5 channel that carries a url and no modules.
     */
    private val channels = """[
        {"id":"c1","channelName":"关注","weight":5,"modulesList":[${module(9)},${module(11)}]},
        {"id":"c2","channelName":"精选","weight":9,"children":[
            {"id":"c21","channelName":"推荐","modulesList":[${module(10)},${module(17)},${module(8)}]}]},
        {"id":"c3","channelName":"短故事","weight":7,"modulesList":[${module(4)}]},
        {"id":"c4","channelName":"美女","weight":1,"children":[{"id":"c41","modulesList":[${module(3)}]}]},
        {"id":"c5","channelName":"活动","weight":3,"channelType":"H5","url":"https://example.invalid/a"},
        {"id":"c6","channelName":"美图","weight":2,"modulesList":[${module(3)}]}
    ]"""

    @Test
    fun channelsLoadByWeightAndEachGetsItsPageType() {
        val server = FakeServer(mapOf(
            "/channel/list" to { _ -> ok(channels) },
            "/setting/queryStatus" to { _ -> ok("\"INACTIVE\"") },
        ))
        val vm = vm(server)
        awaitUntil("channels") { vm.uiStateFlow.value.pageLoadState == PageLoadState.Success }
        val list = vm.uiStateFlow.value.channelAndSubmodule
        // Highest weight comes first: c2 9, c3 7, c1 5, c5 3, c6 2, c4 1.
        assertEquals(listOf("c2", "c3", "c1", "c5", "c6", "c4"), list.map { it.id })
        // Feed modules of the top collections and book feeds are taken out of the children only.
        assertEquals(listOf("m10"), list.first { it.id == "c2" }.children!!.single().modulesList!!.map { it.id })
        // Only c5 names a channelType in the reply. c6 and c4 each carry one type-3 module, c4's
        // under children, yet they expect different types.
        val types = list.associate { it.id to vm.getColumnType(it) }
        assertEquals(ChannelType.CHOICENESS, types["c2"])
        assertEquals(ChannelType.SHORT_STORY, types["c3"])
        assertEquals(ChannelType.FOLLOW, types["c1"])
        assertEquals(ChannelType.H5, types["c5"])
        assertEquals(ChannelType.IMAGE_1X1, types["c6"])
        assertEquals(ChannelType.BEAUTY, types["c4"])
        // The status request runs alongside the channel load, so it gets its own wait.
        awaitUntil("teenager status") { !vm.uiStateFlow.value.teenagerMode }
    }

    @Test
    fun aFailedChannelListShowsTheErrorAndTheRetryLoadsIt() {
        var fail = true
        val server = FakeServer(mapOf(
            "/channel/list" to { _ -> if (fail) """{"code":-1,"message":"busy","data":null}""" else ok(channels) },
            "/setting/queryStatus" to { _ -> ok("\"ACTIVE\"") },
        ))
        val vm = vm(server)
        awaitUntil("failed") { vm.uiStateFlow.value.pageLoadState == PageLoadState.Failed }
        fail = false
        // fetchData is called directly as the retry, and its request sees the cleared flag.
        vm.fetchData()
        awaitUntil("loaded") { vm.uiStateFlow.value.pageLoadState == PageLoadState.Success }
        // All six channels arrive once the retry succeeds.
        assertEquals(6, vm.uiStateFlow.value.channelAndSubmodule.size)
        // Active teenager mode keeps the prompt away.
        awaitUntil("teenager") { vm.uiStateFlow.value.teenagerMode }
    }
}
