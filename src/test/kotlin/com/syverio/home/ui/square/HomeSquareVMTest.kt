/*
 * Checks HomeSquareVM's load state and paging of /v2/app/feed against a FakeServer. Each test sets
 * up MMKV and a fresh in-memory database. vm() wires the view model to the server's post service
 * and to local repositories over that database. The first test answers every request with a
 * code-500 body. The second uses failingOnceAfterPageOne, which the failed flag and the asserted
 * page list show failing one request after page 1. pagesAsked gives the current entries of the
 * requests to a path, in order.
 */
package com.syverio.home.ui.square

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.myapp.core.data.DataStoreTokenManager
import com.google.gson.Gson
import com.syverio.data.api.PostApiService
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.database.AppDatabase
import com.syverio.datastore.AppStorageManager
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.failingOnceAfterPageOne
import com.syverio.home.pagesAsked
import com.syverio.home.posts
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

/** The square channel: the post feed, paged, and its load state. */
@RunWith(RobolectricTestRunner::class)
class HomeSquareVMTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // MMKV is set up before vm() builds the local storage repository.
        MMKV.initialize(context)
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * The tests only wait after building it, so the view model starts its first load without any
     * intent.
     */
    private fun vm(server: FakeServer) = HomeSquareVM(
        ChannelResp(id = "s"),
        PostRepository(server.service<PostApiService>()),
        LocalProfileRepository(db.userDao(), DataStoreTokenManager(context)),
        LocalStorageRepository(AppStorageManager(Gson())),
    )

    @Test
    fun aFailedFirstPageShowsTheFailure() {
        val server = FakeServer(mapOf("/v2/app/feed" to { _ -> """{"code":500,"message":"busy","data":null}""" }))
        val vm = vm(server)
        // The wait ends once a request was made and the load has settled, whatever its state. A
        // wrong state then fails the assertion below instead of timing out.
        awaitUntil("failed load") { server.requests.isNotEmpty() && vm.uiStateFlow.value.pageLoadState != PageLoadState.Loading }
        // An empty list with Failed is what brings up the error and retry view.
        assertEquals(PageLoadState.Failed, vm.uiStateFlow.value.pageLoadState)
    }

    @Test
    fun aPageThatFailedIsAskedForAgainByTheNextLoad() {
        val failed = AtomicBoolean(false)
        val server = FakeServer(mapOf(
            "/v2/app/feed" to failingOnceAfterPageOne("""{"items":${posts(10, 0)}}""", """{"items":${posts(4, 10)}}""", failed),
        ))
        val vm = vm(server)
        // Page 1 holds 10 posts.
        awaitUntil("first page") { vm.uiStateFlow.value.data.size == 10 }
        runBlocking { vm.sendUiIntent { HomeSquareContract.UiIntent.OnLoadNextPage } }
        // The flag turns true once the helper has failed a request, and the state moves to Failed.
        awaitUntil("failed page") { failed.get() && vm.uiStateFlow.value.pageLoadState == PageLoadState.Failed }
        runBlocking { vm.sendUiIntent { HomeSquareContract.UiIntent.OnLoadNextPage } }
        awaitUntil("end") { vm.uiStateFlow.value.endReached }
        // The retry asks for page 2 again, not page 3.
        assertEquals(listOf("\"current\":1", "\"current\":2", "\"current\":2"), server.pagesAsked("/v2/app/feed"))
        // 10 + 4 = 14: the failed page added nothing and the retry added its 4 posts.
        assertEquals(14, vm.uiStateFlow.value.data.size)
    }
}
