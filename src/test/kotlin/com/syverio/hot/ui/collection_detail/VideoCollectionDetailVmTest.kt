/*
 * Tests drive VideoCollectionDetailVm for collection 3001 against StubServer. open() collects
 * effects, waits for the login refresh, sends OnRefresh and waits until both the collection data
 * and the recommendation list are filled. One test checks the episodes and recommendations. The
 * other checks that a guest's like leads to GoToLogin and that a phone user's like and favorite
 * change the flags, with a second favorite taking the favorite flag back to 0.
 */
package com.syverio.hot.ui.collection_detail

import androidx.test.core.app.ApplicationProvider
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.hot.ui.collection_detail.VideoCollectionDetailContract.UiEffect
import com.syverio.hot.ui.collection_detail.VideoCollectionDetailContract.UiIntent
import com.syverio.model.commontypes.PageLoadState
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** The collection intro page: the collection with its episodes and the recommendations; like and favorite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class VideoCollectionDetailVmTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())

    @After fun tearDown() {
        scope.cancel()
        StubServer.stop()
    }

    private fun open(id: String): VideoCollectionDetailVm =
        VideoCollectionDetailVm(app.video, app.post, app.localProfile).also { vm ->
            scope.launch { vm.uiEffectFlow.collect { effects += it } }
            val login = vm.refreshLoginState()
            awaitUntil { login.isCompleted }
            vm.send(UiIntent.OnRefresh(id))
            // The wait covers both fields, because the tests read the collection and the
            // recommendations at once.
            awaitUntil { vm.currentUiState.data != null && vm.currentUiState.recommend.isNotEmpty() }
        }

    private fun VideoCollectionDetailVm.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    @Test
    fun collectionEpisodesAndRecommendationsLoad() {
        app.signInAsGuest()
        val vm = open("3001")
        val data = vm.currentUiState.data!!
        // Four episodes, each pointing back to collection 3001 through its recommendV2Dto.
        assertEquals(4, data.videoList!!.size)
        assertTrue(data.videoList.all { it.recommendV2Dto?.collectionId == "3001" })
        assertEquals(PageLoadState.Success, vm.currentUiState.pageLoadState)
        // The opened collection is not among its own recommendations.
        assertTrue(vm.currentUiState.recommend.none { it.id == "3001" })
    }

    @Test
    fun likeAndFavoriteToggleForABoundUserAndAGuestGoesToLogin() {
        app.signInAsGuest()
        // The guest's view model is only used for this like; a new one is opened after the phone
        // sign-in.
        open("3001").send(UiIntent.OnLike("3001"))
        awaitUntil { effects.contains(UiEffect.GoToLogin) }

        app.signInWithPhone()
        val vm = open("3001")
        vm.send(UiIntent.OnLike("3001"))
        awaitUntil { vm.currentUiState.data?.isLike == 1 }
        vm.send(UiIntent.OnFavorite("3001"))
        awaitUntil { vm.currentUiState.data?.isFavorite == 1 }
        // A second OnFavorite toggles the flag back from 1 to 0.
        vm.send(UiIntent.OnFavorite("3001"))
        awaitUntil { vm.currentUiState.data?.isFavorite == 0 }
    }
}
