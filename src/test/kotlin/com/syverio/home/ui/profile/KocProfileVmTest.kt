/*
 * Runs KocProfileVm over a FakeServer and an in-memory Room database, and checks how a creator
 * profile is loaded, paged and followed. setUp builds a fresh database for each test and tearDown
 * closes it. The local profile repository sits over that database's user dao and a
 * DataStoreTokenManager. The collections stub pages by the body's current field, so the size of
 * userCollections and the recorded bodies show which pages were asked for.
 */
package com.syverio.home.ui.profile

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.data.api.UserApiService
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.UserRepository
import com.syverio.database.AppDatabase
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.ok
import com.syverio.home.ui.profile.KocProfileContract.UiIntent
import com.syverio.model.auth.UserDetail
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A creator's profile: info, hot collections, the paged picture collections and follow. */
@RunWith(RobolectricTestRunner::class)
class KocProfileVmTest {
    /**
     * The Robolectric application context, shared by the database and every token manager.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // Room refuses queries on the main thread unless allowMainThreadQueries is set, and the
        // test runs there.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * Builds a JSON array of n collections with ids from c<from> on; collections(2, 100) gives
     * c100 and c101.
     */
    private fun collections(n: Int, from: Int) =
        (from until from + n).joinToString(",", "[", "]") { """{"id":"c$it","title":"集$it"}""" }

    @Test
    fun profileLoadsCollectionsPageAfterPageAndFollowToggles() {
        // Page 1 of userCollections has 20 records and every other page has 5. The follow call
        // answers true.
        val server = FakeServer(mapOf(
            "/userDetail/userInfo" to { _ -> ok("""{"id":"7","nickName":"K","isFollow":0}""") },
            "/userKoc/userHotCollections" to { _ -> ok(collections(2, 100)) },
            "/userKoc/userCollections" to { body -> if (body.contains("\"current\":1")) ok("""{"records":${collections(20, 0)}}""") else ok("""{"records":${collections(5, 20)}}""") },
            "/userFollowRelations/follow" to { _ -> ok("true") },
        ))
        val localRepo = LocalProfileRepository(db.userDao(), DataStoreTokenManager(context))
        // A saved token for u1 and a stored user u1 with status common give the view model a
        // signed-in user, which the login wait then checks.
        runBlocking {
            DataStoreTokenManager(context).saveToken("t", "u1")
            localRepo.saveUser(UserDetail(id = "u1", status = "common"))
        }
        val vm = KocProfileVm(UserRepository(server.service<UserApiService>(), localRepo), localRepo)
        // No intent is sent before the view model reports the login.
        awaitUntil("login") { vm.uiStateFlow.value.isLogin }
        runBlocking { vm.sendUiIntent { UiIntent.OnRefresh("7") } }
        // The user info, both hot collections and the full first page of 20 must all arrive.
        awaitUntil("profile") { vm.uiStateFlow.value.data != null && vm.uiStateFlow.value.userCollections.size == 20 && vm.uiStateFlow.value.hotCollections.size == 2 }
        runBlocking { vm.sendUiIntent { UiIntent.OnLoadMore("7") } }
        // 20 + 5 = 25, so the second page is appended. After a page of 5, isLoadEnd is set.
        awaitUntil("second page") { vm.uiStateFlow.value.userCollections.size == 25 }
        assertTrue(vm.uiStateFlow.value.isLoadEnd)
        // A refresh starts again from the first page instead of adding to the list.
        runBlocking { vm.sendUiIntent { UiIntent.OnRefresh("7") } }
        // Back to 20 from 25: the list was replaced, not added to.
        awaitUntil("refreshed") { vm.uiStateFlow.value.userCollections.size == 20 }

        runBlocking { vm.sendUiIntent { UiIntent.OnFollowUser("7") } }
        // Following turns isFollow from 0 into 1 in the shown data once the server answers true.
        awaitUntil("followed") { vm.uiStateFlow.value.data?.isFollow == 1 }
        // The current field of each userCollections body, in order, shows that the refresh asked
        // for page 1 again rather than page 3.
        assertEquals(listOf("\"current\":1", "\"current\":2", "\"current\":1"),
            server.requests.filter { it.first.endsWith("/userKoc/userCollections") }.map { Regex("\"current\":\\d+").find(it.second)!!.value })
    }

    @Test
    fun loadingMoreAfterTheLastPageEndsTheLoadingState() {
        // userCollections always answers 5 records, so the very first page is already short.
        val server = FakeServer(mapOf(
            "/userDetail/userInfo" to { _ -> ok("""{"id":"7","nickName":"K","isFollow":0}""") },
            "/userKoc/userHotCollections" to { _ -> ok(collections(1, 100)) },
            "/userKoc/userCollections" to { _ -> ok("""{"records":${collections(5, 0)}}""") },
        ))
        val localRepo = LocalProfileRepository(db.userDao(), DataStoreTokenManager(context))
        val vm = KocProfileVm(UserRepository(server.service<UserApiService>(), localRepo), localRepo)
        runBlocking { vm.sendUiIntent { UiIntent.OnRefresh("7") } }
        awaitUntil("profile") { vm.uiStateFlow.value.data != null && vm.uiStateFlow.value.userCollections.size == 5 && vm.uiStateFlow.value.hotCollections.size == 1 }
        // A first page of 5 already ends the list.
        assertTrue(vm.uiStateFlow.value.isLoadEnd)
        // Intents are handled in order, so the tab change shows the load-more has been taken.
        runBlocking { vm.sendUiIntent { UiIntent.OnLoadMore("7") } }
        runBlocking { vm.sendUiIntent { UiIntent.OnTabSelected(1) } }
        awaitUntil("tab") { vm.uiStateFlow.value.selectedTabIndex == 1 }
        // The load-more on an ended list must not leave the page in Loading.
        awaitUntil("loading ended") { vm.uiStateFlow.value.pageLoadState == PageLoadState.Success }
        // Only the refresh asked for collections; the load-more sent nothing.
        assertEquals(1, server.requests.count { it.first.endsWith("/userKoc/userCollections") })
    }
}
