/*
 * Drives VideoCollectionVm against the stub server of StubServerTestApp, using the app's video,
 * post, profile and storage objects. open() builds a view model and collects its effects into the
 * shared list. It sends ChangeEpisode before OnLoadVideo and waits for Success. Each test signs in
 * as a guest or by phone first, and tearDown cancels every collector and stops the stub server.
 * The tests cover episode order and the start page, played marks, favoriting the collection, and
 * likes and comments counted by the episode's relation row id.
 */
package com.syverio.hot.collection

import androidx.test.core.app.ApplicationProvider
import com.syverio.hot.collection.VideoCollectionContract.UiEffect
import com.syverio.hot.collection.VideoCollectionContract.UiIntent
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentReq
import com.syverio.network.apiresult.ApiResult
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

/** The episode player of a collection: episodes load at the asked episode, played marks, favorite of the collection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class VideoCollectionVmTest {
    /**
     * The Config annotation makes Robolectric build StubServerTestApp as the application, so this
     * lookup returns it.
     */
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Effects from every view model a test opens land here. The list is synchronized because the
     * collectors run on IO threads.
     */
    private val effects = Collections.synchronizedList(mutableListOf<UiEffect>())

    @After fun tearDown() {
        // Cancelling the scope ends the collect loops started by open().
        scope.cancel()
        StubServer.stop()
    }

    private fun open(collectionId: String, episode: Int): VideoCollectionVm =
        VideoCollectionVm(app.video, app.post, app.localProfile, app.storage).also { vm ->
            scope.launch { vm.uiEffectFlow.collect { effects += it } }
            // The episode is set before the collection load is asked for.
            vm.send(UiIntent.ChangeEpisode(episode))
            vm.send(UiIntent.OnLoadVideo(collectionId))
            awaitUntil { vm.currentUiState.pageLoadState == PageLoadState.Success }
        }

    private fun VideoCollectionVm.send(intent: UiIntent) = runBlocking { sendUiIntent { intent } }

    @Test
    fun episodesLoadAtTheAskedEpisodeAndAnEndedOneIsMarkedPlayed() {
        app.signInAsGuest()
        val vm = open("3001", 2)
        val state = vm.currentUiState
        assertEquals(listOf(1, 2, 3, 4), state.data.map { it.sortOrder })
        // Episode 2 among sortOrders 1 to 4 sits at index 1, so the pager starts at page 1.
        assertEquals(1, state.initialPage)
        assertEquals("3001", state.collectionData?.id)
        assertTrue(state.data.none { it.isPlayed })

        // The id of the second episode is what the player reports at play end.
        val ended = state.data[1].id!!
        vm.send(UiIntent.OnVideoPlayEnded(ended))
        awaitUntil { vm.currentUiState.data[1].isPlayed }
        // Only the ended episode is marked; the others stay unplayed.
        assertEquals(listOf(false, true, false, false), vm.currentUiState.data.map { it.isPlayed })
    }

    @Test
    fun favoriteOfTheCollectionTogglesForABoundUserAndSendsAGuestToLogin() {
        app.signInAsGuest()
        val guest = open("3002", 1)
        guest.send(UiIntent.FavoriteItem("3002"))
        // For a guest, a favorite only sends GoToLogin.
        awaitUntil { effects.contains(UiEffect.GoToLogin) }

        app.signInWithPhone()
        // A fresh view model is opened after the phone sign-in.
        val vm = open("3002", 1)
        awaitUntil { vm.currentUiState.isLogin }
        vm.send(UiIntent.FavoriteItem("3002"))
        // Favoriting the collection sets isFavorite on every episode, and a second send clears it
        // on all of them.
        awaitUntil { vm.currentUiState.data.all { it.isFavorite == 1 } }
        vm.send(UiIntent.FavoriteItem("3002"))
        awaitUntil { vm.currentUiState.data.all { it.isFavorite == 0 } }
    }

    @Test
    fun anEpisodeLikedAndCommentedInThePlayerCountsForItsVideo() {
        app.signInWithPhone()
        val vm = open("3001", 1)
        awaitUntil { vm.currentUiState.isLogin }
        // The player names the episode by its relation row id, not the video's id.
        val episode = vm.currentUiState.data[0]
        // The number of likers before the like, with a null list counted as none.
        val avatars = episode.likeUserAvatarList.orEmpty().size
        vm.send(UiIntent.LikeItem(false, episode.id!!, PostType.VIDEO))
        awaitUntil { vm.currentUiState.data[0].isLike == 1 }
        // The liker's avatar joins the episode's likers.
        assertEquals(avatars + 1, vm.currentUiState.data[0].likeUserAvatarList?.size)
        // A newly opened view model reads the like back from the stub server, so the like was
        // stored, not only shown.
        assertEquals(1, open("3001", 1).currentUiState.data[0].isLike)

        // The comment is posted straight through the post repository under the relation row id,
        // then read back under the episode's itemId.
        runBlocking { app.post.comment(CommentReq(episode.id, CommentEnum.VIDEO, "好看")) }
        val onVideo = runBlocking { (app.post.getCommentList(episode.itemId!!, 1) as ApiResult.Success).data.data!!.records.orEmpty() }
        assertEquals(listOf("好看"), onVideo.map { it.content })
        // The comment sheet reports its count under the same id.
        vm.send(UiIntent.OnChangeCommentNumber(episode.id, onVideo.size))
        awaitUntil { vm.currentUiState.data[0].commentCount == 1 }
    }
}
