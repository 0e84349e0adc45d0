/*
 * Tests FollowVm, which on creation loads the followed creators' posts and a list of recommended
 * creators. It pages the posts by page number and last item id, follows creators, and sends guests
 * to login when they like something. The profile repository on the in-memory database has no saved
 * token, so the user is a guest throughout. The first test pages to a short page, follows one
 * creator and checks the fan count, then tries a like as a guest. The second test makes page 2
 * fail once and checks that the next ordinary load asks for page 2 again.
 */
package com.syverio.home.ui.follow

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.myapp.core.data.DataStoreTokenManager
import com.google.gson.Gson
import com.syverio.data.api.PostApiService
import com.syverio.data.api.UserApiService
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.UserRepository
import com.syverio.database.AppDatabase
import com.syverio.datastore.AppStorageManager
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.failingOnceAfterPageOne
import com.syverio.home.ok
import com.syverio.home.pagesAsked
import com.syverio.home.posts
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/** The follow channel: the followed creators' posts, the recommended creators and following them. */
@RunWith(RobolectricTestRunner::class)
class FollowVmTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // MMKV is initialized before the MMKV-backed storage repository is created in vm().
        MMKV.initialize(context)
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * Each call builds a profile repository on the current test's database and shares it between
     * FollowVm and the user repository.
     */
    private fun vm(server: FakeServer): FollowVm {
        val localRepo = LocalProfileRepository(db.userDao(), DataStoreTokenManager(context))
        return FollowVm(
            ChannelResp(id = "f"),
            PostRepository(server.service<PostApiService>()),
            localRepo,
            LocalStorageRepository(AppStorageManager(Gson())),
            UserRepository(server.service<UserApiService>(), localRepo),
        )
    }

    @Test
    fun postsPageToTheEndAndFollowingACreatorCountsAFan() {
        val server = FakeServer(mapOf(
            "/v2/app/follow" to { body -> if (body.contains("\"current\":1")) ok("""{"items":${posts(10, 0)}}""") else ok("""{"items":${posts(4, 10)}}""") },
            "/v2/app/followUser" to { _ -> ok("""[{"userId":"k1","kocName":"K","fanCount":5,"isFollow":false}]""") },
            "/userFollowRelations/follow" to { _ -> ok("true") },
        ))
        val vm = vm(server)
        val effects = CopyOnWriteArrayList<FollowContract.UiEffect>()
        CoroutineScope(Dispatchers.IO).launch { vm.uiEffectFlow.collect { effects += it } }
        // Both loads start on creation, so this one wait covers the posts and the creators.
        awaitUntil("first page") { vm.uiStateFlow.value.data.size == 10 && vm.uiStateFlow.value.kocUsers.isNotEmpty() }
        // The first posts request is marked with isNewIn 1.
        assertTrue(server.requests.first { it.first.endsWith("/v2/app/follow") }.second.contains("\"isNewIn\":1"))
        runBlocking { vm.sendUiIntent { FollowContract.UiIntent.OnLoadNextPage } }
        awaitUntil("end") { vm.uiStateFlow.value.endReached }
        // 10 + 4 = 14 posts.
        assertEquals(14, vm.uiStateFlow.value.data.size)
        // The page-2 request names the last post of page 1 as its lastItemId.
        assertTrue(server.requests.last { it.first.endsWith("/v2/app/follow") }.second.contains("\"lastItemId\":\"p9\""))

        runBlocking { vm.sendUiIntent { FollowContract.UiIntent.OnFollow("k1") } }
        awaitUntil("followed") { vm.uiStateFlow.value.kocUsers.single().isFollow }
        // The follow reply is only true, so the rise from 5 to 6 fans is made in the state.
        assertEquals(6L, vm.uiStateFlow.value.kocUsers.single().fanCount)

        // A guest's like goes to the login page instead of the server.
        runBlocking { vm.sendUiIntent { FollowContract.UiIntent.LikeItem("p1", PostType.POST) } }
        awaitUntil("login") { effects.isNotEmpty() }
        assertEquals(FollowContract.UiEffect.GoToLogin, effects.single())
    }

    @Test
    fun aPageThatFailedIsAskedForAgainByTheNextLoad() {
        // Handed to the helper and read by the wait below, so a Failed state counts only once the
        // page-2 failure has been served.
        val failed = AtomicBoolean(false)
        val server = FakeServer(mapOf(
            "/v2/app/follow" to failingOnceAfterPageOne("""{"items":${posts(10, 0)}}""", """{"items":${posts(4, 10)}}""", failed),
            "/v2/app/followUser" to { _ -> ok("[]") },
        ))
        val vm = vm(server)
        awaitUntil("first page") { vm.uiStateFlow.value.data.size == 10 }
        runBlocking { vm.sendUiIntent { FollowContract.UiIntent.OnLoadNextPage } }
        // A failed page shows as Failed, so with no posts the error view and its retry come up.
        awaitUntil("failed page") { failed.get() && vm.uiStateFlow.value.pageLoadState == PageLoadState.Failed }
        // An ordinary next-page load, not a retry intent, must ask for page 2 again.
        runBlocking { vm.sendUiIntent { FollowContract.UiIntent.OnLoadNextPage } }
        awaitUntil("end") { vm.uiStateFlow.value.endReached }
        // Page 1 once and then page 2 twice: the failure did not advance the page counter.
        assertEquals(listOf("\"current\":1", "\"current\":2", "\"current\":2"),
            server.pagesAsked("/v2/app/follow"))
        // 10 + 4 = 14, so the failed request added nothing.
        assertEquals(14, vm.uiStateFlow.value.data.size)
    }
}
