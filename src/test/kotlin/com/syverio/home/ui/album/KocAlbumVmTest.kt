/*
 * Tests KocAlbumVm, which loads an album by id and toggles its like and favourite after a login
 * check. The profile repository sits on an in-memory Room database. Login comes from a saved token
 * plus a saved user, and refreshLoginState turns these into isLogin. A guest's like produces a
 * GoToLogin effect and sends no request. For a signed-in user, like and favourite flip isLike and
 * isFavorite in the state, even though the server always answers true.
 */
package com.syverio.home.ui.album

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.data.api.PostApiService
import com.syverio.data.api.VideoApiService
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.database.AppDatabase
import com.syverio.home.FakeServer
import com.syverio.home.awaitUntil
import com.syverio.home.ok
import com.syverio.home.ui.album.KocAlbumContract.UiIntent
import com.syverio.model.auth.UserDetail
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

/** The album viewer: the album loads, and like/favourite need a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class KocAlbumVmTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    /**
     * Built in setUp on each test's fresh database; vm() passes it in, and the signed-in test
     * saves the user through it.
     */
    private lateinit var localRepo: LocalProfileRepository

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        localRepo = LocalProfileRepository(db.userDao(), DataStoreTokenManager(context))
    }

    @After
    fun tearDown() = db.close()

    /**
     * Shared by both tests. The album starts neither liked nor favourited and both toggle
     * endpoints only answer true, so the change from 0 to 1 and back must come from the view
     * model.
     */
    private val server = FakeServer(mapOf(
        "/videoCollections/selectById" to { _ -> ok("""{"id":"a1","title":"西湖","isLike":0,"isFavorite":0}""") },
        "/userLike/like" to { _ -> ok("true") },
        "/userCollectionRelations/collection" to { _ -> ok("true") },
    ))

    private fun vm() = KocAlbumVm(VideoRepository(server.service<VideoApiService>()), PostRepository(server.service<PostApiService>()), localRepo)

    private fun KocAlbumVm.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    @Test
    fun aGuestIsSentToLoginInsteadOfLiking() {
        val vm = vm()
        val effects = CopyOnWriteArrayList<KocAlbumContract.UiEffect>()
        // Collects effects on an IO coroutine into a thread-safe list while the test thread polls
        // the list.
        CoroutineScope(Dispatchers.IO).launch { vm.uiEffectFlow.collect { effects += it } }
        vm.send(UiIntent.OnRefresh("a1"))
        // Waits for the album to load so that the like is tried on a loaded album.
        awaitUntil("album") { vm.uiStateFlow.value.data?.title == "西湖" }
        vm.send(UiIntent.OnLikeAlbum("a1"))
        awaitUntil("login effect") { effects.isNotEmpty() }
        assertEquals(KocAlbumContract.UiEffect.GoToLogin, effects.single())
        // Checks every recorded request, proving that no like call reached the server.
        assertTrue(server.requests.none { it.first.endsWith("/userLike/like") })
    }

    @Test
    fun aSignedInUserTogglesLikeAndFavourite() {
        runBlocking {
            // The token and the user are saved before the view model reads its login state.
            DataStoreTokenManager(context).saveToken("t", "u1")
            localRepo.saveUser(UserDetail(id = "u1", status = "common"))
        }
        val vm = vm()
        // Called right after construction; it should find the login saved above.
        vm.refreshLoginState()
        awaitUntil("login") { vm.uiStateFlow.value.isLogin }
        vm.send(UiIntent.OnRefresh("a1"))
        awaitUntil("album") { vm.uiStateFlow.value.data != null }
        vm.send(UiIntent.OnLikeAlbum("a1"))
        awaitUntil("liked") { vm.uiStateFlow.value.data?.isLike == 1 }
        vm.send(UiIntent.OnFavoriteAlbum("a1"))
        awaitUntil("favourite") { vm.uiStateFlow.value.data?.isFavorite == 1 }
        // A second like on a liked album takes isLike back to 0.
        vm.send(UiIntent.OnLikeAlbum("a1"))
        awaitUntil("unliked") { vm.uiStateFlow.value.data?.isLike == 0 }
        // The like request names the image collection type in its body.
        assertTrue(server.requests.first { it.first.endsWith("/userLike/like") }.second.contains("COLLECTION_IMAGE"))
    }
}
